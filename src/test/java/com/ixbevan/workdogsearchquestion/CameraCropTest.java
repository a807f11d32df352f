/*
 * Robolectric tests drive the camera screen, the crop-and-recognise screen and the general crop
 * screen with taps and touch events, then check toasts, dialogs, started intents and written
 * files. setUp starts the engine, takes the test folder from the engine's kept app path, and
 * registers the TestPictures gallery provider so that picked-picture Uris resolve to files written
 * into that folder. A test sets TestPictures.Gallery.picked before a pick result is delivered, and
 * the provider answers with that file. cropCamera and cropTo build the crop screens with the
 * extras the app itself passes, and each test reads its outcome from the finishing activity and
 * its next started intent.
 */
package com.ixbevan.workdogsearchquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixbevan.workdogsearchquestion.view.CameraSurfaceView;
import com.ixbevan.workdogsearchquestion.view.ConfirmDialog;
import com.software.malataedu.homeworkdog.common.CropUnit;
import com.software.malataedu.homeworkdog.engine.EngineFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 3, 4 and 7: the camera, the crop-and-recognise screen and the general crop screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraCropTest {

	/**
	 * The engine's app directory, where every test picture is written; it is only known after the
	 * engine has started.
	 */
	private File mFolder;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startEngine();
		// The path comes back from the engine as bytes, so this line depends on
		// AppTestSupport.startEngine having run just above.
		mFolder = new File(new String(EngineFile.getEngineType(EngineFile.ENGINE_TYPE_APPPATH, null)));
		// Requests to authority "test.gallery", which is where TestPictures.Gallery.PICTURE
		// points, go to this provider.
		Robolectric.setupContentProvider(TestPictures.Gallery.class, "test.gallery");
	}

	/** A tap, after the half second that Common.isFastClick asks between taps. */
	private static void click(Activity activity, int id) throws InterruptedException {
		// This is a real sleep rather than an idle of the looper, so each click adds over half a
		// second to the test's run time.
		Thread.sleep(550);
		activity.findViewById(id).performClick();
		// Runs the work the click posted, so toasts and started activities can already be read
		// when click returns.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void cameraFocusesFlashesShootsPicksFromAlbumAndExits() throws Exception {
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		CameraSurfaceView preview = camera.findViewById(R.id.surfaceView);
		// surfaceCreated is called directly so that the preview holds its camera before the touch
		// and flash steps read preview.getCamera().
		preview.surfaceCreated(preview.getHolder());

		long now = SystemClock.uptimeMillis();
		// A lone ACTION_UP at (50, 60) is enough to count as a tap: the focus frame shows and auto
		// focus is requested.
		preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 60, 0));
		assertEquals(View.VISIBLE, camera.findViewById(R.id.frameLayout_camera).getVisibility());
		assertTrue(shadowOf(preview.getCamera()).hasRequestedAutoFocus());

		((CheckBox) camera.findViewById(R.id.ck_flash_light)).setChecked(true);
		assertEquals("您的设备不支持闪光灯", ShadowToast.getTextOfLatestToast());
		shadowOf(preview.getCamera().getParameters()).setSupportedFlashModes("off", "torch");
		// The box is still checked from the refused try, so it is cleared and set again; only then
		// does the listener fire, now with "torch" among the supported modes.
		preview.getCamera().setParameters(preview.getCamera().getParameters());
		((CheckBox) camera.findViewById(R.id.ck_flash_light)).setChecked(false);
		((CheckBox) camera.findViewById(R.id.ck_flash_light)).setChecked(true);
		assertEquals("torch", preview.getCamera().getParameters().getFlashMode());

		// Robolectric's camera takes empty pictures: each shot fails, and the shutter works again
		for (int shot = 0; shot < 2; shot++) {
			// Clearing the toast each round makes sure the assertion reads this shot's toast and
			// not the one from the round before.
			ShadowToast.reset();
			click(camera, R.id.btn_take_photo);
			assertEquals("拍照失败", ShadowToast.getTextOfLatestToast());
		}

		File picture = TestPictures.halves(new File(mFolder, "album.jpg"));
		TestPictures.Gallery.picked = picture.getPath();
		click(camera, R.id.btn_toalbum);
		// The album button starts ACTION_PICK for a result; the reply carries Gallery.PICTURE,
		// which the provider turns into picture's path before the crop screen is started.
		Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestPictures.Gallery.PICTURE));
		Intent crop = shadowOf(camera).getNextStartedActivity();
		assertEquals(CropCameraActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(picture.getPath(), crop.getStringExtra("image_path"));
		assertTrue(camera.isFinishing());

		// A fresh camera is built because the first one is already finishing after the album pick.
		CameraActivity again = Robolectric.buildActivity(CameraActivity.class).setup().get();
		click(again, R.id.btn_exit_camera);
		assertTrue(again.isFinishing());
	}

	/**
	 * The picture is read while the screen is being set up, so an unreadable file ends the screen
	 * before setup() returns.
	 */
	private static CropCameraActivity cropCamera(File picture) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropCameraActivity.class)
				.putExtra("image_path", picture.getPath()).putExtra("crop_type", 3).putExtra("need_back_camera", true);
		return Robolectric.buildActivity(CropCameraActivity.class, intent).setup().get();
	}

	@Test
	public void okRecognisesThePrintedQuestionAndOpensTheSearch() throws Exception {
		// The two strings become the text of the picture, and the later check for 面积 depends on
		// that.
		final CropCameraActivity activity = cropCamera(TestPictures.printed(new File(mFolder, "question.jpg"),
				"长方形的面积", "长8厘米宽5厘米"));
		click(activity, R.id.crop_ok);
		// Recognition does not finish within the click, so the looper is pumped until the screen
		// finishes.
		AppTestSupport.idleUntil(() -> activity.isFinishing());
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(IntelligentSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(1, search.getIntExtra("search_type", 0));
		// Whitespace is stripped before the check so that spacing in the recognised text cannot
		// break the match.
		assertTrue(search.getStringExtra("search"), search.getStringExtra("search").replaceAll("\\s", "").contains("面积"));
		// A non-empty file at this path shows that the crop was saved as well as searched.
		assertTrue(new File(CropUnit.getCropImgPath()).length() > 0);
	}

	@Test
	public void pictureWithoutTextShowsTheBlurDialog() throws Exception {
		final CropCameraActivity activity = cropCamera(TestPictures.printed(new File(mFolder, "blank.jpg")));
		click(activity, R.id.crop_ok);
		AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("图片太模糊，没有识别出文字，请重新拍摄",
				((TextView) dialog.findViewById(R.id.tv_dialog_text2)).getText().toString());
		// After the failure the OK button takes taps again, so the user can crop and try once
		// more.
		assertTrue(activity.findViewById(R.id.crop_ok).isClickable());

		ConfirmDialog noSecondTip = new ConfirmDialog(activity, null);
		noSecondTip.show();
		// With null as the second text the dialog's second line stays empty.
		assertEquals("", ((TextView) noSecondTip.findViewById(R.id.tv_dialog_text2)).getText().toString());
	}

	@Test
	public void unreadablePhotoToastsAndClosesAndLeftGoesBackToCamera() throws Exception {
		File broken = new File(mFolder, "broken.jpg");
		// Three bytes that no image decoder reads; the screen shows the read-failure toast and
		// finishes during setup.
		java.nio.file.Files.write(broken.toPath(), new byte[] { 1, 2, 3 });
		CropCameraActivity activity = cropCamera(broken);
		assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		CropCameraActivity second = cropCamera(TestPictures.halves(new File(mFolder, "photo.jpg")));
		// With need_back_camera set, left_rotate goes back to the camera instead of rotating,
		// unlike in cropTo.
		click(second, R.id.left_rotate);
		assertEquals(CameraActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertTrue(second.isFinishing());
	}

	/**
	 * CropActivity as another screen starts it for a result: back finishes it, with the result
	 * standing then. (Robolectric's activity is the root of its task, which back does not finish.)
	 */
	public static class ResultCropActivity extends CropActivity {
		/**
		 * -99 means back has not been pressed yet; cropTo waits until this changes.
		 */
		int finishedCode = -99;
		Intent finishedData;

		@Override
		public void onBackPressed() {
			// Read before super.onBackPressed finishes the activity, so these hold the result as
			// it stood at that moment.
			finishedCode = shadowOf(this).getResultCode();
			finishedData = shadowOf(this).getResultIntent();
			super.onBackPressed();
		}
	}

	/**
	 * Routes a gallery pick through CropUnit.onActivityResult as a calling screen would, builds
	 * the crop intent with CropUnit.cropImage, rotates once, taps OK and waits for the result to
	 * be captured.
	 */
	private ResultCropActivity cropTo(int rotateButton) throws Exception {
		File picture = TestPictures.halves(new File(mFolder, "halves.jpg"));
		TestPictures.Gallery.picked = picture.getPath();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		CropUnit.onActivityResult(caller, CropUnit.REQUEST_TYPE_GALLERY, Activity.RESULT_OK,
				new Intent().setData(TestPictures.Gallery.PICTURE));
		// setClass keeps the extras from cropImage but targets the subclass that records the
		// result.
		Intent intent = CropUnit.cropImage(caller, CropUnit.CROP_TYPE_RECOGNIZE).setClass(caller, ResultCropActivity.class);
		final ResultCropActivity crop = Robolectric.buildActivity(ResultCropActivity.class, intent).setup().get();
		click(crop, rotateButton);
		click(crop, R.id.crop_ok);
		AppTestSupport.idleUntil(() -> crop.finishedCode != -99);
		return crop;
	}

	/** Red or blue, whichever the pixel is nearer. */
	private static String colourAt(Bitmap bitmap, int x, int y) {
		int pixel = bitmap.getPixel(x, y);
		// Pure red (255, 0, 0) gives "red"; any pixel whose red is not above its blue, grey
		// included, gives "blue".
		return Color.red(pixel) > Color.blue(pixel) ? "red" : "blue";
	}

	@Test
	public void generalCropRotatesBothWaysAndReturnsTheCropPath() throws Exception {
		ResultCropActivity right = cropTo(R.id.right_rotate);
		assertEquals(Activity.RESULT_OK, right.finishedCode);
		Bitmap turnedRight = BitmapFactory.decodeFile(right.finishedData.getStringExtra("crop_path"));
		// The halves picture is wider than it is tall with red on the left; a right turn makes it
		// portrait and moves the left half to the top, so the pixel at (width/2, 5) is red.
		assertTrue(turnedRight.getHeight() > turnedRight.getWidth());
		assertEquals("red", colourAt(turnedRight, turnedRight.getWidth() / 2, 5));

		ResultCropActivity left = cropTo(R.id.left_rotate);
		Bitmap turnedLeft = BitmapFactory.decodeFile(left.finishedData.getStringExtra("crop_path"));
		// A left turn moves the blue right half to the top instead.
		assertEquals("blue", colourAt(turnedLeft, turnedLeft.getWidth() / 2, 5));
	}
}
