package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.edmodo.cropper.util.OnCropTouchListener;

/**
 * The cropper's CropImageView with a listener that sees each touch first, and a way to free the
 * picture it shows.
 */
public class MyCropImageView extends CropImageView {

	private OnCropTouchListener mOnCropTouchListener;

	/** the picture shown now; rotateImage replaces it through setImageBitmap */
	private Bitmap mShownBitmap;

	public MyCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCropTouchListener(OnCropTouchListener listener) {
		mOnCropTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mOnCropTouchListener != null && mOnCropTouchListener.onTouchEvent(event)) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		mShownBitmap = bitmap;
		super.setImageBitmap(bitmap);
	}

	public void recycleBitmap() {
		if (mShownBitmap != null && !mShownBitmap.isRecycled()) {
			mShownBitmap.recycle();
		}
		mShownBitmap = null;
	}
}
