/*
 * Clickable text span that gives a link target a scheme if it lacks one and, on click, passes it
 * to the owning HyperlinkTextView's proxy.
 */
package com.selnoren.groupchat.view;

import android.text.style.ClickableSpan;
import android.view.View;

final class LinkSpan extends ClickableSpan {

	private String url;
	
	private HyperlinkTextView view;
	
	public LinkSpan(HyperlinkTextView hyperlinkTextView, String content) {
		super();
		this.view = hyperlinkTextView;
		this.url = content;
		if (!this.url.startsWith("http://") && !this.url.startsWith("https://")
				&& !this.url.startsWith("mailto:") && !this.url.startsWith("tel:")) {
			this.url = "http://" + this.url;
		}
	}
	
	@Override
	public final void onClick(final View v) {
		if (view.textLongClickProxy != null) {
			view.textLongClickProxy.onInputChanged(url);
		}
	}
}
