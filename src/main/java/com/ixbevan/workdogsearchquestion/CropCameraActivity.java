/*
 * Shows a photo for cropping, sends the crop off for recognition, and opens the search screen with
 * the recognized text. setBitmap decodes the file named by the "image_path" extra and scales it
 * down so neither side exceeds CROP_MAX_SIZE. Confirming a crop disables the confirm button and
 * starts SaveImgTask, which saves the bitmap through CropUnit. SaveImgTask then starts
 * RecognitionTask, whose result goes to mHandler as SHOW_RESULT_TEXT. The handler opens
 * IntelligentSearchActivity for a non-null result, shows a blur dialog for null, and makes the
 * button clickable again.
 */
package com.ixbevan.workdogsearchquestion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.MyCropImageView;
import com.edmodo.cropper.util.OnCropTouchListener;
import com.ixbevan.workdogsearchquestion.view.ConfirmDialog;
import com.software.malataedu.homeworkdog.common.CropUnit;
import com.software.malataedu.homeworkdog.config.Common;

public class CropCameraActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "CropActivity";
	private static final int ROTATE_NINETY_DEGREES = 90;
	private MyCropImageView mCropImageView;
	private View mCropWidget;
	private AnimationDrawable cropAnim;
	private ImageView imgView;
	private TextView tvCropTip;
	private String mPath;
	/**
	 * Read from the "crop_type" extra in onCreate. The head type fixes the crop aspect ratio, and
	 * the value is stored with the cropped bitmap in saveBitmap.
	 */
	private int mCropType = CropUnit.CROP_TYPE_RECOGNIZE;
	BitmapFactory.Options opts;
	private final int CROP_MAX_SIZE = 4000;
	private final int HIDE_CROP_TIP = 1;
	private final int SHOW_RESULT_TEXT = 2;

	/**
	 * Runs on the main thread. HIDE_CROP_TIP is posted once, 3000 ms after onCreate.
	 * SHOW_RESULT_TEXT is posted only by RecognitionTask.onPostExecute.
	 */
	final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_CROP_TIP:
				if (tvCropTip != null && View.VISIBLE == tvCropTip.getVisibility()) {
					tvCropTip.setVisibility(View.GONE);
				}
				break;
			case SHOW_RESULT_TEXT:
				if (null != cropAnim) {
					cropAnim.stop();
					imgView.setVisibility(View.GONE);
				}
				if (msg.obj != null) {
					searchData((String) msg.obj);
				} else {
					showDialog();
				}
				// onClick disabled this button before saving, so both the search and the dialog
				// outcome restore it here.
				findViewById(R.id.crop_ok).setClickable(true);
				break;
			}
		}
	};

	/**
	 * Saving runs off the main thread, and any exception becomes a null path. An empty path
	 * cancels the screen; any other path chains into recognition.
	 */
	class SaveImgTask extends AsyncTask<Bitmap, Integer, String> {

		@Override
		protected String doInBackground(Bitmap... bit) {
			Bitmap bitmap = bit[0];
			String path = null;
			try {
				path = saveBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return path;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(CropCameraActivity.this, R.string.save_pic_error,
						Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
				onBackPressed();
			} else {
				// The argument only needs to be non-null, because RecognitionTask returns null
				// without recognizing when it gets null.
				new RecognitionTask().execute("test");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (imgView != null && cropAnim != null) {
				imgView.setVisibility(View.VISIBLE);
				cropAnim.start();
			}
		}

	}

	/**
	 * The bitmap is handed to CropUnit together with the crop type before the file is written, and
	 * RecognitionTask later asks CropUnit for the result without passing the bitmap.
	 */
	private String saveBitmap(Bitmap bitmap) throws Exception {
		Log.i("wj", "bitmap:"+bitmap);
		CropUnit.setCropResultBitmap(bitmap, mCropType);
		return CropUnit.saveCropResultBitmap(bitmap);
	}

	/**
	 * A null first argument gives a null result, which the handler answers with the blur dialog
	 * instead of a search.
	 */
	class RecognitionTask extends AsyncTask<Object, Integer, String> {

		@Override
		protected String doInBackground(Object... params) {
			if (params[0] == null) {
				return null;
			} else {
				return CropUnit.getRecognize();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Message msg = new Message();
			msg.what = SHOW_RESULT_TEXT;
			msg.obj = result;
			mHandler.sendMessage(msg);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (null != cropAnim) {
				cropAnim.stop();
				imgView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onClick(View v) {
		// Repeated taps in quick succession are dropped before any button is handled.
		if (Common.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		// Despite its id, this button does not rotate anything. It closes the screen, first
		// reopening CameraActivity when the "need_back_camera" extra is true.
		case R.id.left_rotate:
			if (this.getIntent().getBooleanExtra("need_back_camera", false)) {
				startActivity(new Intent(this, CameraActivity.class));
			}
			finish();
			break;
		case R.id.right_rotate:
			mCropImageView.rotateImage(ROTATE_NINETY_DEGREES);
			break;
		case R.id.crop_ok:
				// A zero width means the crop view has not been laid out yet, so there is nothing
				// to crop.
				if (mCropImageView.getWidth() <= 0) {
					Toast.makeText(this, R.string.pic_error, Toast.LENGTH_SHORT).show();
					return;
				}
				Bitmap cropBitmap = mCropImageView.getCroppedImage();
				if (cropBitmap == null || cropBitmap.isRecycled()) {
					Toast.makeText(this, R.string.pic_error, Toast.LENGTH_SHORT).show();
					return;
				}
				// Blocks a second crop while the save and recognition tasks are still running.
				findViewById(R.id.crop_ok).setClickable(false);
				new SaveImgTask().execute(cropBitmap);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_crop);
		mCropImageView = (MyCropImageView) findViewById(R.id.CropImageView);
		mCropWidget = findViewById(R.id.crop_widget);
		tvCropTip = (TextView) findViewById(R.id.tv_crop_tip);
		imgView = (ImageView) findViewById(R.id.iv_progress_anim);
		cropAnim = (AnimationDrawable) imgView.getBackground();
		mHandler.sendEmptyMessageDelayed(HIDE_CROP_TIP, 3000);
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves decode
		// memory. A 4000x3000 image takes about 24 MB instead of 48 MB.
		opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		mCropImageView.setGuidelines(2);
		mCropType = getIntent().getIntExtra("crop_type", CropUnit.CROP_TYPE_RECOGNIZE);
		mCropImageView.setFixedAspectRatio(CropUnit.CROP_TYPE_HEAD == mCropType);
		findViewById(R.id.left_rotate).setOnClickListener(this);
		findViewById(R.id.right_rotate).setOnClickListener(this);
		findViewById(R.id.crop_ok).setOnClickListener(this);
		// The crop widget is hidden while a finger is down and shown again on up or cancel.
		// Returning false leaves the gesture to the crop view.
		mCropImageView.setOnCropTouchListener(new OnCropTouchListener() {
			@Override
			public boolean onTouchEvent(MotionEvent e) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mCropWidget.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_DOWN:
					mCropWidget.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				return false;
			}
		});
		setBitmap(getIntent());
	}

	/**
	 * Both callbacks are empty and the cancel button is hidden, so the dialog only tells the user
	 * the picture is blurred and keeps them on this screen to crop again.
	 */
	private void showDialog() {
		ConfirmDialog dialog = new ConfirmDialog(CropCameraActivity.this, new ConfirmDialog.DialogCallBack() {
			@Override
			public void submit() {
				
			}
			
			@Override
			public void cancel() {
				
			}
		});
		dialog.setTip2(getString(R.string.crop_picure_blur));
		dialog.setHideCancell(true);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		if (mCropImageView != null) {
			mCropImageView.recycleBitmap();
		}
		super.onDestroy();
	}

	/**
	 * CLEAR_TOP brings an existing search screen to the front. search_type 1 goes with the
	 * recognized text, and this screen then closes.
	 */
	private void searchData(String result) {
		Intent intent = new Intent(this, IntelligentSearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("search", result);
		intent.putExtra("search_type", 1);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, such as the "need_back_camera" check, read the
		// new extras. mCropType is not re-read here.
		setIntent(intent);
		setBitmap(intent);
	}

	private void setBitmap(Intent intent) {
		mPath = intent.getStringExtra("image_path");
		Bitmap toCrop = null;
		try {
			try {
				// If decoding fails, decodeFile returns null and getWidth throws. The outer catch
				// then shows the error and finishes; an OutOfMemoryError leaves toCrop null and
				// takes the same exit below.
				Bitmap decoded = BitmapFactory.decodeFile(mPath, opts);
				int width = decoded.getWidth();
				int height = decoded.getHeight();
				Log.d(TAG, "decodeBitmap width = " + width + ", height = " + height);
				if (CROP_MAX_SIZE < width || CROP_MAX_SIZE < height) {
					// Scale down so that neither side exceeds CROP_MAX_SIZE
					float widthScale = CROP_MAX_SIZE / (float)width;
					float heightScale = CROP_MAX_SIZE / (float)height;
					// The scale is taken from whichever side is over the limit, or the smaller one
					// if both are. For 6000x3000 only the width is over, giving 0.667 and
					// 4000x2000. For 8000x5000 the factors are 0.5 and 0.8, so 0.5 gives
					// 4000x2500.
					float scale = heightScale;
					if (CROP_MAX_SIZE < width && CROP_MAX_SIZE < height) {
						if (widthScale < heightScale) {
							scale = widthScale;
						}
					} else if (CROP_MAX_SIZE < width) {
						scale = widthScale;
					}
					int scaleWidth = (int) (width * scale);
					int scaleHeight = (int) (height * scale);
					toCrop = Bitmap.createScaledBitmap(decoded, scaleWidth, scaleHeight, false);
					// Only the scaled copy is kept, so the full-size decode is freed at once.
					decoded.recycle();
				} else {
					toCrop = decoded;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			if (null == mCropImageView || toCrop == null || toCrop.isRecycled()) {
				Toast.makeText(this, R.string.pic_error, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				mCropImageView.setImageBitmap(toCrop);
				Log.d(TAG, "setImageBitmap width = " + toCrop.getWidth() + ", height = " + toCrop.getHeight());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.pic_error, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
