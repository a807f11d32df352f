/*
 * The tests draw on GameSurfaceViewActivity's PaintView with synthetic touch strokes and spinner
 * choices, then read pixels back through saveBitmap. open builds the screen, takes the PaintView
 * from its container and sets the pen size; setUp opens it the way the main screen does, and one
 * test reopens it with the intent from CropUnit.tuYaImage. Other tests check how undo, redo and
 * clear enable their buttons, the pen types, the PNG written after the save dialog, and a gallery
 * picture loaded into the view.
 */
package com.ixbevan.workdogsearchquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.dalnebex.paintview.activity.GameSurfaceViewActivity;
import com.dalnebex.paintview.utils.PaintConstants;
import com.dalnebex.paintview.view.PaintView;
import com.software.malataedu.homeworkdog.common.CropUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** Job 8: the doodle screen. Its views are found by the colour ids its code uses. */
@RunWith(RobolectricTestRunner.class)
public class DoodleTest {

	/**
	 * Both fields are replaced each time open runs, so the helpers always act on the screen opened
	 * last.
	 */
	private GameSurfaceViewActivity mActivity;
	private PaintView mPaint;

	@Before
	public void setUp() {
		// the doodle screen as the main screen opens it
		open(new Intent(RuntimeEnvironment.getApplication(), GameSurfaceViewActivity.class));
	}

	private void open(Intent intent) {
		mActivity = Robolectric.buildActivity(GameSurfaceViewActivity.class, intent).setup().get();
		// The PaintView is the first child of that container.
		mPaint = (PaintView) ((ViewGroup) mActivity.findViewById(R.color.vpi__background_holo_dark)).getChildAt(0);
		choose(R.color.vpi__bright_foreground_disabled_holo_light, 4); // pen size 20
	}

	private void choose(int spinnerId, int position) {
		((Spinner) mActivity.findViewById(spinnerId)).setSelection(position);
		// A spinner's choice reaches its listener through posted work, so the looper runs for 100
		// ms after each choice.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Draws a horizontal line from x=20 to x=220 at height y; x=100 always falls inside it.
	 */
	private void stroke(float y) {
		long now = SystemClock.uptimeMillis();
		mPaint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
		mPaint.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		mPaint.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, y, 0));
		mPaint.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 220, y, 0));
	}

	private boolean enabled(int buttonId) {
		return mActivity.findViewById(buttonId).isEnabled();
	}

	private void click(int buttonId) {
		mActivity.findViewById(buttonId).performClick();
	}

	@Test
	public void strokeShowsInSavedBitmapAndUndoRedoClearMoveTheButtons() {
		int undo = R.color.vpi__background_holo_light, redo = R.color.vpi__bright_foreground_holo_dark;
		assertFalse(enabled(undo));
		stroke(100);
		assertTrue(enabled(undo));
		assertFalse(enabled(redo));
		// COLOR_3 is the pen's starting colour, as this pixel shows.
		assertEquals(PaintConstants.COLOR_3, mPaint.saveBitmap().getPixel(100, 100));

		click(undo);
		assertFalse(enabled(undo));
		assertTrue(enabled(redo));
		// Undo removes the stroke from the saved bitmap as well as changing the buttons.
		assertEquals(Color.TRANSPARENT, mPaint.saveBitmap().getPixel(100, 100));
		click(redo);
		assertTrue(enabled(undo));
		assertFalse(enabled(redo));
		assertEquals(PaintConstants.COLOR_3, mPaint.saveBitmap().getPixel(100, 100));

		// Clear empties the drawing and leaves neither undo nor redo available.
		click(R.color.vpi__bright_foreground_holo_light);
		assertFalse(enabled(undo));
		assertFalse(enabled(redo));
		assertEquals(Color.TRANSPARENT, mPaint.saveBitmap().getPixel(100, 100));
	}

	@Test
	public void eachPenTypeCanBeChosenAndTheEraserErases() {
		stroke(100);
		choose(R.color.vpi__bright_foreground_disabled_holo_dark, 2); // blurred pen
		stroke(200);
		// With pen size 20 the line covers about 10 px on each side of y=200, so y=212 lies just
		// outside it, where only the blur can leave a partly transparent pixel.
		int blurred = mPaint.saveBitmap().getPixel(100, 200 + 12);
		assertTrue(Color.alpha(blurred) > 0 && Color.alpha(blurred) < 255);
		choose(R.color.vpi__bright_foreground_disabled_holo_dark, 1); // eraser
		stroke(100);
		// The eraser stroke follows the first stroke exactly and leaves it transparent.
		assertEquals(Color.TRANSPARENT, mPaint.saveBitmap().getPixel(100, 100));
		choose(R.color.vpi__bright_foreground_disabled_holo_dark, 0); // pen again
		choose(R.color.vpi__bright_foreground_inverse_holo_dark, 3); // colour 4
		stroke(300);
		assertEquals(PaintConstants.COLOR_4, mPaint.saveBitmap().getPixel(100, 300));
	}

	@Test
	public void saveAfterConfirmWritesThePng() {
		stroke(100);
		// The save button only asks first; the PNG is written once the positive button is pressed
		// and the looper has run.
		click(R.color.default_circle_indicator_page_color);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The path is built exactly as the screen builds it, double slash included.
		Bitmap saved = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()
				+ "/gamesurfaceview//savebitmap.png");
		assertEquals(PaintConstants.COLOR_3, saved.getPixel(100, 100));
	}

	@Test
	public void pictureThatTuYaImageSendsIsShownToDoodleOn() throws Exception {
		// The caller is only built, not set up; it is needed just as a context for CropUnit.
		Activity caller = Robolectric.buildActivity(Activity.class).get();
		Robolectric.setupContentProvider(TestPictures.Gallery.class, "test.gallery");
		TestPictures.Gallery.picked = TestPictures.halves(new File(caller.getCacheDir(), "picked.jpg")).getPath();
		CropUnit.onActivityResult(caller, CropUnit.REQUEST_TYPE_GALLERY, Activity.RESULT_OK,
				new Intent().setData(TestPictures.Gallery.PICTURE));
		// The picture picked above travels through the intent from tuYaImage, and the view shows
		// it with red on the left and blue on the right.
		open(CropUnit.tuYaImage(caller, 3));
		Bitmap shown = mPaint.saveBitmap();
		int middle = shown.getHeight() / 2;
		assertTrue(Color.red(shown.getPixel(shown.getWidth() / 4, middle)) > 200);
		assertTrue(Color.blue(shown.getPixel(shown.getWidth() * 3 / 4, middle)) > 200);
		stroke(middle);
		// A stroke drawn over the shown picture still leaves the pen colour in the saved bitmap.
		assertEquals(PaintConstants.COLOR_3, mPaint.saveBitmap().getPixel(100, middle));
	}

	@Test
	public void pictureFromTheGalleryShowsInTheView() throws Exception {
		stroke(100);
		File picture = TestPictures.halves(new File(mActivity.getCacheDir(), "halves.jpg"));
		click(R.color.default_circle_indicator_fill_color);
		Intent pick = shadowOf(mActivity).getNextStartedActivityForResult().intent;
		// The picture button asks for content of any kind; a file Uri in the reply loads that
		// picture into the view.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(mActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Bitmap shown = mPaint.saveBitmap();
		int middle = shown.getHeight() / 2;
		assertTrue(Color.red(shown.getPixel(shown.getWidth() / 4, middle)) > 200);
		assertTrue(Color.blue(shown.getPixel(shown.getWidth() * 3 / 4, middle)) > 200);
		// The loaded picture replaces the stroke drawn earlier, and undo is disabled again.
		assertFalse(enabled(R.color.vpi__background_holo_light));
	}
}
