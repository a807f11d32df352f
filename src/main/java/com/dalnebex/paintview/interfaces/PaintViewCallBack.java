package com.dalnebex.paintview.interfaces;

/**
 * What a PaintView tells its screen.
 */
public interface PaintViewCallBack {

	/** A stroke was finished. */
	void onHasDraw();

	/** The screen was touched. */
	void onTouchDown();
}
