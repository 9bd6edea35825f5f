/*
 * A TextView that replaces its URL spans with LinkSpan objects when text is set through
 * setText(String). On a long press it reports its full text to an InputListener. It also registers
 * itself for the hosting activity's context menu.
 */
package com.selnoren.groupchat.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class HyperlinkTextView extends TextView implements View.OnLongClickListener {

	
	InputListener textLongClickProxy = null;
	
	private String lastText = null;
	
	public HyperlinkTextView(Context context) {
		super(context);
		registerListeners();
	}
	
	public HyperlinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
    	registerListeners();
	}

	public HyperlinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
    	registerListeners();
	}
	
	private void registerListeners() {
		((Activity) getContext()).registerForContextMenu(this);
		setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		lastText = getText().toString();
		if (textLongClickProxy != null) textLongClickProxy.afterInput(lastText);
		// Returning false leaves the long press unconsumed, so the context menu registered above
		// can still open.
		return false;
	}

	public void setOnTextLongClickProxy(InputListener l) {
		textLongClickProxy = l;
	}
	
    /**
     * Only this String overload does the rewrite; calls with a CharSequence argument go straight
     * to TextView.
     */
    public final void setText(String s) {
    	super.setText(s);
    	CharSequence text = getText();
		if (text instanceof Spannable) {
			Spannable sp = (Spannable)text;
	        URLSpan[] spans = sp.getSpans(0, sp.length(), URLSpan.class);
	        if (spans != null && spans.length > 0) {
	            SpannableStringBuilder style = new SpannableStringBuilder(text);
	            // clearSpans strips every span from the copy, not only URLSpans, before LinkSpans
	            // are placed over the same start and end offsets.
	            style.clearSpans();
	            for (int i = 0; i < spans.length; i++) {
	            	String url = spans[i].getURL();
	                style.setSpan(new LinkSpan(this, url), sp.getSpanStart(spans[i]), sp.getSpanEnd(spans[i]), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	            }
            	// The text is set a second time, now carrying the LinkSpans.
            	super.setText(style);
	        }
		}
    }

}
