/*
 * A text view that registers itself for its Activity's context menu. When text comes in through
 * setText(String), it swaps each URL span for a clickable span. That span opens the link in
 * WebViewActivity, titled with the app name. Each constructor casts the context to Activity, so
 * the view must be created with an Activity context.
 */
package com.selnoren.taxi.driver.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;

public class HyperlinkTextView extends TextView {

	public HyperlinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		Activity activity = (Activity) getContext();
		activity.registerForContextMenu(this);

	}

	public HyperlinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Activity activity = (Activity) getContext();
		activity.registerForContextMenu(this);
	}

	public HyperlinkTextView(Context context) {
		super(context);
		Activity activity = (Activity) getContext();
		activity.registerForContextMenu(this);
	}

	// Replaces URL spans with spans that open the link in the in-app web view
	public final void setText(String text) {
		super.setText(text);
		CharSequence msg = getText();
		// Plain, non-spannable text is left as set, and so is spannable text with no URL spans.
		if (msg instanceof Spannable) {
			Spannable spanText = (Spannable) msg;
			URLSpan[] urls = spanText.getSpans(0, spanText.length(), URLSpan.class);
			if (urls == null || urls.length < 1)
				return;

			SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
			// All spans are cleared, not only URL spans. Each new span's range is read from the
			// original text, which still holds the old spans.
			ssb.clearSpans();
			for (int i = 0; i < urls.length; i++) {
				String url = urls[i].getURL();
				ssb.setSpan(new UrlLinkSpan(url), spanText.getSpanStart(urls[i]), spanText.getSpanEnd(urls[i]),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}

			super.setText(ssb);
		}
	}

	final class UrlLinkSpan extends ClickableSpan {
		private String url;

		public UrlLinkSpan(String url) {
			this.url = url;
			if (!this.url.startsWith("http://") && !this.url.startsWith("https://")
					&& !this.url.startsWith("mailto:") && !this.url.startsWith("tel:"))
				this.url = "http://" + this.url;
		}

		@Override
		public void onClick(View v) {
			Context ctx = HyperlinkTextView.this.getContext();
			WebViewActivity.startWebViewActivity(ctx, ctx.getString(R.string.app_name), url);
		}
	}
}
