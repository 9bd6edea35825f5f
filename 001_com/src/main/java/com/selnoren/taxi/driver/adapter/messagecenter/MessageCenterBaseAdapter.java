/*
 * Base for message-center lists. It holds the items and the inflater, and builds two cached row
 * layouts: title-only and title-with-body. Data binding and the number of view types are left to
 * subclasses. getItemViewType picks each row's type from the item, and subclass getView methods
 * use it to choose getTitleView, getBodyView or their own layouts. getViewTypeCount returns
 * itemTypeCount, so ListView recycles a row only into rows of the same type, which keeps the
 * holder casts valid.
 */
package com.selnoren.taxi.driver.adapter.messagecenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.messagecenter.MessageCenterDomainBase;

import java.util.ArrayList;

public abstract class MessageCenterBaseAdapter extends BaseAdapter {

	protected final Context context;
	protected LayoutInflater inflater;
	/**
	 * May be null; getCount treats null as an empty list.
	 */
	protected ArrayList<? extends MessageCenterDomainBase> items;
	
	public MessageCenterBaseAdapter(Context context,
			ArrayList<? extends MessageCenterDomainBase> items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	/**
	 * Replaces the list and redraws at once through notifyDataSetChanged.
	 */
	public void setItems(ArrayList<? extends MessageCenterDomainBase> items){
		this.items = items;
		notifyDataSetChanged();
	}
	
	
	/**
	 * Fills a title-only row; called after the holder is created or reused.
	 */
	protected abstract void bindTitle(ViewHolder holder,int position);
	
	/**
	 * Fills a title-with-body row, including bodyView.
	 */
	protected abstract void bindBody(BodyViewHolder holder,int position);
	
	/**
	 * Must return at least 1 and cover every type that subclass getView methods handle.
	 */
	protected abstract int itemTypeCount();
	
	/**
	 * A convertView arriving here came from a row of the same type, so its tag is a ViewHolder.
	 */
	protected View getTitleView(int position, View convertView, ViewGroup parent){
		ViewHolder holder = null;
		if(null == convertView){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_message_title, parent, false);
			holder.timeView = (TextView) convertView.findViewById(R.id.message_time);
			holder.newIndicator = (TextView) convertView.findViewById(R.id.message_new);
			holder.importantIcon = (TextView) convertView.findViewById(R.id.message_important);
			holder.titleView = (TextView) convertView.findViewById(R.id.message_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		bindTitle(holder,position);
		return convertView;
	}
	
	
	protected View getBodyView(int position, View convertView, ViewGroup parent){
		BodyViewHolder holder = null;
		if(null == convertView){
			holder = new BodyViewHolder();
			convertView = inflater.inflate(R.layout.item_message_body, parent, false);
			holder.timeView = (TextView) convertView.findViewById(R.id.message_time);
			holder.newIndicator = (TextView) convertView.findViewById(R.id.message_new);
			holder.importantIcon = (TextView) convertView.findViewById(R.id.message_important);
			holder.titleView = (TextView) convertView.findViewById(R.id.message_title);
			holder.bodyView = (TextView) convertView.findViewById(R.id.message_body);
			convertView.setTag(holder);
		}else{
			// This cast holds only because getItemViewType keeps title and body rows in separate
			// recycle pools.
			holder = (BodyViewHolder) convertView.getTag();
		}
		
		bindBody(holder, position);
		return convertView;
	}
	
	
	@Override
	public int getCount() {
		// Returns 0 for a null list so ListView requests no rows.
		return (null == items) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {

		MessageCenterDomainBase item = items.get(position);
		// Examples with itemTypeCount 3: an empty body with viewType 2 gives 0, a body "x" with
		// viewType 1 gives 1, and a body "x" with viewType 5 gives 0.
		if(TextUtils.isEmpty(item.getViewBody())){
			return 0;
		}else {
			if(item.getViewType()>=0 && item.getViewType() < itemTypeCount()){
				return item.getViewType();
			}else {
				return 0;
			}
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return itemTypeCount();
	}
	

	public static class ViewHolder{
		public TextView timeView;
		public TextView newIndicator;
		public TextView importantIcon;
		public TextView titleView;
	}
	
	/**
	 * Extends ViewHolder so the shared title, time and indicator binding accepts either holder.
	 */
	public static class BodyViewHolder extends ViewHolder{
		public TextView bodyView;
	}
}
