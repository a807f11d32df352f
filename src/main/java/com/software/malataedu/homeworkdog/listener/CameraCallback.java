package com.software.malataedu.homeworkdog.listener;

import android.hardware.Camera;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * What the camera screen asks of its preview view. The view is also its own surface's callback.
 */
public interface CameraCallback extends SurfaceHolder.Callback {

	SurfaceHolder getHolder();

	Camera getCamera();

	void setOnTouchListener(View.OnTouchListener listener);

	/** Focuses the camera at the touched point, showing focusView there meanwhile. */
	void autoFocus(View focusView, MotionEvent event);

	boolean isSupportedFlashMode();

	/** 1 turns the flash on, 2 turns it off. */
	void SetFlashMode(int mode);

	/**
	 * Takes a picture and answers the handler with CameraActivity.MESSAGE_SAVE_SUCCESS and the
	 * JPEG's path, or with MESSAGE_SAVE_FAILURE.
	 */
	void takePicture(Handler handler);
}
