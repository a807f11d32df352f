/*
 * EngineFile keeps values that are read back by type as bytes; start adds storage through
 * AppTestSupport and initialises the engine at Common.getRootPath. The tests check the app path
 * and key set on start, null for a value never set, that the protocol encoding round-trips Chinese
 * text, and that settings saved through SettingConfig come back after the engine is initialised
 * again.
 */
package com.ixbevan.workdogsearchquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Environment;

import com.software.malataedu.homeworkdog.config.Common;
import com.software.malataedu.homeworkdog.config.SettingConfig;
import com.software.malataedu.homeworkdog.engine.EngineFile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** The engine's kept values and protocol encoding, and the settings saved through it. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	private static Activity start() {
		// Storage has to exist before the root path is taken from it.
		AppTestSupport.addStorage();
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		EngineFile.initEngine(activity, Common.getRootPath(activity));
		return activity;
	}

	@Test
	public void startSetsTheAppPathAndKeyAndUnsetValuesAreNull() {
		start();
		String appPath = new String(EngineFile.getEngineType(EngineFile.ENGINE_TYPE_APPPATH, null));
		assertEquals(Common.getRootPath() + "homeworkdog/", appPath);
		assertEquals(true, new File(appPath).isDirectory());
		assertEquals("homeworkdog", new String(EngineFile.getEngineType(EngineFile.ENGINE_TYPE_APIKEY, null)));
		// No login has been saved, so the type reads back as null rather than as empty bytes.
		assertNull(EngineFile.getEngineType(EngineFile.ENGINE_TYPE_LOGIN, null));
	}

	@Test
	public void withoutAVolumePathTheRootIsTheExternalStorageDirectory() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// No storage is added here, so the root path falls back to the external storage directory
		// plus a slash.
		assertEquals(Environment.getExternalStorageDirectory().getPath() + "/", Common.getRootPath(activity));
	}

	@Test
	public void encodingRoundTripsChineseText() {
		String text = "{\"q\":\"解方程：x² - 5x + 6 = 0\"}";
		String encoded = EngineFile.encodeEngine(text.getBytes(StandardCharsets.UTF_8));
		// The encoded form uses only the Base64 alphabet; decoding it gives back the text with its
		// Chinese characters and superscript.
		assertEquals(true, encoded.matches("[A-Za-z0-9+/=]+"));
		assertEquals(text, EngineFile.decodeEngineByteStr(encoded.getBytes(StandardCharsets.US_ASCII)));
	}

	@Test
	public void savedSettingsCanBeReadBack() throws Exception {
		Activity activity = start();
		SettingConfig.setUserDevice("device-77");
		SettingConfig.setUserUUId("u-1");
		SettingConfig.saveSettingConfig();
		// Initialising the engine again makes the values read below the ones saveSettingConfig
		// stored.
		EngineFile.initEngine(activity, Common.getRootPath(activity));
		assertEquals("device-77", new String(EngineFile.getEngineType(EngineFile.ENGINE_TYPE_DEVICEID, null)));
		JSONObject login = new JSONObject(new String(EngineFile.getEngineType(EngineFile.ENGINE_TYPE_LOGIN, null)));
		assertEquals("u-1", login.getString("UserUUId"));
		// With no login type set, the saved login holds the visitor type.
		assertEquals(SettingConfig.LOGIN_BY_VISITOR, login.getInt("LoginType"));
	}
}
