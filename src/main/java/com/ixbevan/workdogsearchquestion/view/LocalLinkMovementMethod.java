/*
 * Handles touches on a TextView's text by turning each touch point into a character offset and
 * looking for a ClickableSpan at that offset. A press over a link selects the link's text, a
 * release over it runs the link's onClick, and in both cases an HtmlTextView is flagged and the
 * event is consumed. A press or release away from any link clears the selection, scrolls through
 * Touch and returns false, so the view can handle the event too.
 */
package com.ixbevan.workdogsearchquestion.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LocalLinkMovementMethod extends LinkMovementMethod {

    static LocalLinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        return getLocalInstance();
    }

    /**
     * Creates one shared instance on first use; getInstance returns the same object.
     */
    public static LocalLinkMovementMethod getLocalInstance() {
        if (sInstance == null) sInstance = new LocalLinkMovementMethod();
        return sInstance;
    }

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
         int action = event.getAction();

         if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
             int x = (int) event.getX();
             int y = (int) event.getY();

             // Converts from view to text coordinates. With a left padding of 10 and scrollX of
             // 30, a touch at x=50 maps to 50-10+30=70.
             x -= widget.getTotalPaddingLeft();
             y -= widget.getTotalPaddingTop();

             x += widget.getScrollX();
             y += widget.getScrollY();

             Layout layout = widget.getLayout();
             int line = layout.getLineForVertical(y);
             int off = layout.getOffsetForHorizontal(line, x);

             // A zero-width range returns the spans covering that offset. Only the first one is
             // used.
             ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }

                if (widget instanceof HtmlTextView) {
                    ((HtmlTextView) widget).mLinkHit = true;
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            }
        }
        // Moves, cancels and all other actions go straight to Touch, which scrolls the text.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
