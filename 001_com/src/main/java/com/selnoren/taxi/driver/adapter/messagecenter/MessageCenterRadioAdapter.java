/*
 * Message list with three row types: 0 title, 1 title plus body, 2 voice. getView dispatches on
 * getItemViewType. Voice rows wrap their voicecn container in a VoicePlayerView and get a new
 * click listener on each bind. Because rows are recycled, bindRadio restores the player's look
 * from the AudioPlayer and AudioDownloadQueue singletons. Times show month-day and hour-minute,
 * and the new indicator is hidden on every row.
 */
package com.selnoren.taxi.driver.adapter.messagecenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.messagecenter.MessageCenterDomainBase;
import com.selnoren.taxi.driver.manager.audio.AudioDownloadQueue;
import com.selnoren.taxi.driver.manager.audio.AudioPlayer;
import com.selnoren.taxi.driver.orderview.VoicePlayerView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MessageCenterRadioAdapter extends MessageCenterBaseAdapter {
	
	/**
	 * One formatter is shared by all rows; SimpleDateFormat is not thread-safe, so formatTime
	 * belongs on a single thread.
	 */
	private SimpleDateFormat dateFormat;
	
	public MessageCenterRadioAdapter(Context context,
			ArrayList<? extends MessageCenterDomainBase> items) {
		super(context, items);
		// Uses the default locale and time zone, e.g. "03-05  14:07".
		dateFormat = new SimpleDateFormat("MM-dd  HH:mm");
	}
	@Override
	protected int itemTypeCount() {
		// Must match the three branches in getView; getItemViewType maps anything outside 0..2 to
		// 0.
		return 3;
	}
	
	protected View getRadioView(int position,View convertView,ViewGroup parent){
		RadioViewHolder holder = null;
		if(null == convertView){
			holder = new RadioViewHolder();
			convertView = inflater.inflate(R.layout.item_message_radio, parent, false);
			holder.timeView = (TextView) convertView.findViewById(R.id.message_time);
			holder.newIndicator = (TextView) convertView.findViewById(R.id.message_new);
			holder.importantIcon = (TextView) convertView.findViewById(R.id.message_important);
			holder.titleView = (TextView) convertView.findViewById(R.id.message_title);
			// The VoicePlayerView is created once per inflated row and kept in the holder for
			// reuse.
			holder.voicePlayer = new VoicePlayerView((ViewGroup) convertView.findViewById(R.id.voicecn));
			convertView.setTag(holder);
		}else{
			holder = (RadioViewHolder) convertView.getTag();
		}
		
		bindRadio(holder,position);
		return convertView;
	}
	
	protected String formatTime(long millis){
		// java.sql.Date extends java.util.Date, so format accepts it.
		Date date = new Date(millis);
		return dateFormat.format(date);
	}
	
	protected void bindRadio(RadioViewHolder holder,int position){
		MessageCenterDomainBase item = items.get(position);
		bindCommon(holder, item);
		// A new listener on each bind makes sure a recycled row acts on the item it shows now, not
		// an earlier one.
		holder.voicePlayer.setClickListener(new MessageCenterClickListener(this,item,holder));
		if(TextUtils.isEmpty(item.getViewBody())){
			holder.voicePlayer.setIdle();
		}else{
			// Playing is checked before pending, so a clip that is current shows as playing even
			// if it is also queued.
			if(AudioPlayer.getInstance().isCurrent(item.getViewBody())){
				holder.voicePlayer.setPlaying();
			}else if(AudioDownloadQueue.getInstance().isPending(item.getViewBody())){
				holder.voicePlayer.setLoading();
			}else {
				holder.voicePlayer.setIdle();
			}
		}
	}
	
	@Override
	protected void bindBody(BodyViewHolder holder, int position) {
		MessageCenterDomainBase item = items.get(position);
		bindCommon(holder, item);
		holder.bodyView.setText(item.getViewBody());
	}
	
	@Override
	protected void bindTitle(ViewHolder holder, int position) {
		MessageCenterDomainBase item = items.get(position);
		bindCommon(holder, item);
	}
	
	protected void bindCommon(ViewHolder holder, MessageCenterDomainBase item) {
	
		// Hidden on every row in this adapter, whatever the item's read state.
		holder.newIndicator.setVisibility(View.GONE);
		
		if(item.isImportant()){
			holder.importantIcon.setVisibility(View.VISIBLE);
		}else{
			holder.importantIcon.setVisibility(View.GONE);
		}
		holder.titleView.setText(item.getViewTitle());
		holder.timeView.setText(formatTime(item.getMsgCreteTime()));
	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		View view;
		if(viewType == 0){
			view = getTitleView(position, convertView, parent);
		}else if(viewType == 1){
			view = getBodyView(position, convertView, parent);
		}else if(viewType == 2){
			view = getRadioView(position, convertView, parent);
		}else{
			// getItemViewType limits types to 0..2, so this fallback is not reached through it.
			view = getTitleView(position, convertView, parent);
		}
		return view;
	}
	
	public static class RadioViewHolder extends ViewHolder{
		public VoicePlayerView  voicePlayer;
	}
}
