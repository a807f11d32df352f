package com.software.malataedu.homeworkdog.engine;

import android.util.Log;

import net.sourceforge.tess4j.Tesseract;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Text recognition. The work is handed to Tesseract through tess4j, with Debian's libtesseract5
 * and its Simplified Chinese and English data.
 */
public class EngineOCR {

	private static final String TAG = "EngineOCR";
	private static final String DATA_PATH = "/usr/share/tesseract-ocr/5/tessdata";
	private static final String LANGUAGES = "chi_sim+eng";

	/**
	 * The text recognised in the image, or null when there is none or the file can't be read.
	 */
	public static String getResultByImagePath(String path) {
		// A missing data path crashes Tesseract in native code, so it is checked first.
		if (path == null || !new File(DATA_PATH, "chi_sim.traineddata").isFile()
				|| !new File(DATA_PATH, "eng.traineddata").isFile()) {
			return null;
		}
		try {
			BufferedImage image = ImageIO.read(new File(path));
			if (image == null) {
				return null;
			}
			Tesseract tesseract = new Tesseract();
			tesseract.setDatapath(DATA_PATH);
			tesseract.setLanguage(LANGUAGES);
			String text = tesseract.doOCR(image).trim();
			return text.isEmpty() ? null : text;
		} catch (Exception e) {
			Log.e(TAG, "recognise " + path, e);
			return null;
		}
	}
}
