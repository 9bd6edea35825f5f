package com.selnoren.taxi.driver.adapter.notice;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.db.NoticeDao;
import com.selnoren.taxi.driver.domain.NoticeCenterDomain;
import com.selnoren.taxi.driver.service.imps.ServiceManager;
import com.selnoren.taxi.driver.util.DateTimeUtil;
import com.selnoren.taxi.driver.view.stickheadview.StickyHeaderAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通知中心列表，按日期分组，未读的标题加粗
 */
public class NoticeAdapter extends BaseAdapter implements StickyHeaderAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private List<NoticeCenterDomain> notices = null;
	private ServiceManager.Callback callback = null;

	public NoticeAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		notices = NoticeDao.queryNotices(context);
	}

	public boolean hasNoNotice() {
		return notices.isEmpty();
	}

	public void reload() {
		notices = NoticeDao.queryNotices(context);
		notifyDataSetChanged();
	}

	/**
	 * 刷新显示，id 为 0 时刷新全部
	 */
	public void refresh(long id) {
		notifyDataSetChanged();
	}

	public boolean hasCallback() {
		return callback != null;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public NoticeCenterDomain getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return notices.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		NoticeCenterDomain notice = getItem(position);
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		TextView summary = (TextView) convertView.findViewById(android.R.id.text2);
		title.setText(notice.getTitle());
		title.setTypeface(null, notice.getIs_read() == 1 ? Typeface.NORMAL : Typeface.BOLD);
		summary.setText(notice.getSummary());
		return convertView;
	}

	@Override
	public View getHeadView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_messagecenter_head, parent, false);
		}
		TextView headText = (TextView) convertView.findViewById(R.id.messagecenter_head_text);
		headText.setText(new SimpleDateFormat("MM-dd").format(new Date(getItem(position).getCreate_time())));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return DateTimeUtil.getDayIndex(getItem(position).getCreate_time());
	}
}
