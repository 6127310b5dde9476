/*
 * Turns touches on a LinkTextView into pressed highlighting and clicks. An ACTION_DOWN over a
 * LinkSpan marks that span pressed and consumes the event. A move off that span clears the press,
 * and any other action clears it and redraws. Separately, an ACTION_UP over any ClickableSpan
 * fires that span's onClick.
 */
package com.alterel.ncmanager.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class LinkTouchListener implements View.OnTouchListener {

	final LinkTextView linkView;
	final TextView textView;

	LinkTouchListener(final LinkTextView linkView, final TextView textView) {
		this.linkView = linkView;
		this.textView = textView;
	}

	private LinkTextView.LinkSpan activeSpan;

	private LinkTextView.LinkSpan findSpanAt(final TextView widget, Spannable buffer,
			final MotionEvent event) {
    	int x = (int) event.getX();
    	int y = (int) event.getY();
    	// Event coordinates are relative to the view; removing padding and adding scroll gives
    	// layout coordinates. For example, x 50 with left padding 10 and no scroll hits layout x
    	// 40.
    	x -= widget.getTotalPaddingLeft();
    	y -= widget.getTotalPaddingTop();
    	x += widget.getScrollX();
    	y += widget.getScrollY();
    	Layout layout = widget.getLayout();
    	int line = layout.getLineForVertical(y);
    	int off = layout.getOffsetForHorizontal(line, x);

		LinkTextView.LinkSpan[] spans = buffer.getSpans(off, off, LinkTextView.LinkSpan.class);
		return spans.length > 0 ? spans[0] : null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		TextView widget = (TextView) v;
		CharSequence text = widget.getText();
		// The Spannable copy holds the same span objects as the text, so pressed state set through
		// it reaches the spans the view draws.
		Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			activeSpan = findSpanAt(textView, buffer, event);
			if (activeSpan != null) {
				activeSpan.setPressedState(true);
				Selection.setSelection(buffer, buffer.getSpanStart(activeSpan),
						buffer.getSpanEnd(activeSpan));
				linkView.invalidate();
				return true;
			}

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			LinkTextView.LinkSpan touchedSpan = findSpanAt(textView, buffer, event);

			// The move is consumed only when the press is dropped; moves that stay on the span
			// fall through and end up returning false.
			if (activeSpan != null && touchedSpan != activeSpan) {
				activeSpan.setPressedState(false);
				activeSpan = null;
				Selection.removeSelection(buffer);
				return true;
			}

		} else {
			if (activeSpan != null) {
				activeSpan.setPressedState(false);
			}

			activeSpan = null;
			Selection.removeSelection(buffer);
			linkView.invalidate();
		}

        int action = event.getAction();

        // An ACTION_DOWN reaches this point only when no LinkSpan was hit. An ACTION_UP fires the
        // first ClickableSpan at the lifted point, whether or not the press started on it.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP && link.length>0) {
                    link[0].onClick(widget);
                }
                return true;
            }
        }

		// Returning false lets the view handle touches that hit no span.
		return false;

	}

}
