package android.sics.cando;

import android.content.res.Resources;
import android.swedspot.automotiveapi.AutomotiveSignal;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.swedspot.automotiveapi.AutomotiveFactory;
import com.swedspot.automotiveapi.AutomotiveListener;
import com.swedspot.automotiveapi.AutomotiveManager;
import com.swedspot.vil.distraction.DriverDistractionLevel;
import com.swedspot.vil.distraction.DriverDistractionListener;
import com.swedspot.vil.policy.AutomotiveCertificate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * This is the main workload class. It provides the main
 * API to access your OEM mapping and registration for callbacks/triggers. First
 * of all, you need to get an instance of the handler:
 * <ul>
 * <li>AutomotiveManager getAutomotiveManagerInstance(Resources)</li>
 * </ul>
 * Then you should register your permission callback:
 * <ul>
 * <li>registerCallback(PermissionCallback)</li>
 * <li>an example callback could implement sound enable/disable based on workload level</li>
 * </ul>
 * You should also register various views, such as views containing text or buttons:
 * <ul>
 * <li>registerButton(Button)</li>
 * <li>registerTextView(TextView)</li>
 * <li>registerVideoView(VideoView, MediaController, ImageView)</li>
 * </ul>
 * 
 * Note: check {@link OemMapping} for available functions.
 * 
 */
public class WorkloadHandler {
	/**
	 * Fallback handed out as font size (sp), button size (px) and text size when no limit value
	 * exists.
	 */
	private static final float SIZE_ON_ERROR = 1000;

	/**
	 * Created once per process, and its null check also guards the one-time setup of the mapping
	 * and resources.
	 */
	private static AutomotiveManager instance = null;

	private static Resources resources = null;

	private static OemMapping permissionMapping = null;

	private static ArrayList<PermissionCallback> callbackList = new ArrayList<PermissionCallback>();
	private static HashMap<TextView, Float> textViewComponents = new HashMap<TextView, Float>();
	private static ArrayList<Button> buttonComponents = new ArrayList<Button>();
	private static ArrayList<VideoView> videoViewComponents = new ArrayList<VideoView>();
	private static Map<VideoView, MediaController> videoMediaHashMap = 
			new HashMap<VideoView, MediaController>();
	private static Map<VideoView, ImageView> videoImageHashMap = 
			new HashMap<VideoView, ImageView>();
	
	Map<VideoView, MediaController> videoViewHashMap = 
			new HashMap<VideoView, MediaController>();

	/**
	 * -1 until the first level arrives, and forceTriggerUpdate does nothing until then.
	 */
	private static int currentWorkloadLevel = -1;

	/**
	 * A single position shared by every registered VideoView, so the last one paused decides where
	 * all of them resume.
	 */
	private static int video_pause_position;

	/**
	 * Call this once at start, returns an instance of the manager unique for
	 * the app.
	 * 
	 * @param resources resources used for the OEM mapping and size conversions
	 * @return instance {@link AutomotiveManager}
	 */
	public static synchronized AutomotiveManager getAutomotiveManagerInstance(
			Resources resources) {
		if (instance == null) {
			instance = AutomotiveFactory
					.createAutomotiveManagerInstance(
							new AutomotiveCertificate(new byte[0]),
							new AutomotiveListener() {

								@Override
								public void timeout(int resultCode) {
								}

								@Override
								public void notAllowed(int resultCode) {
								}

								@Override
								public void receive(AutomotiveSignal signal) {
								}
							},
							new DriverDistractionListener() {

								// No view is touched here. The handle methods post their view
								// changes to each view.
								@Override
								public void levelChanged(
										DriverDistractionLevel level) {

									Log.i("WorkloadHandler",
											"Workload changed from "
													+ currentWorkloadLevel
													+ " to " + level);
									// get int value from
									// DriverDistractionLevel and set it to
									// workload

									int newDistractionLevel = level.getLevel();

									// workload level is the same, skip
									// execution
									if (newDistractionLevel == currentWorkloadLevel)
										return;

									// Stored before applying, so forceTriggerUpdate can replay
									// this level later.
									currentWorkloadLevel = newDistractionLevel;
									setWorkload(newDistractionLevel);
								}
							});

			// Runs only on the first call, so Resources passed on later calls are ignored.
			permissionMapping = new VolvoOemMapping(resources);
			WorkloadHandler.resources = resources;
		}

		return instance;
	}

	/**
	 * Applies the last known workload level again to all registered
	 * callbacks and views. This is useful if you make any changes in the
	 * registered values (such as adding a new TextView) and directly want to
	 * apply the current workload again.
	 */
	public static void forceTriggerUpdate() {
		// -1 means no level has arrived yet, so there is nothing to apply
		if (currentWorkloadLevel != -1)
			setWorkload(currentWorkloadLevel);
	}

	/**
	 * Callbacks and views are updated in this order. State callbacks and video handling see only
	 * functions whose permission changed, while limit callbacks, text and buttons are updated
	 * every time.
	 */
	private static void setWorkload(int level) {
		// decided and recorded once, so every callback and VideoView hears a change
		HashSet<String> changed = new HashSet<String>();
		for (String function : new String[] { OemMapping.PICTURE,
				OemMapping.SOUND, OemMapping.ANIMATION, OemMapping.INPUT }) {
			if (permissionMapping.isPermissionStateChanged(function, level)) {
				changed.add(function);
				// Recorded before the callbacks run, so applying the same level again reports no
				// change.
				permissionMapping.setPermissionState(function,
						permissionMapping.getPermission(function, level));
			}
		}
		executeCallbacks(level, changed);
		handleTextViews(level);
		handleButtons(level);
		handleVideoViews(level, changed);
	}

	private static void executeCallbacks(final int level, final HashSet<String> changed) {
		for (PermissionCallback callback : callbackList) {
			if (changed.contains(OemMapping.PICTURE)) {
				callback.onPictureUpdate(
						permissionMapping.getPermission(OemMapping.PICTURE, level));
			}
			if (changed.contains(OemMapping.SOUND)) {
				callback.onSoundUpdate(permissionMapping.getPermission(
						OemMapping.SOUND, level));
			}
			if (changed.contains(OemMapping.ANIMATION)) {
				callback.onAnimationUpdate(permissionMapping.getPermission(
						OemMapping.ANIMATION, level));
			}
			if (changed.contains(OemMapping.INPUT)) {
				callback.onInputUpdate(permissionMapping.getPermission(
						OemMapping.INPUT, level));
			}
			try {
				callback.onFontSizeUpdate(permissionMapping.getLimitValue(
						OemMapping.FONT_SIZE, level));
			} catch (NoLimitValueException ex) {
				callback.onFontSizeUpdate(SIZE_ON_ERROR);
				Log.e("WorkloadHandler",
						"Couldn't calculate limit value for font size.", ex);
			}
			try {
				callback.onButtonSizeUpdate(permissionMapping.getLimitValue(
						OemMapping.BUTTON_SIZE, level));
			} catch (NoLimitValueException ex) {
				callback.onButtonSizeUpdate(SIZE_ON_ERROR);
				Log.e("WorkloadHandler",
						"Couldn't calculate limit value for button size.", ex);
			}
			try {
				// Rounds the float limit, so 30.0 becomes 30 and -1.0 stays -1.
				callback.onTextLengthUpdate(Math.round(permissionMapping.getLimitValue(
						OemMapping.TEXT_LENGTH, level)));
			} catch (NoLimitValueException ex) {
				callback.onTextLengthUpdate(0);
				Log.e("WorkloadHandler",
						"Couldn't calculate limit value for text length.", ex);
			}
		}
	}

	/**
	 * Handles font size for each registered TextView based on the OEM mapping
	 * 
	 * @param level
	 */
	private static void handleTextViews(final int level) {
		for (final Map.Entry<TextView, Float> entry : textViewComponents.entrySet()) {
			final TextView textView = entry.getKey();
			// Runs later on the view's thread. The level is captured here, but the size is looked
			// up when the runnable runs.
			textView.post(new Runnable() {
				@Override
				public void run() {
					try {
						float fontSize = permissionMapping.getLimitValue(
								OemMapping.FONT_SIZE, level);
						// -1 means no minimum, so the originally registered size is restored
						textView.setTextSize(fontSize == -1 ? entry.getValue()
								: fontSize);
					} catch (NoLimitValueException ex) {
						// No limit means the fallback is applied as an sp size.
						textView.setTextSize(SIZE_ON_ERROR);
						Log.e("WorkloadHandler.handleTextViews()",
								"Couldn't calculate limit value for font size.",
								ex);
					}
				}
			});
		}
	}

	/**
	 * Handles minimum sizes for each registered Button based on the OEM mapping
	 * 
	 * @param level
	 */
	private static void handleButtons(final int level) {
		for (final Button button : buttonComponents) {
			button.post(new Runnable() {
				@Override
				public void run() {
					try {
						// The mapping gives a float pixel size, and setWidth and setHeight take
						// whole pixels.
						int buttonSize = Math.round(permissionMapping
								.getLimitValue(OemMapping.BUTTON_SIZE, level));
						// -1 means no minimum, so the button keeps its size
						if (buttonSize != -1) {
							button.setWidth(buttonSize);
							button.setHeight(buttonSize);
						}
					} catch (NoLimitValueException ex) {
						button.setWidth(Math.round(SIZE_ON_ERROR));
						button.setHeight(Math.round(SIZE_ON_ERROR));
						Log.e("WorkloadHandler.handleButtons()",
								"Couldn't calculate limit value for button size.",
								ex);
					}
				}
			});
		}

	}

	private static void handleVideoViews(final int level, final HashSet<String> changed) {
		for (final VideoView videoView : videoViewComponents) {
			videoView.post(new Runnable() {
				@Override
				public void run() {
					if (changed.contains(OemMapping.PICTURE)) {
						int currentPermission = permissionMapping.getPermission(
								OemMapping.PICTURE, level);
						if (currentPermission == DistractionPermission.ENABLE) {
							// The image registered with this VideoView must be non-null, or this
							// throws.
							videoImageHashMap.get(videoView).setVisibility(View.VISIBLE);
						} else if (currentPermission == DistractionPermission.DISABLE) {
							videoImageHashMap.get(videoView).setVisibility(View.INVISIBLE);
						}
					}

					if (changed.contains(OemMapping.SOUND)) {
						int currentPermission = permissionMapping.getPermission(
								OemMapping.SOUND, level);
						if (currentPermission == DistractionPermission.DISABLE) {
							videoView.pause();
							// The position is read after pausing so a later resume continues from
							// the same spot.
							video_pause_position = videoView.getCurrentPosition();
						} else if (currentPermission == DistractionPermission.ENABLE) {
							// Only resumes a video that is not already playing, so a running video
							// is not sent back to the saved position.
							if (!videoView.isPlaying()) {
								videoView.seekTo(video_pause_position);
								videoView.start();
							}
						}
					}
					if (changed.contains(OemMapping.ANIMATION)) {
						int currentPermission = permissionMapping.getPermission(
								OemMapping.ANIMATION, level);
						if (currentPermission == DistractionPermission.DISABLE) {
							// the image stands in for the video only where pictures are allowed
							videoImageHashMap.get(videoView).setVisibility(permissionMapping
									.getPermission(OemMapping.PICTURE, level) == DistractionPermission.ENABLE
									? View.VISIBLE : View.INVISIBLE);
							// GONE hides the controller without keeping its layout space.
							videoMediaHashMap.get(videoView).setVisibility(View.GONE);
						} else if (currentPermission == DistractionPermission.ENABLE) {
							videoImageHashMap.get(videoView).setVisibility(View.INVISIBLE);
							videoMediaHashMap.get(videoView).setVisibility(View.VISIBLE);
							// Enabling animation resumes playback from the saved position,
							// whatever the sound block above did.
							if (!videoView.isPlaying()) {
								videoView.seekTo(video_pause_position);
								videoView.start();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Converts pixels to sp, for example 36 px at a scaledDensity of 2 gives 18 sp. resources is
	 * null until getAutomotiveManagerInstance has run.
	 */
	private static float pixelsToSp(float px) {
		return px / resources.getDisplayMetrics().scaledDensity;
	}

	/**
	 * Register a permission callback to inform you about changes in workload.
	 * 
	 * @see PermissionCallback
	 * @param callback
	 * @return true if callback could be registered
	 */
	public static boolean registerCallback(PermissionCallback callback) {
		// Duplicates are kept, so a callback registered twice is called twice on every update.
		return callbackList.add(callback);
	}

	public static boolean unregisterCallback(PermissionCallback callback) {
		// Removes one occurrence only.
		return callbackList.remove(callback);
	}

	/**
	 * Register a TextView whose font size is adjusted to the workload. Its
	 * current size is remembered in sp.
	 * 
	 * @param textView
	 */
	public static void registerTextView(TextView textView) {
		// getTextSize gives pixels, and setTextSize(float) takes sp, so the size is stored in sp
		// to restore it unchanged.
		textViewComponents.put(textView, pixelsToSp(textView.getTextSize()));
	}

	/**
	 * Removes a TextView so it no longer gets workload based font sizes.
	 * 
	 * @param textView
	 */
	public static void unregisterTextView(TextView textView) {
		textViewComponents.remove(textView);
	}

	public static boolean registerButton(Button button) {
		// Duplicates are kept, as with callbacks.
		return buttonComponents.add(button);
	}
	
	public static void unregisterButton(Button button) {
		buttonComponents.remove(button);
	}
	
	public static boolean registerVideoView(VideoView video, MediaController media, ImageView image) {
		// Registering the same video again replaces its controller and image but adds it to the
		// list a second time.
		videoMediaHashMap.put(video, media);
		videoImageHashMap.put(video, image);
		return videoViewComponents.add(video);
	}

	/**
	 * Removes a VideoView, with its MediaController and ImageView, so they are
	 * no longer held or handled.
	 * 
	 * @param video
	 */
	public static void unregisterVideoView(VideoView video) {
		videoMediaHashMap.remove(video);
		videoImageHashMap.remove(video);
		// Removes one list occurrence, while the map entries are removed entirely.
		videoViewComponents.remove(video);
	}
}
