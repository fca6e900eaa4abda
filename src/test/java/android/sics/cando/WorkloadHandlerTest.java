/*
 * Tests WorkloadHandler by reporting driver distraction levels through the shared automotive
 * manager and checking what registered callbacks, text views, buttons and a video view receive.
 * Every report idles the main looper before any assert, so queued work has run when the assert
 * checks it. Because handler state outlives a test, each test unregisters what it registered. The
 * last two tests call an OEM mapping directly to pin the permission and limit tables that the
 * handler tests rely on.
 */
package android.sics.cando;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.swedspot.automotiveapi.AutomotiveManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives WorkloadHandler as an app does, with the SDK stand-in playing the
 * car. WorkloadHandler's state is static: each test unregisters what it
 * registered, and each starts from level -1 (no level).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkloadHandlerTest {
	Activity activity;
	LinearLayout layout;
	AutomotiveManager manager;

	/** Remembers the last value of each update and counts font size updates. */
	static class RecordingCallback extends AbstractPermissionCallback {
		/**
		 * A value of -1 here means no update has arrived yet, while fontSize, buttonSize and the
		 * count start at zero.
		 */
		int picture = -1, sound = -1, animation = -1, input = -1, textLength = -1;
		float fontSize, buttonSize;
		int fontSizeUpdates;

		@Override
		public void onPictureUpdate(int newState) { picture = newState; }
		@Override
		public void onSoundUpdate(int newState) { sound = newState; }
		@Override
		public void onAnimationUpdate(int newState) { animation = newState; }
		@Override
		public void onInputUpdate(int newState) { input = newState; }
		@Override
		public void onFontSizeUpdate(float newFontSize) { fontSize = newFontSize; fontSizeUpdates++; }
		@Override
		public void onButtonSizeUpdate(float newButtonSize) { buttonSize = newButtonSize; }
		@Override
		public void onTextLengthUpdate(int maxTextLength) { textLength = maxTextLength; }
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new LinearLayout(activity);
		activity.setContentView(layout);
		// The handler hands back one shared manager (checked in the first test), so reporting on
		// it drives every test's registrations.
		manager = WorkloadHandler.getAutomotiveManagerInstance(activity.getResources());
		// The handler skips a repeated level, so resetting here keeps a level left over from an
		// earlier test from swallowing this test's first report.
		report(-1);
	}

	void report(int level) {
		manager.setDriverDistractionLevel(level);
		// Runs every task queued on the main looper, so work the level change posted there is done
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	TextView attachedTextView(float sizeSp) {
		TextView textView = new TextView(activity);
		textView.setTextSize(sizeSp);
		layout.addView(textView);
		return textView;
	}

	float sizeSp(TextView textView) {
		// getTextSize is in pixels and setTextSize takes sp, so dividing by scaledDensity converts
		// back; at scaledDensity 2, 28 px gives 14 sp.
		return textView.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
	}

	float pixelsFromMm(int mm) {
		// Converts millimetres to pixels with the display's xdpi, so limits expressed in mm
		// compare exactly with the handler's values.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm,
				activity.getResources().getDisplayMetrics());
	}

	@Test
	public void managerIsMadeOnceAndARepeatedLevelIsSkipped() {
		assertSame(manager, WorkloadHandler.getAutomotiveManagerInstance(activity.getResources()));
		RecordingCallback callback = new RecordingCallback();
		WorkloadHandler.registerCallback(callback);
		report(4);
		assertEquals(24f, callback.fontSize, 0f);
		// Level 4 again is skipped, so the font size count stays at one.
		report(4);
		WorkloadHandler.unregisterCallback(callback);
		assertEquals(1, callback.fontSizeUpdates);
	}

	@Test
	public void callbackHearsPermissionChangesAndLimitsUntilUnregistered() {
		RecordingCallback callback = new RecordingCallback();
		assertTrue(WorkloadHandler.registerCallback(callback));
		report(3);
		assertEquals(DistractionPermission.DISABLE, callback.picture);
		assertEquals(DistractionPermission.DISABLE, callback.sound);
		assertEquals(DistractionPermission.DISABLE, callback.animation);
		assertEquals(DistractionPermission.DISABLE, callback.input);
		assertEquals(22f, callback.fontSize, 0f);
		assertEquals(pixelsFromMm(25), callback.buttonSize, 0f);
		assertEquals(30, callback.textLength);
		// Level 0 enables everything and gives -1 for each limit, meaning no limit.
		report(0);
		assertEquals(DistractionPermission.ENABLE, callback.sound);
		assertEquals(-1f, callback.fontSize, 0f);
		assertEquals(-1, callback.textLength);

		assertTrue(WorkloadHandler.unregisterCallback(callback));
		// After unregistering, level 2 never arrives, so the count stays at the two updates from
		// levels 3 and 0.
		report(2);
		assertEquals(2, callback.fontSizeUpdates);
	}

	@Test
	public void videoViewPausesAndResumesWhileEveryCallbackHearsTheChanges() {
		RecordingCallback first = new RecordingCallback();
		RecordingCallback second = new RecordingCallback();
		WorkloadHandler.registerCallback(first);
		WorkloadHandler.registerCallback(second);
		VideoView video = new VideoView(activity);
		layout.addView(video);
		MediaController controller = new MediaController(activity);
		ImageView image = new ImageView(activity);
		WorkloadHandler.registerVideoView(video, controller, image);

		report(3);
		assertEquals(View.INVISIBLE, image.getVisibility());
		report(0);
		assertTrue(video.isPlaying());
		assertEquals(View.INVISIBLE, image.getVisibility());
		assertEquals(View.VISIBLE, controller.getVisibility());
		report(1);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(View.GONE, controller.getVisibility());
		// Level 3 pauses a video that was playing at level 0 and hides the placeholder image
		// again.
		report(3);
		assertEquals(View.INVISIBLE, image.getVisibility());
		assertFalse(video.isPlaying());
		assertEquals(DistractionPermission.DISABLE, first.sound);
		assertEquals(DistractionPermission.DISABLE, second.sound);
		report(0);
		WorkloadHandler.unregisterCallback(first);
		WorkloadHandler.unregisterCallback(second);
		// Unregistering callbacks does not touch the video, which resumed at the level 0 report.
		assertTrue(video.isPlaying());

		WorkloadHandler.unregisterVideoView(video);
		report(3);
		// With the video unregistered, level 3 no longer pauses it.
		assertTrue(video.isPlaying());
	}

	@Test
	public void textViewTakesMinimumFontSizeAndGetsItsOwnBack() {
		TextView textView = attachedTextView(14);
		WorkloadHandler.registerTextView(textView);
		report(4);
		assertEquals(24f, sizeSp(textView), 0.01f);
		report(0);
		// Level 0 has no font limit, so the view's own 14 sp comes back instead of staying at 24.
		assertEquals(14f, sizeSp(textView), 0.01f);

		WorkloadHandler.unregisterTextView(textView);
		report(2);
		// Once unregistered, level 2's 20 sp minimum no longer reaches the view.
		assertEquals(14f, sizeSp(textView), 0.01f);
	}

	@Test
	public void buttonTakesButtonSizeOfLevel() {
		Button button = new Button(activity);
		layout.addView(button);
		assertTrue(WorkloadHandler.registerButton(button));
		int minWidth = button.getMinWidth();
		report(0);
		// Level 0 has no button limit, so the minimum width stays as the button had it.
		assertEquals(minWidth, button.getMinWidth());
		report(1);
		// Minimum width is whole pixels, so the 15 mm size is rounded to compare.
		assertEquals(Math.round(pixelsFromMm(15)), button.getMinWidth());
		assertEquals(Math.round(pixelsFromMm(15)), button.getMinHeight());

		WorkloadHandler.unregisterButton(button);
		report(2);
		// The maximum width keeps the 15 mm set at level 1, because level 2's 20 mm no longer
		// reaches the unregistered button.
		assertEquals(Math.round(pixelsFromMm(15)), button.getMaxWidth());
	}

	@Test
	public void forceTriggerUpdateAppliesLastLevelToAViewRegisteredAfterIt() {
		TextView textView = attachedTextView(14);
		WorkloadHandler.registerTextView(textView);
		WorkloadHandler.forceTriggerUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		// The last level is -1 (no level), so the forced update leaves the view at its own 14 sp.
		assertEquals(14f, sizeSp(textView), 0.01f);
		WorkloadHandler.unregisterTextView(textView);
		report(2);
		WorkloadHandler.registerTextView(textView);
		WorkloadHandler.forceTriggerUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		WorkloadHandler.unregisterTextView(textView);
		// Level 2 was reported while the view was unregistered; the forced update applies its 20
		// sp, and unregistering afterwards does not restore 14.
		assertEquals(20f, sizeSp(textView), 0.01f);
	}

	@Test
	public void sizeOnErrorReachesCallbackAndTextViewWhereMappingHasNoLimit() {
		RecordingCallback callback = new RecordingCallback();
		WorkloadHandler.registerCallback(callback);
		TextView textView = attachedTextView(14);
		WorkloadHandler.registerTextView(textView);
		// Level 5 is past the mapping's tables, so font and button sizes fall back to 1000.
		report(5);
		assertEquals(1000f, callback.fontSize, 0f);
		assertEquals(1000f, callback.buttonSize, 0f);
		assertEquals(1000f, sizeSp(textView), 0.01f);
		report(-1);
		WorkloadHandler.unregisterCallback(callback);
		WorkloadHandler.unregisterTextView(textView);
		// Text length has no value at level -1 (the mapping throws there, shown below), and the
		// callback gets 0.
		assertEquals(0, callback.textLength);
	}

	@Test
	public void volvoMappingGivesPermissionsAndTheirChanges() {
		OemMapping mapping = new VolvoOemMapping(activity.getResources());
		assertEquals(3, mapping.getPermissionLevel(OemMapping.PICTURE));
		assertEquals(-1, mapping.getPermissionLevel(OemMapping.FONT_SIZE));
		assertEquals(DistractionPermission.ENABLE, mapping.getPermission(OemMapping.SOUND, 2));
		assertEquals(DistractionPermission.DISABLE, mapping.getPermission(OemMapping.SOUND, 3));
		// Font size has permission level -1, so its permission is disabled even at level 0.
		assertEquals(DistractionPermission.DISABLE, mapping.getPermission(OemMapping.FONT_SIZE, 0));

		assertTrue(mapping.isPermissionStateChanged(OemMapping.SOUND, 2));
		mapping.setPermissionState(OemMapping.SOUND, DistractionPermission.ENABLE);
		// A change is reported only when the level's permission differs from the stored state:
		// ENABLE at level 2 matches, DISABLE at level 3 does not.
		assertFalse(mapping.isPermissionStateChanged(OemMapping.SOUND, 2));
		assertTrue(mapping.isPermissionStateChanged(OemMapping.SOUND, 3));
	}

	@Test
	public void volvoMappingLimitsAndNoLimitValueBelowZeroAndPastTables() throws Exception {
		final OemMapping mapping = new VolvoOemMapping(activity.getResources());
		assertEquals(-1f, mapping.getLimitValue(OemMapping.FONT_SIZE, 0), 0f);
		assertEquals(18f, mapping.getLimitValue(OemMapping.FONT_SIZE, 1), 0f);
		assertEquals(pixelsFromMm(20), mapping.getLimitValue(OemMapping.BUTTON_SIZE, 2), 0f);
		assertEquals(-1f, mapping.getLimitValue(OemMapping.TEXT_LENGTH, 0), 0f);
		// Level 9 is past the text length steps yet still gives 30, the same as level 3.
		assertEquals(30f, mapping.getLimitValue(OemMapping.TEXT_LENGTH, 9), 0f);

		assertThrows(NoLimitValueException.class, () -> mapping.getLimitValue(OemMapping.TEXT_LENGTH, -1));
		assertThrows(NoLimitValueException.class, () -> mapping.getLimitValue(OemMapping.FONT_SIZE, 5));
		assertThrows(NoLimitValueException.class, () -> mapping.getLimitValue(OemMapping.BUTTON_SIZE, 5));
		// SOUND is a permission, not a limit, so asking for its limit value throws at any level.
		assertThrows(NoLimitValueException.class, () -> mapping.getLimitValue(OemMapping.SOUND, 1));
	}
}
