/*
 * Keeps the static state for picking a photo, cropping it and reading the crop back.
 * getPhotoByCamera fixes the source path before capture, while getPhotoByGallery leaves it to
 * onActivityResult to resolve the picked Uri into mCropSrcName. cropImage, cropCameraImage and
 * tuYaImage copy that path into their intents, so they must come after a successful capture or
 * pick. setCropResultBitmap keeps a resized copy of the crop in memory. saveCropResultBitmap
 * writes a bitmap to a fixed file and records its path, which getRecognize then passes to
 * EngineOCR.
 */
package com.software.malataedu.homeworkdog.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.dalnebex.paintview.activity.GameSurfaceViewActivity;

import com.ixbevan.workdogsearchquestion.CropActivity;
import com.ixbevan.workdogsearchquestion.CropCameraActivity;
import com.software.malataedu.homeworkdog.engine.EngineFile;
import com.software.malataedu.homeworkdog.engine.EngineOCR;

import java.io.File;
import java.io.FileOutputStream;

public class CropUnit {
	/**
	 * setCropResultBitmap resizes only HEAD and SUBJECT; RECOGNIZE, like any other value, takes
	 * its plain copy branch.
	 */
	public static final int CROP_TYPE_HEAD = 1;
	public static final int CROP_TYPE_SUBJECT = 2;
	public static final int CROP_TYPE_RECOGNIZE = 3;
	
	public static final int REQUEST_TYPE_CAMERA = 8193;
	public static final int REQUEST_TYPE_GALLERY = 8194;

	public static final int REQUEST_TYPE_CAMERA_T = 16385;
	public static final int REQUEST_TYPE_GALLERY_T = 16386;
	
	/**
	 * Derived codes work out to TUYA 8196, CROP 8195 and CROP_T 16387, so none of the request
	 * codes here collides with another.
	 */
	public static final int REQUEST_TYPE_TUYA = REQUEST_TYPE_CAMERA + 3;
	public static final int REQUEST_TYPE_CROP_T = REQUEST_TYPE_CAMERA_T + 2;
	public static final int REQUEST_TYPE_CROP = REQUEST_TYPE_CAMERA + 2;
	
	public static final String EXTRA_IMAGE_PATH = "image_path";
	public static final String EXTRA_CROP_TYPE = "crop_type";
	public static final String EXTRA_CROP_PATH = "crop_path";
	
	public static final int REQUEST_TYPE_CAMERA_SEARCH = 0x3001;
	public static final int REQUEST_TYPE_GALLERY_SEARCH = 0x3002;
	public static final int REQUEST_TYPE_CROP_SEARCH = 0x3003;
	
	/**
	 * Empty means there is no usable source image; every intent builder copies whatever value is
	 * here at build time.
	 */
	private static String mCropSrcName  = "";
	private static String mCropResultName = "";
	/**
	 * This class owns the bitmap and recycles it when a new one is set, so a reference from
	 * getCropResultBitmap must not be used after a later setCropResultBitmap.
	 */
	private static Bitmap mCropResultBitmap = null;
		
	private static final int CROP_HEAD_SIZE = 160;
	private static final int CROP_SUBJECT_MAX_WIDTH = 960;
	private static final int CROP_SUBJECT_MAX_HEIGHT = 1280;
	
	
	
	public static Intent getPhotoByCamera(Activity activity){
		Intent intent = new Intent();
		// The returned bytes serve as a directory prefix; each capture writes to the same test.jpg
		// and replaces the one before.
		byte[] pathByte = EngineFile.getEngineType(EngineFile.ENGINE_TYPE_APPPATH, null);
		mCropSrcName = new String(pathByte);
		mCropSrcName += "test.jpg";

		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri u = Uri.fromFile( new File(mCropSrcName));
		// With EXTRA_OUTPUT the camera writes the image to the file instead of returning it in the
		// result, which is why onActivityResult has no camera case.
		intent.putExtra("orientation", 0);
		intent.putExtra( MediaStore.EXTRA_OUTPUT, u); 
		
		return intent;
	}
	
	public static Intent getPhotoByGallery(Activity activity){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		// The picked image comes back as a content Uri in the result data and is resolved in
		// onActivityResult.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		
		return intent;
	}
	
	public static void onActivityResult(Activity activity,int nRequest, int nResult, Intent data){
		
		// A cancelled or failed result leaves mCropSrcName as it was.
		if(Activity.RESULT_OK != nResult)
			return;
		
		switch (nRequest) {
		case REQUEST_TYPE_GALLERY:
		case REQUEST_TYPE_GALLERY_SEARCH:{
			Cursor cursor = null;
			ContentResolver cr = activity.getContentResolver();
			try {
				// Asking for the DATA column turns the content Uri into a file path; a null result
				// Intent fails inside the try and ends in the catch.
				cursor = cr.query(data.getData(), new String[] {
				MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					mCropSrcName = cursor.getString(columnIndex);
				
					File file = new File(mCropSrcName);
					// A path that points to no file is cleared, so the croppers get an empty path.
					if(!file.exists()){
						mCropSrcName = "";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// no picture could be read: the earlier one must not be cropped in its place
				mCropSrcName = "";
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}// end finally
		}break;
		// Camera codes need nothing here, because the output path was fixed when the intent was
		// built.
		default:
			break;
		}//end switch
	}
	
	/**
	 * Returns the intent without starting it; the caller starts it and gets the result on its own
	 * activity.
	 */
	public static Intent cropImage(Activity activity,int cropType){
		Intent intent = new Intent();
		intent.setClass(activity, CropActivity.class);
		intent.putExtra(EXTRA_IMAGE_PATH, mCropSrcName);
		intent.putExtra(EXTRA_CROP_TYPE, cropType);
		
		return intent;
	}
	
	public static Intent cropCameraImage(Activity activity,int cropType){
		Intent intent = new Intent();
		
		intent.setClass(activity, CropCameraActivity.class);
		intent.putExtra(EXTRA_IMAGE_PATH, mCropSrcName);
		intent.putExtra(EXTRA_CROP_TYPE, cropType);
		// Same extras as cropImage, plus the need_back_camera flag for CropCameraActivity.
		intent.putExtra("need_back_camera", true);
		
		return intent;
	}
	
	
	/**
	 * Empty until saveCropResultBitmap has run.
	 */
	public static String getCropImgPath(){
		if(mCropResultName != null ){
			return mCropResultName;
		}
		
		return null;
	}
	
	
	public static String saveCropResultBitmap(Bitmap bmp){
		String strResult = null;
		byte[] pathByte = EngineFile.getEngineType(EngineFile.ENGINE_TYPE_APPPATH, null);
		Log.i("wj", "app_path:"+ pathByte);
		// The path is recorded before writing, so getCropResultName and getRecognize see it even
		// when the write then fails.
		mCropResultName = new String(pathByte);
		mCropResultName += "result.jpg";
		
		try{
			
			File file = new File(mCropResultName);
			if(file.exists()){
				file.delete();
			}
	
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// JPEG at quality 75; closing in finally releases the stream even if compress
				// throws.
				bmp.compress(Bitmap.CompressFormat.JPEG, 75, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			file = new File(mCropResultName);
			// Success needs a file that exists and has data; this and any exception in the try
			// give null.
			if(!file.exists() || 0 >= file.length())
				return strResult;
		
			strResult = mCropResultName;
		}
		catch(Exception e){
		}
		
		return strResult;
	}
	
	
	public static void setCropResultBitmap(Bitmap bmp, int cropType){
		if(null == bmp)
			return;
		
		int cropWidth = bmp.getWidth();
		int cropHeight = bmp.getHeight();
		
		// The old result is recycled before the new one is built.
		if(null != mCropResultBitmap){
			mCropResultBitmap.recycle();
			mCropResultBitmap = null;
		}
		
		if(CROP_TYPE_HEAD == cropType || CROP_TYPE_SUBJECT == cropType){
			if(CROP_TYPE_HEAD == cropType){
				// Example: a 300x120 head becomes 159x120, and a side already under 160 is kept as
				// it is.
				int destWidth = (CROP_HEAD_SIZE<=cropWidth)?(CROP_HEAD_SIZE-1):cropWidth;
				int destHeight = (CROP_HEAD_SIZE<=cropHeight)?(CROP_HEAD_SIZE-1):cropHeight;
				mCropResultBitmap = Bitmap.createScaledBitmap(bmp, destWidth, destHeight, false);
			}
			else{
				if((CROP_SUBJECT_MAX_WIDTH<cropWidth) || (CROP_SUBJECT_MAX_HEIGHT<cropHeight)){
					// scale down keeping aspect ratio so both sides fit the limits
					float fScaleWidth = (float)CROP_SUBJECT_MAX_WIDTH / cropWidth;
					float fScaleHeight = (float)CROP_SUBJECT_MAX_HEIGHT / cropHeight;
					
					float fScale = 0.0f;
					// Example: 1920x1920 gives scales 0.5 and 0.667, and the smaller one makes
					// 960x960; 1200x1000 is only too wide, so 0.8 gives 960x800.
					if( (CROP_SUBJECT_MAX_WIDTH<cropWidth) && (CROP_SUBJECT_MAX_HEIGHT<cropHeight)){
						fScale = (fScaleWidth<fScaleHeight)?fScaleWidth:fScaleHeight;
					}
					else if (CROP_SUBJECT_MAX_WIDTH < cropWidth){
						fScale = fScaleWidth;
					}
					else if(CROP_SUBJECT_MAX_HEIGHT < cropHeight){
						fScale = fScaleHeight;
					}
					
					mCropResultBitmap = Bitmap.createScaledBitmap(bmp, (int)(cropWidth*fScale), (int)(cropHeight*fScale), false);
				}
				else{
					mCropResultBitmap = Bitmap.createBitmap(bmp, 0, 0, cropWidth - 1, cropHeight - 1);
				}
			}
		}
		else{
			// RECOGNIZE and unknown types are never scaled.
			mCropResultBitmap = Bitmap.createBitmap(bmp, 0, 0, cropWidth - 1, cropHeight - 1);
		}
	}
	
	
	/**
	 * Null until the first non-null bitmap is set; a later null argument keeps the previous
	 * result.
	 */
	public static Bitmap getCropResultBitmap(){
		return mCropResultBitmap;
	}
	
	public static String getCropResultName(){
		return mCropResultName;
	}
	
	/**
	 * Sends the source path, not the crop result, to GameSurfaceViewActivity.
	 */
	public static Intent tuYaImage(Activity activity,int cropType){
		Intent intent = new Intent();
		
		intent.setClass(activity, GameSurfaceViewActivity.class);
		intent.putExtra(EXTRA_IMAGE_PATH, mCropSrcName);
		intent.putExtra(EXTRA_CROP_TYPE, cropType);
		
		return intent;
	}
	
	/**
	 * Runs OCR on the saved result file, so saveCropResultBitmap must come first; before that the
	 * path is empty.
	 */
	public static String getRecognize(){
		return EngineOCR.getResultByImagePath(mCropResultName);
	}
	
}
