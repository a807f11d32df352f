package com.software.malataedu.homeworkdog.engine;

import android.app.Activity;
import android.util.Log;

import com.ixbevan.workdogsearchquestion.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The engine's store of values by type, and the question server's protocol encoding.
 */
public class EngineFile {

	private static final String TAG = "EngineFile";

	public static final int ENGINE_TYPE_APIKEY = 1;
	public static final int ENGINE_TYPE_APPPATH = 2;
	public static final int ENGINE_TYPE_DEVICEID = 3;
	public static final int ENGINE_TYPE_LOGIN = 4;

	private static final String APP_FOLDER = "homeworkdog/";

	private static final Map<Integer, byte[]> sValues = new HashMap<Integer, byte[]>();

	private static String sAppPath = null;

	/**
	 * Makes the app folder under rootPath and takes the API key from the app's resources. Values
	 * kept earlier are read back from the app folder when asked for.
	 */
	public static synchronized void initEngine(Activity activity, String rootPath) {
		sValues.clear();
		sAppPath = rootPath + APP_FOLDER;
		File folder = new File(sAppPath);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			Log.e(TAG, "can't make " + sAppPath);
		}
		sValues.put(ENGINE_TYPE_APPPATH, sAppPath.getBytes(StandardCharsets.UTF_8));
		sValues.put(ENGINE_TYPE_APIKEY, activity.getString(R.string.qa_api_key).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * With data, keeps it for that type (also in the app folder) and returns it; with null,
	 * returns what is kept for the type, or null.
	 */
	public static synchronized byte[] getEngineType(int type, byte[] data) {
		if (data != null) {
			sValues.put(type, data);
			if (sAppPath != null) {
				try (FileOutputStream out = new FileOutputStream(valueFile(type))) {
					out.write(data);
				} catch (Exception e) {
					Log.e(TAG, "can't keep value " + type, e);
				}
			}
			return data;
		}
		byte[] value = sValues.get(type);
		if (value == null && sAppPath != null && valueFile(type).isFile()) {
			try {
				value = Files.readAllBytes(valueFile(type).toPath());
				sValues.put(type, value);
			} catch (Exception e) {
				Log.e(TAG, "can't read value " + type, e);
			}
		}
		return value;
	}

	private static File valueFile(int type) {
		return new File(sAppPath, "engine_" + type);
	}

	/** The protocol encoding: Base64 of the bytes. */
	public static String encodeEngine(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** Decodes a body in the protocol encoding to its UTF-8 text, or null when it is not in it. */
	public static String decodeEngineByteStr(byte[] data) {
		String text = new String(data, StandardCharsets.US_ASCII).trim();
		try {
			return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
