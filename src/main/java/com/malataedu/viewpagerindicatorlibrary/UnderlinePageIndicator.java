package com.malataedu.viewpagerindicatorlibrary;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served page indicator's UnderlinePageIndicator, under the name the layouts and screens use.
 */
public class UnderlinePageIndicator extends com.viewpagerindicator.UnderlinePageIndicator {

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
