/*
 * A chat-row view that inflates one layout holding eight message bubbles (sent and received text,
 * picture, speech and location) plus a shared time line, and fills one bubble per bind. Every set
 * method except setInfoTimeContent first calls hideAllItems. It then makes its own bubble visible
 * and fills the text, avatar, sender label, tag and state icon that it finds inside that bubble by
 * id. The containers are looked up once in initViews and kept in fields, so every setter relies on
 * a constructor having run. setInfoTimeContent adds the time line next to the current bubble,
 * while setSystemInfoContent hides all bubbles and shows only that line.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;

public class TalkMessageItem extends LinearLayout {

	/**
	 * One container per bubble kind and direction, each a child of the inflated layout; after any
	 * bind at most one of these eight is visible.
	 */
	private RelativeLayout sendPlainLayout;
	private RelativeLayout receivePlainLayout;
	private RelativeLayout sendPictureLayout;
	private RelativeLayout receivePictureLayout;
	private RelativeLayout sendSpeechLayout;
	private RelativeLayout receiveSpeechLayout;
	private RelativeLayout sendLocationLayout;
	private RelativeLayout receiveLocationLayout;
	/**
	 * Shared line for time stamps and system notices; its margins are rewritten on every
	 * setInfoTimeContent or setSystemInfoContent call.
	 */
	private TextView timeView;

	/**
	 * Value holder stored as the tag of a location bubble's panel, carrying the coordinates and
	 * the full address that the bubble's short label may truncate.
	 */
	public static class LocationInfo {
		public double latitude;
		public double longitude;
		public String address;
	}

	public TalkMessageItem(Context context) {
		super(context);
		initViews(context);
	}

	public TalkMessageItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Resets the row to empty, time line included; each setter calls this first so that a bubble
	 * shown by an earlier bind of the same view does not stay visible beside the new one.
	 */
	private void hideAllItems() {
		timeView.setVisibility(View.GONE);
		sendPlainLayout.setVisibility(View.GONE);
		receivePlainLayout.setVisibility(View.GONE);
		sendPictureLayout.setVisibility(View.GONE);
		receivePictureLayout.setVisibility(View.GONE);
		sendSpeechLayout.setVisibility(View.GONE);
		receiveSpeechLayout.setVisibility(View.GONE);
		sendLocationLayout.setVisibility(View.GONE);
		receiveLocationLayout.setVisibility(View.GONE);
	}

	/**
	 * Inflating with attachToRoot true adds the layout's children to this view and returns this
	 * view itself, which is why the result can be cast to LinearLayout; the lookups cache each
	 * bubble container once so setters search only inside one bubble.
	 */
	private void initViews(Context context) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.message_item_layout, this, true);
		timeView = (TextView) layout.findViewById(R.id.time);
		sendPlainLayout = (RelativeLayout) layout
				.findViewById(R.id.item_plain_send);
		receivePlainLayout = (RelativeLayout) layout
				.findViewById(R.id.item_plain_receive);
		sendPictureLayout = (RelativeLayout) layout
				.findViewById(R.id.item_picture_send);
		receivePictureLayout = (RelativeLayout) layout
				.findViewById(R.id.item_picture_receive);
		sendSpeechLayout = (RelativeLayout) layout
				.findViewById(R.id.item_speech_send);
		receiveSpeechLayout = (RelativeLayout) layout
				.findViewById(R.id.item_speech_receive);
		sendLocationLayout = (RelativeLayout) layout
				.findViewById(R.id.item_location_send);
		receiveLocationLayout = (RelativeLayout) layout
				.findViewById(R.id.item_location_receive);
	}

	/**
	 * Shows the time line above the current bubble without hiding it. Margins come from dimension
	 * resources rounded to whole pixels, e.g. 7.5 becomes 8; with hidden true the top and bottom
	 * margins become 0 while left and right stay. Margins are set on every call because
	 * setSystemInfoContent lays out the same line with its own margins.
	 */
	public void setInfoTimeContent(String content, boolean hidden) {
		LinearLayout.LayoutParams layoutParams = (LayoutParams) timeView
				.getLayoutParams();
		Resources res = App.getInstance2().getResources();
		int left = Math.round(res
				.getDimension(R.dimen.message_alert_margin_left));
		int right = Math.round(res
				.getDimension(R.dimen.message_alert_margin_right));
		int top = Math.round(res
				.getDimension(R.dimen.message_alert_margin_top));
		int bottom = Math.round(res
				.getDimension(R.dimen.message_alert_margin_bottom));
		if (hidden) {
			top = 0;
			bottom = 0;
		}
		layoutParams.setMargins(left, top, right, bottom);
		timeView.setLayoutParams(layoutParams);
		timeView.setVisibility(View.VISIBLE);
		timeView.setText(content);
	}

	/**
	 * Binds a received item whose image arrives as a Drawable: it goes in as the background and
	 * the bitmap is cleared, so a bitmap left by an earlier picture bind does not cover it. The
	 * state icon is always hidden here.
	 */
	public void setReceiveExperssionItem(Drawable experssionImage,
			Bitmap avatarImage, String senderWorkNumber) {
		hideAllItems();
		receivePictureLayout.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) receivePictureLayout
				.findViewById(R.id.imageview_pic_msg);
		imageView.setBackgroundDrawable(experssionImage);
		imageView.setImageBitmap(null);
		TextView messageAvatar = (TextView) receivePictureLayout
				.findViewById(R.id.textview_avatar);
		messageAvatar.setText(senderWorkNumber);
		ImageView avatorView = (ImageView) receivePictureLayout
				.findViewById(R.id.imageview_avator);
		// A null avatar falls back to the user_pic drawable, so the avatar never keeps an image
		// from a previous bind.
		if (avatarImage != null) {
			avatorView.setImageBitmap(avatarImage);
		} else {
			avatorView.setImageResource(R.drawable.user_pic);
		}
		ImageView stateView = (ImageView) receivePictureLayout
				.findViewById(R.id.imageview_msg_state);
		stateView.setVisibility(View.GONE);
	}

	/**
	 * Binds a received location. The label is written only when showAddress is non-empty, so a
	 * null or empty address leaves whatever text the label had before.
	 */
	public void setReceiveLocationItem(String showAddress, Bitmap thumbImage,
			double latitude, double longitude, String fullAddress,
			String senderWorkNumber) {
		hideAllItems();
		receiveLocationLayout.setVisibility(View.VISIBLE);
		TextView mapInfo = (TextView) receiveLocationLayout
				.findViewById(R.id.textview_location);
		if (!TextUtils.isEmpty(showAddress)) {
			// Addresses of 8 or more characters are cut to their first 5 plus "...", so a
			// 10-character address shows 5 characters and the ellipsis; up to 7 characters are
			// shown whole.
			if (showAddress.length() >= 8) {
				mapInfo.setText(showAddress.subSequence(0, 5) + "...");
			} else {
				mapInfo.setText(showAddress);
			}
		}

		TextView messageAvatar = (TextView) receiveLocationLayout
				.findViewById(R.id.textview_avatar);
		messageAvatar.setText(senderWorkNumber);
		RelativeLayout locationPanel = (RelativeLayout) receiveLocationLayout
				.findViewById(R.id.panel_location);
		// The coordinates and full address go into a new LocationInfo stored as the panel's tag,
		// from which getTag on that view returns them.
		LocationInfo info = new LocationInfo();
		info.latitude = latitude;
		info.longitude = longitude;
		info.address = fullAddress;
		locationPanel.setTag(info);

		// Here thumbImage, not an avatar bitmap, fills the image view found by imageview_avatar,
		// with user_pic when it is null.
		ImageView avatorView = (ImageView) receiveLocationLayout
				.findViewById(R.id.imageview_avatar);
		if (thumbImage != null) {
			avatorView.setImageBitmap(thumbImage);
		} else {
			avatorView.setImageResource(R.drawable.user_pic);
		}
	}

	/**
	 * Binds a received picture: the bitmap is the image and a selector drawable is the background.
	 * imageUrl is dereferenced without a null check, so callers must pass a non-null value.
	 */
	public void setReceivePictureItem(Bitmap mapImage, Bitmap avatarImage,
			int state, String imageUrl, String senderWorkNumber) {
		hideAllItems();
		receivePictureLayout.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) receivePictureLayout
				.findViewById(R.id.imageview_pic_msg);
		imageView.setImageBitmap(mapImage);
		imageView
				.setBackgroundResource(R.drawable.channel_talk_receive_pic_selector);
		// Only values not starting with "http" become the image's tag; for http URLs the tag keeps
		// whatever value it already had.
		if (!imageUrl.startsWith("http")) {
			imageView.setTag(imageUrl);
		}
		TextView messageAvatar = (TextView) receivePictureLayout
				.findViewById(R.id.textview_avatar);
		messageAvatar.setText(senderWorkNumber);
		ImageView avatorView = (ImageView) receivePictureLayout
				.findViewById(R.id.imageview_avator);
		if (avatarImage != null) {
			avatorView.setImageBitmap(avatarImage);
		} else {
			avatorView.setImageResource(R.drawable.user_pic);
		}
		ImageView stateView = (ImageView) receivePictureLayout
				.findViewById(R.id.imageview_msg_state);
		// The state icon is shown only when state equals 4; every other value hides it.
		if (state == 4) {
			stateView.setVisibility(View.VISIBLE);
		} else {
			stateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets only the text of the received plain bubble; the avatar and sender label inside it keep
	 * what the previous bind set.
	 */
	public void setReceivePlainContent(String content) {
		hideAllItems();
		receivePlainLayout.setVisibility(View.VISIBLE);
		TextView chatText = ((TextView) receivePlainLayout
				.findViewById(R.id.textview_text_msg));
		chatText.setText(content);

	}

	/**
	 * Full bind of a received text message: text, sender label and avatar, with user_pic when no
	 * avatar bitmap is given.
	 */
	public void setReceivePlainItem(String content, Bitmap avatarImage,
			String senderWorkNumber) {
		hideAllItems();
		receivePlainLayout.setVisibility(View.VISIBLE);
		TextView chatText = ((TextView) receivePlainLayout
				.findViewById(R.id.textview_text_msg));
		chatText.setText(content);
		TextView messageAvatar = (TextView) receivePlainLayout
				.findViewById(R.id.textview_avatar);
		messageAvatar.setText(senderWorkNumber);
		ImageView avatorView = (ImageView) receivePlainLayout
				.findViewById(R.id.imageview_avator);
		if (avatarImage != null) {
			avatorView.setImageBitmap(avatarImage);
		} else {
			avatorView.setImageResource(R.drawable.user_pic);
		}
	}

	/**
	 * Binds a received voice message. duration must be a decimal integer string because it goes
	 * through Integer.parseInt; anything else throws NumberFormatException.
	 */
	public void setReceiveSpeechItem(String duration, Bitmap avatarImage,
			int state, String audioUrl, String senderWorkNumber) {
		hideAllItems();
		receiveSpeechLayout.setVisibility(View.VISIBLE);
		TextView speechLen = (TextView) receiveSpeechLayout
				.findViewById(R.id.textview_speech_len);
		// The label shows the raw duration followed by a double quote, e.g. "12" is displayed as
		// 12 with a trailing quote mark.
		speechLen.setText(duration + "\"");
		// 语音消息框长度由用户说话的时长决定的,最长语音时长是60s
		int d = Integer.parseInt(duration) > 60 ? 60 : Integer
				.parseInt(duration);
		Resources res = getContext().getResources();
		float initLen = res.getDimension(R.dimen.message_speech_bubble_init_len);
		float incrementUnit = res
				.getDimension(R.dimen.message_speech_bubble_increment_unit);
		// Width grows linearly with the capped duration: initLen at 1 second plus one
		// incrementUnit per extra second. So 75 is capped to 60 and gives initLen plus 59
		// increments, while 0 gives initLen minus one increment.
		speechLen.setWidth(Math.round(initLen + incrementUnit * (d - 1)));

		TextView messageAvatar = (TextView) receiveSpeechLayout
				.findViewById(R.id.textview_avatar);
		messageAvatar.setText(senderWorkNumber);
		ImageView avatorView = (ImageView) receiveSpeechLayout
				.findViewById(R.id.imageview_avator);
		if (avatarImage != null) {
			avatorView.setImageBitmap(avatarImage);
		} else {
			avatorView.setImageResource(R.drawable.user_pic);
		}
		
		// The speech panel's tag receives the audio location only when it is non-empty and not an
		// http URL; otherwise the tag is left unchanged.
		if (!TextUtils.isEmpty(audioUrl) && !audioUrl.startsWith("http")) {
			LinearLayout speechPanel = (LinearLayout) receiveSpeechLayout
					.findViewById(R.id.panel_speech_msg);
			speechPanel.setTag(audioUrl);
		}

		ImageView stateView = (ImageView) receiveSpeechLayout
				.findViewById(R.id.imageview_msg_state);
		// State 4 shows the red_error drawable, state 3 the voice_unread drawable, and any other
		// value hides the icon.
		if (state == 4) {
			stateView.setBackgroundResource(R.drawable.red_error);
			stateView.setVisibility(View.VISIBLE);
		} else if (state == 3) {
			stateView.setBackgroundResource(R.drawable.voice_unread);
			stateView.setVisibility(View.VISIBLE);
		} else {
			stateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sent counterpart of setReceiveExperssionItem: the drawable becomes the background, the
	 * bitmap is cleared, and the state icon shows only for state 0.
	 */
	public void setSendExperssionItem(Drawable experssionImage,
			Bitmap avatarImage, int state, String senderWorkNumber) {
		hideAllItems();
		sendPictureLayout.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) sendPictureLayout
				.findViewById(R.id.imageview_pic_msg);
		imageView.setBackgroundDrawable(experssionImage);
		imageView.setImageBitmap(null);
		ImageView avatorView = (ImageView) sendPictureLayout
				.findViewById(R.id.imageview_avator);
		if (avatarImage != null) {
			avatorView.setImageBitmap(avatarImage);
		} else {
			avatorView.setImageResource(R.drawable.user_pic);
		}
		TextView messageAvatar = (TextView) sendPictureLayout
				.findViewById(R.id.textview_avatar);
		messageAvatar.setText(senderWorkNumber);

		ImageView stateView = (ImageView) sendPictureLayout
				.findViewById(R.id.imageview_msg_state);
		if (state == 0) {
			stateView.setVisibility(View.VISIBLE);
		} else {
			stateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds a sent location with the same label truncation and LocationInfo tag as
	 * setReceiveLocationItem, plus a state icon shown only for state 0.
	 */
	public void setSendLocationItem(String showAddress, Bitmap thumbImage,
			double latitude, double longitude, String fullAddress, int state,
			String senderWorkNumber) {
		hideAllItems();
		sendLocationLayout.setVisibility(View.VISIBLE);
		TextView mapInfo = (TextView) sendLocationLayout
				.findViewById(R.id.textview_location);

		if (!TextUtils.isEmpty(showAddress)) {
			if (showAddress.length() >= 8) {
				mapInfo.setText(showAddress.subSequence(0, 5) + "...");
			} else {
				mapInfo.setText(showAddress);
			}
		}

		TextView messageAvatar = (TextView) sendLocationLayout
				.findViewById(R.id.textview_avatar);
		messageAvatar.setText(senderWorkNumber);

		RelativeLayout locationPanel = (RelativeLayout) sendLocationLayout
				.findViewById(R.id.panel_location);
		LocationInfo info = new LocationInfo();
		info.latitude = latitude;
		info.longitude = longitude;
		info.address = fullAddress;
		locationPanel.setTag(info);

		ImageView avatorView = (ImageView) sendLocationLayout
				.findViewById(R.id.imageview_avatar);
		if (thumbImage != null) {
			avatorView.setImageBitmap(thumbImage);
		} else {
			avatorView.setImageResource(R.drawable.user_pic);
		}

		ImageView stateView = (ImageView) sendLocationLayout
				.findViewById(R.id.imageview_state);
		if (state == 0) {
			stateView.setVisibility(View.VISIBLE);
		} else {
			stateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces only the sent picture's bitmap; background, tag, avatar and state icon keep their
	 * previous values.
	 */
	public void setSendPictureContent(Bitmap mapImage) {
		hideAllItems();
		sendPictureLayout.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) sendPictureLayout
				.findViewById(R.id.imageview_pic_msg);
		imageView.setImageBitmap(mapImage);
	}

	/**
	 * Parameter order differs from setReceivePictureItem: the avatar comes before the picture
	 * bitmap. Here imageUrl becomes the tag unconditionally, http URLs and null included.
	 */
	public void setSendPictureItem(Bitmap avatarImage, Bitmap mapImage,
			int state, String imageUrl, String senderWorkNumber) {
		hideAllItems();
		sendPictureLayout.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) sendPictureLayout
				.findViewById(R.id.imageview_pic_msg);
		imageView.setImageBitmap(mapImage);
		imageView
				.setBackgroundResource(R.drawable.channel_talk_send_pic_selector);
		imageView.setTag(imageUrl);
		ImageView avatorView = (ImageView) sendPictureLayout
				.findViewById(R.id.imageview_avator);
		if (avatarImage != null) {
			avatorView.setImageBitmap(avatarImage);
		} else {
			avatorView.setImageResource(R.drawable.user_pic);
		}

		TextView messageAvatar = (TextView) sendPictureLayout
				.findViewById(R.id.textview_avatar);
		messageAvatar.setText(senderWorkNumber);

		ImageView stateView = (ImageView) sendPictureLayout
				.findViewById(R.id.imageview_state);
		if (state == 0) {
			stateView.setVisibility(View.VISIBLE);
		} else {
			stateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets only the sent text; the avatar, sender label and state icon keep their previous values.
	 */
	public void setSendPlainContent(String content) {
		hideAllItems();
		sendPlainLayout.setVisibility(View.VISIBLE);
		TextView chatText = ((TextView) sendPlainLayout
				.findViewById(R.id.textview_text_msg));
		chatText.setText(content);
	}

	/**
	 * Full bind of a sent text message; the state icon is visible only when state is 0.
	 */
	public void setSendPlainItem(String content, Bitmap avatarImage, int state,
			String senderWorkNumber) {
		hideAllItems();
		sendPlainLayout.setVisibility(View.VISIBLE);
		TextView chatText = ((TextView) sendPlainLayout
				.findViewById(R.id.textview_text_msg));
		chatText.setText(content);
		TextView messageAvatar = (TextView) sendPlainLayout
				.findViewById(R.id.textview_avatar);
		messageAvatar.setText(senderWorkNumber);

		ImageView avatorView = (ImageView) sendPlainLayout
				.findViewById(R.id.imageview_avator);
		if (avatarImage != null) {
			avatorView.setImageBitmap(avatarImage);
		} else {
			avatorView.setImageResource(R.drawable.user_pic);
		}

		ImageView stateView = (ImageView) sendPlainLayout
				.findViewById(R.id.imageview_msg_state);
		if (state == 0) {
			stateView.setVisibility(View.VISIBLE);
		} else {
			stateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sent voice message, sized like setReceiveSpeechItem from a numeric duration string capped at
	 * 60. Unlike the received version, audioUrl is checked only for an http prefix, so it must not
	 * be null.
	 */
	public void setSendSpeechItem(String duration, Bitmap avatarImage,
			int state, String audioUrl, String senderWorkNumber) {
		hideAllItems();
		sendSpeechLayout.setVisibility(View.VISIBLE);

		TextView messageAvatar = (TextView) sendSpeechLayout
				.findViewById(R.id.textview_avatar);
		messageAvatar.setText(senderWorkNumber);

		TextView speechLen = (TextView) sendSpeechLayout
				.findViewById(R.id.textview_speech_len);
		speechLen.setText(duration + "\"");
		// 语音消息框长度由用户说话的时长决定的,最长语音时长是60s
		int d = Integer.parseInt(duration) > 60 ? 60 : Integer
				.parseInt(duration);
		Resources res = getContext().getResources();
		float initLen = res.getDimension(R.dimen.message_speech_bubble_init_len);
		float incrementUnit = res
				.getDimension(R.dimen.message_speech_bubble_increment_unit);
		speechLen.setWidth(Math.round(initLen + incrementUnit * (d - 1)));

		ImageView avatorView = (ImageView) sendSpeechLayout
				.findViewById(R.id.imageview_avator);
		if (avatarImage != null) {
			avatorView.setImageBitmap(avatarImage);
		} else {
			avatorView.setImageResource(R.drawable.user_pic);
		}
		if (!audioUrl.startsWith("http")) {
			LinearLayout speechPanel = (LinearLayout) sendSpeechLayout
					.findViewById(R.id.panel_speech_msg);
			speechPanel.setTag(audioUrl);
		}
		ImageView stateView = (ImageView) sendSpeechLayout
				.findViewById(R.id.imageview_msg_state);
		// Only state 0 shows the icon; unlike the received speech item, no drawable is chosen per
		// state.
		if (state == 0) {
			stateView.setVisibility(View.VISIBLE);
		} else {
			stateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a system notice on its own: all bubbles are hidden and the time line gets the resource
	 * left and right margins with zero top and bottom, the same layout setInfoTimeContent uses
	 * with hidden true.
	 */
	public void setSystemInfoContent(String content) {
		hideAllItems();
		LinearLayout.LayoutParams layoutParams = (LayoutParams) timeView
				.getLayoutParams();
		Resources res = App.getInstance2().getResources();
		int left = Math.round(res
				.getDimension(R.dimen.message_alert_margin_left));
		int right = Math.round(res
				.getDimension(R.dimen.message_alert_margin_right));
		layoutParams.setMargins(left, 0, right, 0);
		timeView.setLayoutParams(layoutParams);
		timeView.setVisibility(View.VISIBLE);
		timeView.setText(content);
	}
}
