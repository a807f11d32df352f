package com.ixbevan.workdogsearchquestion;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Pictures the tests make, and a gallery that hands out a file's path as a picked picture does. */
public final class TestPictures {

	private TestPictures() {
	}

	/** A white JPEG with the lines of text printed large in black (empty: a blank page). */
	public static File printed(File file, String... lines) throws Exception {
		BufferedImage image = new BufferedImage(900, 200 + 110 * lines.length, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(Color.BLACK);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(new Font("WenQuanYi Micro Hei", Font.PLAIN, 64));
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 150, 170 + 110 * i);
		}
		g.dispose();
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/** A JPEG whose left half is red and right half blue. */
	public static File halves(File file) throws Exception {
		BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 200, 200);
		g.setColor(Color.BLUE);
		g.fillRect(200, 0, 200, 200);
		g.dispose();
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/** Answers a query for a picked picture with the path in {@link #picked}. */
	public static class Gallery extends ContentProvider {
		public static final Uri PICTURE = Uri.parse("content://test.gallery/images/1");
		public static String picked;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
