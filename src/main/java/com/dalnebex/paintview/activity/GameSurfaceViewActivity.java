/*
 * Hosts a PaintView inside a layout and wires drawing controls around it: three spinners set the
 * pen type, size and colour, a toggle sets smoothing, and buttons undo, redo, clear, load a
 * picture and save the drawing. onCreate must build the view first (init) and only then the
 * widgets and spinners, because every listener writes straight into mPaintView. The undo and redo
 * buttons carry no state of their own: after each undo, redo, clear or load, upDateUndoRedo
 * re-reads canUndo and canRedo from the view. A picture can come from the gallery picker (request
 * code 1) or from a file path passed in the starting Intent. Both paths load it, reset the view
 * and refresh the buttons.
 */
package com.dalnebex.paintview.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.luo.lwy.adbanner.R;
import com.dalnebex.paintview.interfaces.PaintViewCallBack;
import com.dalnebex.paintview.utils.BitMapUtils;
import com.dalnebex.paintview.utils.PaintConstants;
import com.dalnebex.paintview.view.PaintView;
import com.software.malataedu.homeworkdog.common.CropUnit;

import java.io.File;
import java.io.InputStream;

public class GameSurfaceViewActivity extends Activity implements View.OnClickListener {

	private static final String[] m_penTypeString = new String[] {
			"PLAIN_PEN", "ERASER", "BLUR" };

	private static final int[] m_penType = new int[] { 1, 2, 3 };

	/**
	 * These sizes are both the labels shown in the size spinner and the values handed to
	 * setPenSize, so position 3 gives a pen size of 15.
	 */
	private static final Integer[] m_penSize = new Integer[] { 1, 5, 10, 15,
			20, 30 };

	/**
	 * Entry i here labels the colour at index i of m_penColor, so both arrays must keep the same
	 * length and order.
	 */
	private static final String[] m_penColorString = new String[] { "Color 1",
			"Color 2", "Color 3", "Color 4", "Color 5", "Color 6", "Color 7",
			"Color 8" };

	private static final Integer[] m_penColor = new Integer[] {
			PaintConstants.COLOR_1, PaintConstants.COLOR_2,
			PaintConstants.COLOR_3, PaintConstants.COLOR_4,
			PaintConstants.COLOR_5, PaintConstants.COLOR_6,
			PaintConstants.COLOR_7, PaintConstants.COLOR_8 };

	LinearLayout paintViewLayout = null;

	private Button mUndoBtn = null;
	private Button mRedoBtn = null;
	private Button mClearBtn = null;

	private Spinner mSPinerPenType = null;
	private Spinner mSPinerPensize = null;
	private Spinner mSPinerPenColor = null;

	private ToggleButton mToggleSmart = null;

	private Button mLoadBtn = null;
	private Button mSaveBtn = null;

	// paintView
	private PaintView mPaintView = null;
	/**
	 * Used as the file name on save and also shown as the save dialog's message.
	 */
	static final String SAVE_FILE_NAME = "savebitmap.png";

	// 切换PenType
	AdapterView.OnItemSelectedListener OnSpinerPenType = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// The spinner position indexes m_penType directly. The array order must
			// match m_penTypeString.
			mPaintView.setPenType(m_penType[position]);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	// 切换画笔时的Listener
	AdapterView.OnItemSelectedListener OnSpinerPenSize = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes m_penSize directly, because the spinner's adapter is built from
			// that same array.
			mPaintView.setPenSize(m_penSize[position]);

		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	// 切换颜色时的Listener
	AdapterView.OnItemSelectedListener OnSpinerPenColor = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes m_penColor, while the adapter shows m_penColorString, so the two
			// arrays are matched by index.
			mPaintView.setPenColor(m_penColor[position]);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	// toggle 平滑
	CompoundButton.OnCheckedChangeListener onToggleSmart = new ToggleButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isOpen) {
			mPaintView.setSmoothFlag(isOpen);
		}
	};

	/**
	 * 禁用重做btn
	 */
	private void disableRedoButton() {
		mRedoBtn.setEnabled(false);
	}

	private void disableUndoButton() {
		mUndoBtn.setEnabled(false);
	}

	/**
	 * 启用重做btn
	 */
	private void enableRedoButton() {
		mRedoBtn.setEnabled(true);
	}

	private void enableUndoButton() {
		mUndoBtn.setEnabled(true);
	}

	private String getDirPath() {

		// 创建保存目录
		File file = null;
		// Builds a fixed folder under the external storage root, ending in a slash.
		String dirPath = Environment.getExternalStorageDirectory().getPath()
				+ "/" + "gamesurfaceview" + "/";
		file = new File(dirPath);
		if (!file.exists()) {
			// If mkdirs fails, only a toast is shown. The path is still returned, so the caller
			// goes on to write into it.
			if (!file.mkdirs()) {
				Toast.makeText(this.getApplicationContext(), "create file error",
						Toast.LENGTH_LONG).show();
			}
		}
		return dirPath;
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Order matters: initPaintView adds the view to paintViewLayout, so the layout must be
		// looked up first, and initCallBack needs mPaintView to exist.
		initLayout();
		initPaintView();
		initCallBack();
	}

	/**
	 * 初始化callback
	 */
	private void initCallBack() {
		mPaintView.setCallBack(new PaintViewCallBack() {
			@Override
			public void onHasDraw() {
				// A fresh stroke makes undo available and redo unavailable. This is set directly
				// here, without asking the view through canUndo and canRedo.
				enableUndoButton();
				disableRedoButton();
			}

			@Override
			public void onTouchDown() {
				// 按下屏幕会调用此接口
			}
		});
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		paintViewLayout = (LinearLayout) findViewById(R.color.vpi__background_holo_dark);
	}

	/**
	 * 初始化PaintView
	 */
	private void initPaintView() {
		mPaintView = new PaintView(GameSurfaceViewActivity.this,
				1, 10, Color.GREEN, true);
		// The view is created in code and added to the layout, not inflated from XML, so
		// mPaintView is the only reference to it.
		paintViewLayout.addView(mPaintView);

		// 设置背景
		mPaintView.setBackgroundResource(R.drawable.about_selector);
	}

	/**
	 * 点击加载图片按钮
	 */
	private void onClickButtonLoad() {

		sendUpdateBroadCast();

		// 启动系统的图片浏览器
		startLoadActivity();

	}

	/**
	 * 通知媒体库更新
	 */
	private void sendUpdateBroadCast() {
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentFilter.addDataScheme("file");
		// This asks the media scanner to scan the external storage root, so a newly saved image
		// shows up in gallery pickers. MEDIA_MOUNTED is the system's own broadcast and may not be sent.
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://"
						+ Environment.getExternalStorageDirectory()
								.getAbsolutePath())));
	}

	private void spinerPenColorInit() {
		// Spiner载入PenColor
		ArrayAdapter<String> colorAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, m_penColorString);
		mSPinerPenColor.setAdapter(colorAdapter);
		mSPinerPenColor.setOnItemSelectedListener(OnSpinerPenColor);
		// Starts the colour spinner on the third entry, so m_penColor[2] is sent to the view once
		// the spinner reports its selection.
		mSPinerPenColor.setSelection(2);
	}

	private void spinerPenSizeInit() {
		// Spiner载入PenSize
		ArrayAdapter<Integer> sizeAdapter = new ArrayAdapter<Integer>(this,
				android.R.layout.simple_spinner_dropdown_item, m_penSize);
		mSPinerPensize.setAdapter(sizeAdapter);
		mSPinerPensize.setOnItemSelectedListener(OnSpinerPenSize);

	}

	private void spinerPenTypeInit() {
		// Spiner载入PenType
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, m_penTypeString);
		mSPinerPenType.setAdapter(typeAdapter);
		mSPinerPenType.setOnItemSelectedListener(OnSpinerPenType);
	}

	private void startLoadActivity() {
		// 启动系统的图片浏览器
		Intent getAlbum = new Intent();
		getAlbum.setType("image/*");
		getAlbum.setAction(Intent.ACTION_GET_CONTENT);
		// The request code 1 here is the value onActivityResult switches on. The two must stay
		// equal or picked images are ignored.
		startActivityForResult(getAlbum, 1);
	}

	/**
	 * 不同的动作使用不同的返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {

				Uri originalUri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					// 获取Bitmap.Options对象
					BitmapFactory.Options options = new BitmapFactory.Options();
					// This first pass only reads the image size into outWidth/outHeight and builds
					// no bitmap. The stream is opened again below because this pass has already
					// read from the first one. Each stream is closed after its pass.
					options.inJustDecodeBounds = true;
					try (InputStream in = cr.openInputStream(originalUri)) {
						BitmapFactory.decodeStream(in, null, options);
					}

					// 判断是否被压缩以及计算inSampleSize
					int srcWidth = options.outWidth;
					int srcHeight = options.outHeight;
					// Each ratio rounds up how many times the image is larger than the view. For
					// example, a 4000x3000 image in a 1000x800 view gives a widthRatio of 4 and a
					// heightRatio of ceil(3.75) = 4.
					int widthRatio = (int) Math.ceil(srcWidth
							/ (float) mPaintView.getWidth());
					int heightRatio = (int) Math.ceil(srcHeight
							/ (float) mPaintView.getHeight());
					// Sampling is applied only when both sides exceed the view. The larger ratio
					// is then taken, so both sides fit: 4000x3000 into 1000x800 decodes at a
					// sample size of 4. A 2000x500 image gives ratios of 2 and 1, so it is decoded
					// at full size.
					if (widthRatio > 1 && heightRatio > 1) {
						if (widthRatio > heightRatio) {
							options.inSampleSize = widthRatio;
						} else {
							options.inSampleSize = heightRatio;
						}
					}
					// This must be reset before the second pass, or the decoder would again return
					// only bounds and no bitmap.
					options.inJustDecodeBounds = false;
					Bitmap loadbitmap;
					try (InputStream in = cr.openInputStream(originalUri)) {
						loadbitmap = BitmapFactory.decodeStream(in, null, options);
					}
					mPaintView.loadBitmap(loadbitmap);

					// 复位画笔状态，复位undo 操作
					mPaintView.resetState();

					// 更新按钮状态
					upDateUndoRedo();
					
					// 回收bitmap资源
					if(loadbitmap != null && !loadbitmap.isRecycled()){
						loadbitmap.recycle();
					}

				} catch (Exception e) {
					// On any failure while opening or decoding, a toast tells the user and the
					// method returns early. The drawing and button state are left as they were.
					Toast.makeText(this, R.string.pic_error, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			break;
		}
		// Reached for every request code, except when decoding failed and the method returned
		// early.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 撤销、重做、清空、加载、保存按钮的点击处理
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.color.vpi__background_holo_light:
			// The case ids match the ids the buttons were looked up with in widgetInit. Each of
			// the first three actions ends with upDateUndoRedo, so the buttons follow the view's
			// history.
			mPaintView.undo();

			// 更新按钮状态
			upDateUndoRedo();
			break;
		case R.color.vpi__bright_foreground_holo_dark:
			mPaintView.redo();

			// 更新按钮状态
			upDateUndoRedo();
			break;
		case R.color.vpi__bright_foreground_holo_light:
			// Clearing also goes through upDateUndoRedo, so whether it can be undone is decided by
			// the view, not here.
			mPaintView.clearAll();

			// 更新按钮状态
			upDateUndoRedo();
			break;
		case R.color.default_circle_indicator_fill_color:
			onClickButtonLoad();
			break;
		case R.color.default_circle_indicator_page_color:

			// Saving happens only after confirmation. A null negative listener just closes the
			// dialog with nothing written.
			new AlertDialog.Builder(GameSurfaceViewActivity.this)
					.setTitle("\ufffd\ufffd\ufffd\ufffd\u037c\u01ac")
					.setMessage(SAVE_FILE_NAME)
					.setPositiveButton("ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String dirPath = getDirPath();

									// Writes the view's current bitmap to the folder from
									// getDirPath. The scan broadcast follows so the new file can
									// be found by the gallery picker used for loading.
									BitMapUtils.saveToSdCard(dirPath + "/"
											+ SAVE_FILE_NAME,
											mPaintView.saveBitmap());
									sendUpdateBroadCast();
								}
							}).setNegativeButton("cancle", null).create()
					.show();
			break;
		}
	}

	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_surface_view);
		// init must run before widgetInit and the spinner setup, because their listeners call
		// mPaintView.
		init();
		widgetInit();
		spinerPenSizeInit();
		spinerPenColorInit();
		spinerPenTypeInit();
		// 涂鸦CropUnit.tuYaImage送来的图片
		String imagePath = getIntent().getStringExtra(CropUnit.EXTRA_IMAGE_PATH);
		// An empty path is treated like a missing extra. Otherwise this follows the same load,
		// reset and refresh steps as a picked picture, but it decodes the file at full size with
		// no sampling.
		if (imagePath != null && imagePath.length() > 0) {
			mPaintView.loadBitmap(BitmapFactory.decodeFile(imagePath));
			mPaintView.resetState();
			upDateUndoRedo();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.doodle, menu);
		return true;
	}

	/**
	 * 初始化控件
	 */
	private void widgetInit() {

		// redo和undo初始化
		// undo
		mUndoBtn = (Button) findViewById(R.color.vpi__background_holo_light);
		// Both history buttons start disabled. They are enabled later by a drawing callback or by
		// upDateUndoRedo.
		mUndoBtn.setEnabled(false);

		// redo
		mRedoBtn = (Button) findViewById(R.color.vpi__bright_foreground_holo_dark);
		mRedoBtn.setEnabled(false);

		// 清空所有
		mClearBtn = (Button) findViewById(R.color.vpi__bright_foreground_holo_light);

		// 设置按钮点击事件
		mUndoBtn.setOnClickListener(this);
		mRedoBtn.setOnClickListener(this);
		mClearBtn.setOnClickListener(this);

		mSPinerPenType = (Spinner) findViewById(R.color.vpi__bright_foreground_disabled_holo_dark);

		// 笔大小
		mSPinerPensize = (Spinner) findViewById(R.color.vpi__bright_foreground_disabled_holo_light);

		// 颜色
		mSPinerPenColor = (Spinner) findViewById(R.color.vpi__bright_foreground_inverse_holo_dark);

		// 平滑开关
		mToggleSmart = (ToggleButton) findViewById(R.color.vpi__bright_foreground_inverse_holo_light);
		// The listener is attached before setChecked(true), so a change of checked state here
		// reaches the view as setSmoothFlag(true).
		mToggleSmart.setOnCheckedChangeListener(onToggleSmart);
		mToggleSmart.setChecked(true);

		// 添加切换文字
		mToggleSmart.setText("\u0532\ufffd\ufffd");
		mToggleSmart.setTextOn("\u0532\ufffd\ufffd");
		mToggleSmart.setTextOff("\ufffd\ufffd\u0532\ufffd\ufffd");

		// 加载图片
		mLoadBtn = (Button) findViewById(R.color.default_circle_indicator_fill_color);
		mLoadBtn.setOnClickListener(this);

		// 保存图片
		mSaveBtn = (Button) findViewById(R.color.default_circle_indicator_page_color);
		mSaveBtn.setOnClickListener(this);
	}

	/**
	 * 更新Undo/redo状态
	 */
	private void upDateUndoRedo() {
		// Each button mirrors the view's own answer, so calling this after any history change
		// keeps them consistent.
		if (mPaintView.canUndo()) {
			enableUndoButton();
		} else {
			disableUndoButton();
		}
		if (mPaintView.canRedo()) {
			enableRedoButton();
		} else {
			disableRedoButton();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The switch has no cases, so every menu item falls through and is reported as handled by
		// returning true.
		switch (id) {
		}
		return true;
	}
}
