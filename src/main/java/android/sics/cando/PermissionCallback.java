package android.sics.cando;

/**
 * Receives workload updates from WorkloadHandler. The four state methods are called only when
 * their permission changes. The three limit methods are called every time a level is applied, even
 * an unchanged one. When no limit can be calculated they get 1000 for sizes and 0 for text length.
 */
public interface PermissionCallback {


	/**
	 * Override this method if you are oem and are interested in animations.
	 * 
	 * @param newState
	 *            changed animation state, can be one of
	 *            DISABLE<br>
	 *            ENABLE<br>
	 * @see DistractionPermission
	 */
	void  onAnimationUpdate(int newState);

	/**
	 * Override this method if you are oem and are interested in hiding images
	 * related to main functions
	 * 
	 * @param newState
	 *            changed picture state, can be one of
	 *            DISABLE<br>
	 *            ENABLE<br>
	 * @see DistractionPermission
	 * 
	 */

	void onPictureUpdate(int newState);

	/**
	 * Override this method if you are oem and are interested in music playback
	 * enabling and disabling
	 * 
	 * @param newState
	 *            changed music state, can be one of
	 *            DISABLE<br>
	 *            ENABLE<br>
	 * @see DistractionPermission
	 */

	void onSoundUpdate(int newState);

	/**
	 * Override this method if you are oem and are interested in changing voice
	 * input state
	 * 
	 * @param newState
	 *            changed voice input state, can be one of
	 *            DISABLE<br>
	 *            ENABLE<br>
	 * @see DistractionPermission
	 */

	void onInputUpdate(int newState);

	/**
	 * Override this method if you are oem and are interested in changing
	 * minimum font sizes of text fields
	 * 
	 * @param newFontSize
	 *            updated minimum font size, value to be used in sp
	 */
	void onFontSizeUpdate(float newFontSize);

	/**
	 * Override this method if you are oem and are interested in changing
	 * minimum button sizes
	 * 
	 * @param newButtonSize
	 *            updated minimum button size, value to be used in pixels
	 */

	void onButtonSizeUpdate(float newButtonSize);

	/**
	 * Override this method if you are oem and are interested in maximum
	 * lengths of text
	 * 
	 * @param newMaxTextLength
	 *            maximum length of text to be used, value to be used as number
	 *            of characters
	 */

	void onTextLengthUpdate(int newMaxTextLength);
}
