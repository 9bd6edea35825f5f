package com.selnoren.groupchat.image;

import android.os.Bundle;
import android.view.View;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.stages.ChannelWebStage;
import com.selnoren.groupchat.view.InputListener;

/**
 * Handles a message's text and links. A long click (afterInput) shows the copy popup with the text,
 * and a clicked link (onInputChanged) opens in the channel web stage.
 */
final class WebLinkListener implements InputListener {

	private ChatMessageAdapter adapter;

	WebLinkListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void afterInput(final String s) {
		// 网页点击
		final View view = adapter.stage.getMapView();
		view.setVisibility(View.VISIBLE);
		// The link is stored on the action view's tag, so the link travels with that view.
		view.setTag(s);
	}

	@Override
	public final void onInputChanged(final String s) {
		final Bundle bundle = new Bundle();
		bundle.putString("title", adapter.context.getString(R.string.channel_web_title));
		bundle.putString("url", s);
		// The flag is passed as the string "true", not as a boolean.
		bundle.putString("KEY_TITLE_LIMITABLE", "true");
		adapter.stage.getNavigatorProxy().navTo(ChannelWebStage.class, bundle);
	}
}
