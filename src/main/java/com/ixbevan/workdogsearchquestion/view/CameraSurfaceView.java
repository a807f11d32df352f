/*
 * Ties the hardware camera to the surface's lifecycle: the surface callbacks open, restart and
 * release the one camera field. Focus, flash and capture do nothing, or report failure, while no
 * camera is open. A capture writes the JPEG to a fixed file in the engine's app folder and posts
 * the path, or failure, to the caller's handler.
 */
package com.ixbevan.workdogsearchquestion.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ixbevan.workdogsearchquestion.CameraActivity;
import com.software.malataedu.homeworkdog.engine.EngineFile;
import com.software.malataedu.homeworkdog.listener.CameraCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The camera preview: opens the camera when its surface is made and releases it when the surface
 * goes, focuses on a tap, switches the flash and takes the picture into the app folder.
 */
public class CameraSurfaceView extends SurfaceView implements CameraCallback {

	private static final String TAG = "CameraSurfaceView";
	private static final String PICTURE_NAME = "camera.jpg";

	/**
	 * Non-null only from a successful surfaceCreated until releaseCamera.
	 */
	private Camera mCamera;

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Camera getCamera() {
		return mCamera;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() gives null on a device without a back camera; the next call then
			// throws, and the catch below leaves mCamera null.
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "open camera", e);
			// Releasing on failure frees a camera that opened but could not preview, so it is not
			// held while unusable.
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.startPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/**
	 * A second call finds mCamera null and does nothing; nulling it makes every other method see
	 * the camera as gone.
	 */
	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void autoFocus(final View focusView, MotionEvent event) {
		if (mCamera == null) {
			return;
		}
		// Centre the focus frame on the tap while the camera focuses, then hide it.
		focusView.setX(event.getX() - focusView.getWidth() / 2f);
		focusView.setY(event.getY() - focusView.getHeight() / 2f);
		focusView.setVisibility(View.VISIBLE);
		// Ends a focus pass still running from an earlier tap, so this tap's focus starts at once.
		mCamera.cancelAutoFocus();
		mCamera.autoFocus(new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				focusView.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public boolean isSupportedFlashMode() {
		if (mCamera == null) {
			return false;
		}
		List<String> modes = mCamera.getParameters().getSupportedFlashModes();
		// Only torch counts, since SetFlashMode turns the flash on as a torch.
		return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
	}

	@Override
	public void SetFlashMode(int mode) {
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		// Any mode but 1 turns the flash off, not only 2.
		parameters.setFlashMode(1 == mode ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		mCamera.setParameters(parameters);
	}

	@Override
	public void takePicture(final Handler handler) {
		if (mCamera == null) {
			handler.sendEmptyMessage(CameraActivity.MESSAGE_SAVE_FAILURE);
			return;
		}
		// No shutter or raw callback is given; only the JPEG data arrives here.
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				String path = savePicture(data);
				if (path == null) {
					handler.sendEmptyMessage(CameraActivity.MESSAGE_SAVE_FAILURE);
				} else {
					Message.obtain(handler, CameraActivity.MESSAGE_SAVE_SUCCESS, path).sendToTarget();
				}
				// The preview stops once a picture is taken, so it is restarted here even when
				// saving failed.
				camera.startPreview();
			}
		});
	}

	/**
	 * Writes the JPEG into the app folder; null when the picture is empty or can't be written.
	 */
	private static String savePicture(byte[] data) {
		byte[] appPath = EngineFile.getEngineType(EngineFile.ENGINE_TYPE_APPPATH, null);
		if (data == null || data.length == 0 || appPath == null) {
			return null;
		}
		// The name is fixed, so each picture overwrites the one before.
		File file = new File(new String(appPath), PICTURE_NAME);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
			return file.getPath();
		} catch (Exception e) {
			Log.e(TAG, "save picture", e);
			return null;
		}
	}
}
