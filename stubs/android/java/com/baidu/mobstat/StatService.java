/*
 * Stand-in for the analytics service's StatService (an outside SDK that can't be had here).
 * It only logs the page visits the app reports; nothing is sent anywhere.
 */
package com.baidu.mobstat;

import android.support.v4.app.Fragment;
import android.util.Log;

public class StatService {

	private static final String TAG = "StatService";

	public static void onResume(Fragment fragment) {
		Log.d(TAG, "resume " + fragment.getClass().getSimpleName());
	}

	public static void onPause(Fragment fragment) {
		Log.d(TAG, "pause " + fragment.getClass().getSimpleName());
	}
}
