package com.dalnebex.paintview.utils;

/**
 * The doodle screen's eight pen colours.
 */
public class PaintConstants {
	public static final int COLOR_1 = 0xFF000000; // black
	public static final int COLOR_2 = 0xFFE53935; // red
	public static final int COLOR_3 = 0xFF43A047; // green
	public static final int COLOR_4 = 0xFF1E88E5; // blue
	public static final int COLOR_5 = 0xFFFDD835; // yellow
	public static final int COLOR_6 = 0xFF8E24AA; // purple
	public static final int COLOR_7 = 0xFFFB8C00; // orange
	public static final int COLOR_8 = 0xFF6D4C41; // brown
}
