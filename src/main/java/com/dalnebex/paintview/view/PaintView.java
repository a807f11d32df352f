package com.dalnebex.paintview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.dalnebex.paintview.interfaces.PaintViewCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing surface: touch strokes with a pen, an eraser or a blurred pen over an optional loaded
 * picture, with undo and redo of whole strokes.
 */
public class PaintView extends View {

	private static final int PEN_ERASER = 2;
	private static final int PEN_BLUR = 3;

	private int mPenType;
	private int mPenSize;
	private int mPenColor;
	private boolean mSmooth;
	private PaintViewCallBack mCallBack;

	/** the picture: the loaded bitmap with every kept stroke drawn on it */
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Bitmap mLoaded;

	private final List<Stroke> mStrokes = new ArrayList<Stroke>();
	private final List<Stroke> mRedoStrokes = new ArrayList<Stroke>();
	private Stroke mCurrent;
	private float mLastX;
	private float mLastY;

	private static class Stroke {
		final Path path = new Path();
		final Paint paint;

		Stroke(Paint paint) {
			this.paint = paint;
		}
	}

	/**
	 * @param penType 1 pen, 2 eraser, 3 blurred pen
	 */
	public PaintView(Context context, int penType, int penSize, int penColor, boolean smooth) {
		super(context);
		mPenType = penType;
		mPenSize = penSize;
		mPenColor = penColor;
		mSmooth = smooth;
	}

	public void setPenType(int penType) {
		mPenType = penType;
	}

	public void setPenSize(int penSize) {
		mPenSize = penSize;
	}

	public void setPenColor(int penColor) {
		mPenColor = penColor;
	}

	public void setSmoothFlag(boolean smooth) {
		mSmooth = smooth;
	}

	public void setCallBack(PaintViewCallBack callBack) {
		mCallBack = callBack;
	}

	private Paint newPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(mPenSize);
		paint.setColor(mPenColor);
		if (PEN_ERASER == mPenType) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		} else if (PEN_BLUR == mPenType) {
			paint.setMaskFilter(new BlurMaskFilter(Math.max(1, mPenSize), BlurMaskFilter.Blur.NORMAL));
		}
		return paint;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			redraw();
		}
	}

	/** Draws the picture anew: the loaded bitmap fitted into the view, then the strokes. */
	private void redraw() {
		if (mCanvas != null) {
			mBitmap.eraseColor(Color.TRANSPARENT);
			if (mLoaded != null) {
				float scale = Math.min(mBitmap.getWidth() / (float) mLoaded.getWidth(),
						mBitmap.getHeight() / (float) mLoaded.getHeight());
				float w = mLoaded.getWidth() * scale;
				float h = mLoaded.getHeight() * scale;
				float left = (mBitmap.getWidth() - w) / 2;
				float top = (mBitmap.getHeight() - h) / 2;
				mCanvas.drawBitmap(mLoaded, null, new RectF(left, top, left + w, top + h), null);
			}
			for (Stroke stroke : mStrokes) {
				mCanvas.drawPath(stroke.path, stroke.paint);
			}
			if (mCurrent != null) {
				mCanvas.drawPath(mCurrent.path, mCurrent.paint);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mCallBack != null) {
				mCallBack.onTouchDown();
			}
			mCurrent = new Stroke(newPaint());
			mCurrent.path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mCurrent == null) {
				return true;
			}
			if (mSmooth) {
				mCurrent.path.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
			} else {
				mCurrent.path.lineTo(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mCurrent == null) {
				return true;
			}
			mCurrent.path.lineTo(x, y);
			mStrokes.add(mCurrent);
			mCurrent = null;
			mRedoStrokes.clear();
			redraw();
			if (mCallBack != null) {
				mCallBack.onHasDraw();
			}
			return true;
		default:
			return true;
		}
		mLastX = x;
		mLastY = y;
		redraw();
		return true;
	}

	public void undo() {
		if (canUndo()) {
			mRedoStrokes.add(mStrokes.remove(mStrokes.size() - 1));
			redraw();
		}
	}

	public void redo() {
		if (canRedo()) {
			mStrokes.add(mRedoStrokes.remove(mRedoStrokes.size() - 1));
			redraw();
		}
	}

	public boolean canUndo() {
		return !mStrokes.isEmpty();
	}

	public boolean canRedo() {
		return !mRedoStrokes.isEmpty();
	}

	/** Clears the strokes, their history and the loaded picture. */
	public void clearAll() {
		mLoaded = null;
		resetState();
	}

	/** Drops the stroke in progress and the undo and redo history. */
	public void resetState() {
		mCurrent = null;
		mStrokes.clear();
		mRedoStrokes.clear();
		redraw();
	}

	/** Shows a copy of the bitmap as the picture to draw on. */
	public void loadBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			mLoaded = bitmap.copy(Bitmap.Config.ARGB_8888, false);
			redraw();
		}
	}

	/** A copy of the picture as it stands, or null before the view has a size. */
	public Bitmap saveBitmap() {
		return mBitmap == null ? null : mBitmap.copy(Bitmap.Config.ARGB_8888, false);
	}
}
