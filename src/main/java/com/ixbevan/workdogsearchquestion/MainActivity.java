/*
 * Acts as the entry point. Until the guide has been seen, it hands straight over to the guide
 * screen. Afterwards it readies the engine store, asks for the device id, and opens one screen for
 * each of four buttons through a single click handler.
 */
package com.ixbevan.workdogsearchquestion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnebex.paintview.activity.GameSurfaceViewActivity;
import com.loopj.android.http.QAAsyncHttp;
import com.software.malataedu.homeworkdog.config.Common;
import com.software.malataedu.homeworkdog.engine.EngineFile;

/**
 * The launcher: shows the guide until it was seen, then the main screen with one button for each
 * part of the app.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GuideActivity stores the string "false" once its last page was left.
		String guide = getSharedPreferences(GuideActivity.SHAREDPREFERENCES_NAME, MODE_PRIVATE).getString("guide_activity", "");
		// Any other value counts as unseen, including the empty default before the guide has ever
		// run.
		if (!"false".equals(guide)) {
			startActivity(new Intent(this, GuideActivity.class));
			// Returning right after finish keeps the engine setup and layout from running for a
			// screen that is already closing.
			finish();
			return;
		}
		// This must run before a picture is taken, since the camera view reads the app path from
		// this store and reports failure while it is null.
		EngineFile.initEngine(this, Common.getRootPath(this));
		QAAsyncHttp.getDeviceId();
		setContentView(R.layout.activity_main);
		findViewById(R.id.btn_photo_search).setOnClickListener(this);
		findViewById(R.id.btn_history).setOnClickListener(this);
		findViewById(R.id.btn_about).setOnClickListener(this);
		findViewById(R.id.btn_doodle).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_photo_search:
			startActivity(new Intent(this, CameraActivity.class));
			break;
		case R.id.btn_history:
			startActivity(new Intent(this, BrowseRecordAct.class));
			break;
		case R.id.btn_about:
			startActivity(new Intent(this, AboutSearchQuestion.class));
			break;
		case R.id.btn_doodle:
			startActivity(new Intent(this, GameSurfaceViewActivity.class));
			break;
		}
	}
}
