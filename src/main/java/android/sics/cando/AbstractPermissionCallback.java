package android.sics.cando;

/**
 * Derive your callback class from this one.<br>
 * Then override just the methods you are interested in.<br>
 * Finally register an instance of your class: <br>
 * <i>WorkloadHandler.registerCallback(new <b>Classname</b>());</i>
 */
public class AbstractPermissionCallback implements PermissionCallback {
	/**
	 * Overwrite this method if you are oem and are interested in animations.
	 * 
	 * @param newState
	 *            changed animation state, can be one of <br>
	 *            DISABLE<br>
	 *            ENABLE<br>
	 * @see DistractionPermission
	 */
	@Override
	public void onAnimationUpdate(int newState) {
	}

	/**
	 * Overwrite this method if you are oem and are interested in hiding images
	 * related to main functions
	 * 
	 * @param newState
	 *            changed picture state, can be one of <br>
	 *            DISABLE<br>
	 *            ENABLE<br>
	 * @see DistractionPermission
	 * 
	 */
	@Override
	public void onPictureUpdate(int newState) {
	}

	/**
	 * Overwrite this method if you are oem and are interested in music playback
	 * enabling and disabling
	 * 
	 * @param newState
	 *            changed music state, can be one of <br>
	 *            DISABLE<br>
	 *            ENABLE<br>
	 * @see DistractionPermission
	 */
	@Override
	public void onSoundUpdate(int newState) {
	}

	/**
	 * Overwrite this method if you are oem and are interested in changing voice
	 * input state
	 * 
	 * @param newState
	 *            changed voice input state, can be one of<br>
	 *            DISABLE<br>
	 *            ENABLE<br>
	 * @see DistractionPermission
	 */
	@Override
	public void onInputUpdate(int newState) {
	}

	/**
	 * Overwrite this method if you are oem and are interested in changing
	 * minimum font sizes of text fields
	 * 
	 * @param newFontSize
	 *            updated minimum font size, value to be used in sp
	 */
	@Override
	public void onFontSizeUpdate(float newFontSize) {
	}

	/**
	 * Overwrite this method if you are oem and are interested in changing
	 * minimum button sizes
	 * 
	 * @param newButtonSize
	 *            updated minimum button size, value to be used in pixels
	 */
	@Override
	public void onButtonSizeUpdate(float newButtonSize) {
	}

	/**
	 * Overwrite this method if you are oem and are interested in maximum
	 * lengths of text
	 * 
	 * @param maxTextLength
	 *            maximum length of text to be used, value to be used as number
	 *            of characters
	 */
	@Override
	public void onTextLengthUpdate(int maxTextLength) {
	}
}
