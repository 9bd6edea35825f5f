/*
 * Holds the single notice text view of a title row.
 */
package com.selnoren.groupchat.image;

import android.widget.TextView;

final class TitleViewHolder extends ViewHolder {

	TextView noticeView;

	TitleViewHolder(ChatMessageAdapter adapter, byte unused) {
	}
}
