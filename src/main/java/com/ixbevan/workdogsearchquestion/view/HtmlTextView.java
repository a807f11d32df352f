package com.ixbevan.workdogsearchquestion.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView that shows HTML with clickable links. It only keeps a touch that hit a link
 * (LocalLinkMovementMethod sets mLinkHit), so a tap elsewhere reaches the view under it, such as
 * a list row.
 */
public class HtmlTextView extends TextView {

	public boolean mLinkHit;

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param html the text to show
	 * @param useLocalDrawables kept for callers; pictures are not loaded
	 */
	public void setHtmlFromString(String html, boolean useLocalDrawables) {
		setText(Html.fromHtml(html));
		setMovementMethod(LocalLinkMovementMethod.getInstance());
		setFocusable(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mLinkHit = false;
		super.onTouchEvent(event);
		return mLinkHit;
	}
}
