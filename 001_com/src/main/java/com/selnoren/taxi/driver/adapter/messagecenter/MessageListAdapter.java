/*
 * Message-center list grouped under sticky day headers. Each item's creation time gives a header
 * id through DateTimeUtil.getDayIndex, and the header text shows month-day and weekday. Rows are
 * title or title-with-body, with an unread indicator driven by isRead and an hour-minute time.
 * Items must be MessageCenterDomain instances because bindCommon casts them.
 */
package com.selnoren.taxi.driver.adapter.messagecenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.messagecenter.MessageCenterDomain;
import com.selnoren.taxi.driver.domain.messagecenter.MessageCenterDomainBase;
import com.selnoren.taxi.driver.util.DateTimeUtil;
import com.selnoren.taxi.driver.view.stickheadview.StickyHeaderAdapter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MessageListAdapter extends MessageCenterBaseAdapter implements
		StickyHeaderAdapter {

	/**
	 * One formatter is shared by all rows, e.g. "14:07"; it is not thread-safe.
	 */
	private SimpleDateFormat timeFormat;

	public MessageListAdapter(Context context,
			ArrayList<? extends MessageCenterDomainBase> items) {
		super(context, items);
		timeFormat = new SimpleDateFormat("HH:mm");
	}

	private String formatTime(long millis) {
		Date date = new Date(millis);
		return timeFormat.format(date);
	}

	/**
	 * Example: a time on Wednesday 5 March gives MONTH 2+1, so "3-5  ", then the week label and
	 * week_day[3]. DAY_OF_WEEK counts Sunday as 1, so idx runs 0..6. If the array lookup fails,
	 * the bare idx is appended.
	 */
	private String formatDate(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		StringBuilder sb = new StringBuilder();
		sb.append(cal.get(Calendar.MONTH) + 1);
		sb.append("-");
		sb.append(cal.get(Calendar.DAY_OF_MONTH));
		sb.append("  ");
		sb.append(context.getString(R.string.message_center_week));
		int idx = cal.get(Calendar.DAY_OF_WEEK) - 1;
		try {
			sb.append(context.getResources().getStringArray(R.array.week_day)[idx]);
		} catch (Exception e) {
			sb.append(idx);
		}
		return sb.toString();
	}

	@Override
	protected int itemTypeCount() {
		// Matches the two branches in getView; getItemViewType maps other view types to 0.
		return 2;
	}

	@Override
	public View getHeadView(int position, View convertView, ViewGroup parent) {
		HeadViewHolder holder = null;
		if (null == convertView) {
			holder = new HeadViewHolder();
			convertView = inflater.inflate(R.layout.item_messagecenter_head,
					parent, false);
			holder.headText = (TextView) convertView
					.findViewById(R.id.messagecenter_head_text);
			convertView.setTag(holder);
		} else {
			holder = (HeadViewHolder) convertView.getTag();
		}

		MessageCenterDomainBase item = items.get(position);
		holder.headText.setText(formatDate(item.getMsgCreteTime()));

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		MessageCenterDomainBase item = items.get(position);
		return DateTimeUtil.getDayIndex(item.getMsgCreteTime());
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

		// Throws ClassCastException for any item that is not a MessageCenterDomain.
		if (((MessageCenterDomain) item).isRead()) {
			holder.newIndicator.setVisibility(View.GONE);
		} else {
			holder.newIndicator.setVisibility(View.VISIBLE);
		}

		if (item.isImportant()) {
			holder.importantIcon.setVisibility(View.VISIBLE);
		} else {
			holder.importantIcon.setVisibility(View.GONE);
		}
		holder.titleView.setText(item.getViewTitle());
		holder.timeView.setText(formatTime(item.getMsgCreteTime()));

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		View view;
		if (viewType == 0) {
			view = getTitleView(position, convertView, parent);
		} else if (viewType == 1) {
			view = getBodyView(position, convertView, parent);
		} else {
			// Fallback for types other than 0 and 1, reusing the title layout.
			view = getTitleView(position, convertView, parent);
		}
		return view;
	}

	public static class HeadViewHolder {
		TextView headText;
	}

}
