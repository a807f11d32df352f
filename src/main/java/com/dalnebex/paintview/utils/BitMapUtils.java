package com.dalnebex.paintview.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;

public class BitMapUtils {

	/**
	 * Writes the bitmap as a PNG file at path.
	 */
	public static void saveToSdCard(String path, Bitmap bitmap) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			Log.e("BitMapUtils", "save " + path, e);
		}
	}
}
