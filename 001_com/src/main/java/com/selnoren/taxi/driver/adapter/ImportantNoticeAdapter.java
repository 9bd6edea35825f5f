package com.selnoren.taxi.driver.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnoren.taxi.driver.domain.DriverImportantNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * 重要消息列表：标题和摘要，未读的标题加粗
 */
public class ImportantNoticeAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<DriverImportantNotice> notices = new ArrayList<DriverImportantNotice>();

	public ImportantNoticeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setNotices(List<DriverImportantNotice> notices) {
		this.notices = notices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notices == null ? 0 : notices.size();
	}

	@Override
	public DriverImportantNotice getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return notices.get(position).getNid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		DriverImportantNotice notice = getItem(position);
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		TextView summary = (TextView) convertView.findViewById(android.R.id.text2);
		title.setText(notice.getTitle());
		title.setTypeface(null, notice.getIsRead() == 1 ? Typeface.NORMAL : Typeface.BOLD);
		summary.setText(notice.getSummary());
		return convertView;
	}
}
