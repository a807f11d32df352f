package com.dalnebex.paintview.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class BitMapUtils {

	/**
	 * Writes the bitmap as a PNG file at path, making its folder when needed.
	 */
	public static void saveToSdCard(String path, Bitmap bitmap) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			Log.e("BitMapUtils", "save " + path, e);
		}
	}
}
