package com.selnoren.taxi.driver.view.linearlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical list that lays out every adapter item at once (for short lists inside a scroll
 * view), with an empty view and item clicks.
 */
public class LinearListView extends LinearLayout {

	public interface OnItemClickListener {
		void onItemClick(LinearListView parent, View view, int position, long id);
	}

	private ListAdapter adapter;
	private View emptyView;
	private OnItemClickListener onItemClickListener;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}

		@Override
		public void onInvalidated() {
			layoutItems();
		}
	};

	public LinearListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		layoutItems();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyView();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	private void layoutItems() {
		removeAllViews();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				final int position = i;
				final View child = adapter.getView(i, null, this);
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(LinearListView.this, child, position, adapter.getItemId(position));
						}
					}
				});
				addView(child);
			}
		}
		updateEmptyView();
	}

	private void updateEmptyView() {
		boolean empty = adapter == null || adapter.isEmpty();
		if (emptyView != null) {
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
		setVisibility(empty && emptyView != null ? View.GONE : View.VISIBLE);
	}
}
