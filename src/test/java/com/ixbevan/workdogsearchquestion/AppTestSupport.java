package com.ixbevan.workdogsearchquestion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.webkit.WebView;

import com.software.malataedu.homeworkdog.config.Common;
import com.software.malataedu.homeworkdog.engine.EngineFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.function.BooleanSupplier;

import qaserver.QaServer;

/** What the app finds on a device and the tests set up here: storage, the server, a seen guide. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the question stand-in once per run at the port qa.base.url names. */
	public static void startQaServer() throws Exception {
		if (System.getProperty("qa.server.started") == null) {
			QaServer.start(java.net.URI.create(System.getProperty("qa.base.url")).getPort());
			System.setProperty("qa.server.started", "true");
		}
	}

	/** A device has a storage volume; Robolectric's storage manager starts with none. */
	public static File addStorage() {
		Context context = RuntimeEnvironment.getApplication();
		File root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		StorageManager storage = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("sd", root, "SD",
				UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
		return root;
	}

	/** Storage, the question stand-in and the engine, as the main screen leaves them. */
	public static void startEngine() throws Exception {
		addStorage();
		startQaServer();
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		EngineFile.initEngine(activity, Common.getRootPath(activity));
	}

	/** The HTML a web view was last given. */
	public static String html(Activity activity, int webViewId) {
		ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL();
		return data == null ? "" : data.data;
	}

	public static void markGuideSeen() {
		RuntimeEnvironment.getApplication().getSharedPreferences(GuideActivity.SHAREDPREFERENCES_NAME, 0)
				.edit().putString("guide_activity", "false").commit();
	}

	/** Runs the main looper until the condition holds (network answers arrive on it). */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		idleUntil(() -> System.currentTimeMillis() >= end);
	}
}
