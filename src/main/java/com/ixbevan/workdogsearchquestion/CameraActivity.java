/*
 * Runs the photo-capture screen. The layout's surface view is a CameraCallback, registered as its
 * own holder callback, and it handles preview, focus, flash and capture. The shutter asks it to
 * take a picture and report to mHandler. A success message carries the saved image path, which
 * goes to the crop screen before this activity closes. The saved flag blocks a second capture
 * until a failure message resets it. Gallery picks return through onActivityResult, where CropUnit
 * sees the result before cropping is opened.
 */
package com.ixbevan.workdogsearchquestion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.software.malataedu.homeworkdog.common.CropUnit;
import com.software.malataedu.homeworkdog.config.Common;
import com.software.malataedu.homeworkdog.listener.CameraCallback;

public class CameraActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageView btnToAlbum, btnTakeCamera, mBtnExitCamera;
	private CheckBox ckOpenLight;
	private CameraCallback mCallback;
	private CameraCallback mSurfaceView;
	private SurfaceHolder mHolder;
	/**
	 * True while no capture is running. It is cleared before takePicture and set back only by a
	 * failure message, since success closes the screen.
	 */
	private boolean saved = true;
	/**
	 * Message codes mHandler switches on; a message with any other what value is only logged.
	 */
	public static final int MESSAGE_SAVE_SUCCESS = 4;
	public static final int MESSAGE_SAVE_FAILURE = 5;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			Log.i("wj", "拍照结束" + message.obj);
			switch (message.what) {
			// 保存失败
			case MESSAGE_SAVE_FAILURE:
				saved = true;
				Toast.makeText(CameraActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
				break;
			// 保存成功
			case MESSAGE_SAVE_SUCCESS:
				if (null != message.obj) {
					// The path goes into the image_path extra, which CropActivity.setBitmap reads;
					// the camera screen closes right after launching the crop screen.
					Intent intent = CropUnit.cropCameraImage(CameraActivity.this, CropUnit.CROP_TYPE_RECOGNIZE);
					intent.putExtra("image_path", message.obj.toString());
					startActivityForResult(intent, CropUnit.REQUEST_TYPE_CROP_SEARCH);
					finish();
				}
				break;
			}
		};
	};

	/**
	 * 初始化Surface
	 */
	private void initSurfaceView() {
		
		// The view with id surfaceView must implement CameraCallback; mSurfaceView and mCallback
		// both refer to this one object.
		mSurfaceView = (CameraCallback) this.findViewById(R.id.surfaceView);
		// 获得holder
		mHolder = mSurfaceView.getHolder();
		// 赋值mCallback
		mCallback = mSurfaceView;
		// Adding it to the holder lets it react to the surface being created, changed and
		// destroyed, as SurfaceHolder.Callback requires.
		mHolder.addCallback(mCallback);
		Log.i("wj", "mHolder:befor+ camera" + mSurfaceView.getCamera());
		// 点击事件
		mSurfaceView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// 设置点击事件
				if (event.getAction() == MotionEvent.ACTION_UP) {
					View autoFocusView = CameraActivity.this.findViewById(R.id.frameLayout_camera);
					// 自动聚焦
					mCallback.autoFocus(autoFocusView, event);
				}
				// Focus is requested only when the finger lifts, and returning true consumes the
				// whole touch gesture.
				return true;
			}
		});
		Log.i("wj", "mHolder:last2");

	}

	private void initView() {
		btnToAlbum = (ImageView) findViewById(R.id.btn_toalbum);
		btnToAlbum.setOnClickListener(this);
		btnTakeCamera = (ImageView) findViewById(R.id.btn_take_photo);
		btnTakeCamera.setOnClickListener(this);
		mBtnExitCamera = (ImageView) findViewById(R.id.btn_exit_camera);
		mBtnExitCamera.setOnClickListener(this);
		ckOpenLight = (CheckBox) findViewById(R.id.ck_flash_light);
		ckOpenLight.setOnCheckedChangeListener(this);
		// mCallback is only assigned inside initSurfaceView, and the flash and shutter handlers
		// use it, so this call must stay in view setup.
		initSurfaceView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CropUnit.onActivityResult(this, requestCode, resultCode, data);
		// CropUnit sees every result first. Only an OK result for the gallery pick started in
		// onClick, or for the camera, then opens cropping and closes the camera screen.
		if (Activity.RESULT_OK == resultCode && (CropUnit.REQUEST_TYPE_CAMERA_SEARCH == requestCode
				|| CropUnit.REQUEST_TYPE_GALLERY_SEARCH == requestCode)) {
			startActivity(CropUnit.cropCameraImage(this, CropUnit.CROP_TYPE_RECOGNIZE));
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean ischeckId) {
		// 检测手机是否支持闪光灯
		if (ischeckId) {
			// 是否支持闪光灯
			if (mCallback.isSupportedFlashMode()) {
				// 设置打开灯
				mCallback.SetFlashMode(1);
			} else {
				// The checkbox stays checked here, but its background is switched to the
				// closed-flashlight drawable.
				Toast.makeText(CameraActivity.this, "您的设备不支持闪光灯", Toast.LENGTH_SHORT).show();
				button.setBackgroundResource(R.drawable.check_close_flashlight);
			}

		} else { // 不打开
			mCallback.SetFlashMode(2);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 从相册拿取
		case R.id.btn_toalbum:
			startActivityForResult(CropUnit.getPhotoByGallery(this), CropUnit.REQUEST_TYPE_GALLERY_SEARCH);
			break;
		// 拍摄
		case R.id.btn_take_photo:
			// Two guards must pass before a capture starts: Common.isFastClick filters rapid
			// repeat taps, and saved filters taps while a capture is running.
			if (!Common.isFastClick()) {
				if (saved) {
					Log.i("wj", "进入拍照");
					saved = false;
					mCallback.takePicture(mHandler);
				}
			}

			break;
		// 退出拍摄
		case R.id.btn_exit_camera:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_camera);
		initView();

	}
}
