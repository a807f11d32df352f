/*
 * Shows an image for cropping and returns the result. The path comes in the image_path extra; the
 * file is decoded as RGB_565, scaled so neither side exceeds CROP_MAX_SIZE, and placed in
 * MyCropImageView. The user can rotate by 90 degrees either way, then confirm. The cropped bitmap
 * is saved through CropUnit on a background SaveImgTask, and its path is returned in crop_path
 * with RESULT_OK, or RESULT_CANCELED if saving fails. The crop_type extra decides whether the crop
 * box keeps a fixed aspect ratio.
 */
package com.ixbevan.workdogsearchquestion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.edmodo.cropper.MyCropImageView;
import com.edmodo.cropper.util.OnCropTouchListener;
import com.ixbevan.workdogsearchquestion.view.WaitDialog;
import com.software.malataedu.homeworkdog.common.CropUnit;
import com.software.malataedu.homeworkdog.config.Common;

public class CropActivity extends Activity implements View.OnClickListener{
	public static final String TAG="CropActivity";
	private static final int ROTATE_NINETY_DEGREES = 90;
	private MyCropImageView mCropImageView;
	private View mCropWidget;
	private int mCropType = CropUnit.CROP_TYPE_RECOGNIZE;
	/**
	 * Largest width or height, in pixels, kept for the image shown in the crop view.
	 */
	private final int CROP_MAX_SIZE = 4000;
	private String mPath;
	WaitDialog mProgressDialog;
	BitmapFactory.Options opts;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corp);
		mCropImageView = (MyCropImageView)findViewById(R.id.CropImageView);
		mCropWidget = findViewById(R.id.crop_widget);
		opts = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4, halving the memory of each decoded image.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		mCropImageView.setGuidelines(2);
		mCropType = getIntent().getIntExtra("crop_type", CropUnit.CROP_TYPE_RECOGNIZE);
		// Only the head crop type locks the aspect ratio; the recognize type and any other value
		// allow free cropping.
		mCropImageView.setFixedAspectRatio(CropUnit.CROP_TYPE_HEAD == mCropType ? true : false);
		findViewById(R.id.left_rotate).setOnClickListener(this);
		findViewById(R.id.right_rotate).setOnClickListener(this);
		findViewById(R.id.crop_ok).setOnClickListener(this);
		mCropImageView.setOnCropTouchListener(new OnCropTouchListener() {
			
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// Hides the crop widget while a finger is down and shows it again on release or
				// cancel. Returning false leaves the touch for the crop view itself.
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					mCropWidget.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mCropWidget.setVisibility(View.VISIBLE);
					break;
				}
				return false;
			}
		});
		setBitmap(getIntent());
	}
	private String saveBitmap(Bitmap bitmap) throws Exception{
		//计算裁切结果后的宽高
		CropUnit.setCropResultBitmap(bitmap, mCropType);
		return CropUnit.saveCropResultBitmap(bitmap);
	}
	@SuppressWarnings("deprecation")
	private void setBitmap(Intent intent){
		mPath = intent.getStringExtra("image_path");
		Bitmap bitmap=null;
		try{
			try {
				// If the file cannot be decoded, decodeFile returns null. The getWidth call then
				// throws, and the outer catch shows the error and closes the screen.
				Bitmap decodedBitmap = BitmapFactory.decodeFile(mPath, opts);
				int width = decodedBitmap.getWidth();
				int height = decodedBitmap.getHeight();
				Log.d(TAG, "decodeBitmap width = " + width + ", height = "+ height);
				if(CROP_MAX_SIZE < width || CROP_MAX_SIZE < height){
					float scaleWidth = CROP_MAX_SIZE / (float)width;
					float scaleHeight = CROP_MAX_SIZE / (float)height;
					// One factor scales both sides to keep the aspect ratio: the smaller ratio
					// when both sides are too large, otherwise the oversized side's ratio. For
					// example, 8000x2000 gives 0.5 and 4000x1000, and 8000x5000 gives min(0.5,
					// 0.8) and 4000x2500.
					scaleWidth = (CROP_MAX_SIZE < width && CROP_MAX_SIZE < height) ? (scaleWidth < scaleHeight ? scaleWidth : scaleHeight): (CROP_MAX_SIZE < width ? scaleWidth : scaleHeight);
					bitmap = Bitmap.createScaledBitmap(decodedBitmap, (int)(width * scaleWidth), (int)(height * scaleWidth), false);
					// The full-size original is released as soon as the scaled copy exists.
					decodedBitmap.recycle();
				}
				else{
					bitmap = decodedBitmap;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			//bitmap有可能在异常中被赋值null
			if(null != mCropImageView && null != bitmap && !bitmap.isRecycled()){
				mCropImageView.setImageBitmap(bitmap);
				Log.d(TAG, "setImageBitmap width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight());
			}
			else{
				Toast.makeText(CropActivity.this, R.string.pic_error, Toast.LENGTH_SHORT).show();
				finish();
			}
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(CropActivity.this, R.string.pic_error, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls see it, then loads the newly passed
		// image.
		setIntent(intent);
		setBitmap(intent);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
	}
	@SuppressWarnings("rawtypes")
	class SaveImgTask extends AsyncTask<Bitmap, Integer, String>{

		@Override
		protected String doInBackground(Bitmap... params) {
			Bitmap bitmap = params[0];
			String filename = null;
			try {
				filename = saveBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return filename;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if(TextUtils.isEmpty(result)){
				Toast.makeText(CropActivity.this, R.string.save_pic_error, Toast.LENGTH_SHORT).show();
				setResult(Activity.RESULT_CANCELED);
			}
			else{
				Intent intent = new Intent();
				intent.putExtra("crop_path", result);
				setResult(Activity.RESULT_OK, intent);
			}
			
			//如果没销毁就退出
			onBackPressed();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built and shown on the UI thread before the save starts, and
			// onPostExecute dismisses it.
			mProgressDialog = new WaitDialog(CropActivity.this);
			mProgressDialog.setMessage(getText(R.string.load_img));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
	}
	
	@Override
	public void onClick(View view) {
		// On a fast click the whole switch is skipped.
		if (!Common.isFastClick())
		switch (view.getId()) {
		case R.id.left_rotate:
			mCropImageView.rotateImage(-ROTATE_NINETY_DEGREES);
			break;
		case R.id.right_rotate:
			mCropImageView.rotateImage(ROTATE_NINETY_DEGREES);
			break;
		case R.id.crop_ok:
				// A width of zero means the crop view has no laid-out size, so no crop is
				// attempted.
				if (mCropImageView.getWidth() <= 0) {
					Toast.makeText(CropActivity.this, R.string.pic_error,
							Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				final Bitmap bitmap = mCropImageView.getCroppedImage();
				// Only a live bitmap is passed to the save task; a null or recycled one ends the
				// screen with an error.
				if (null != bitmap && !bitmap.isRecycled()) {
					new SaveImgTask().execute(bitmap);
				}
				else {
					Toast.makeText(CropActivity.this, R.string.pic_error,
							Toast.LENGTH_SHORT).show();
					finish();
				}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Frees the crop view's bitmap when the screen is destroyed.
		if(null != mCropImageView){
			mCropImageView.recycleBitmap();
		}
		super.onDestroy();
	}
}
