package com.selnoren.taxi.driver.view.stickheadview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：每组第一项的上方显示该组的分组头
 */
public class StickyListHeadersListView extends ListView {

	private boolean drawingListUnderStickyHeader = true;
	private boolean areHeadersSticky = true;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		this.areHeadersSticky = areHeadersSticky;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyHeaderAdapter) {
			adapter = new HeaderAdapter((StickyHeaderAdapter) adapter);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 每项外包一层，分组的第一项带上分组头
	 */
	private static class WrapperView extends LinearLayout {
		View header = null;
		View item = null;

		WrapperView(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
		}

		void update(View item, View header) {
			removeAllViews();
			this.item = item;
			if (header != null) {
				this.header = header;
				addView(header);
			}
			addView(item);
		}
	}

	private static class HeaderAdapter extends BaseAdapter {
		private final StickyHeaderAdapter delegate;

		HeaderAdapter(StickyHeaderAdapter delegate) {
			this.delegate = delegate;
			delegate.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			return delegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return delegate.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			return delegate.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
					: new WrapperView(parent.getContext());
			View item = delegate.getView(position, wrapper.item, wrapper);
			View header = null;
			if (position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1)) {
				header = delegate.getHeadView(position, wrapper.header, wrapper);
			}
			wrapper.update(item, header);
			return wrapper;
		}
	}
}
