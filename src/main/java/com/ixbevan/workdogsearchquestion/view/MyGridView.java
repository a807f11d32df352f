package com.ixbevan.workdogsearchquestion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义GridView组件(显示优化)
 *
 */
public class MyGridView extends GridView {

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public MyGridView(Context context) {
		super(context);
	}

	/**
	 * 构造方法
	 *
	 * @param context
	 * @param attrs
	 */
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 构造方法
	 *
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 以AT_MOST的极大高度测量，使GridView完整展开所有项
	 * 
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 size bits of a
		// MeasureSpec; AT_MOST with it lets all rows be measured, so the grid is not scrolled
		// inside a parent that scrolls.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
