package com.edmodo.cropper.util;

import android.view.MotionEvent;

/**
 * Sees each touch of a MyCropImageView before the crop window does.
 */
public interface OnCropTouchListener {

	/** @return true to keep the touch from the crop window */
	boolean onTouchEvent(MotionEvent event);
}
