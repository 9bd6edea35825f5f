/*
 * Backs a pull-to-refresh list of the session user's order records, which it reads from RecordsDao
 * through a cursor. A pull goes through RefreshListener to startLoading, which runs
 * OrderRecordSync. When the sync finishes, SyncResultListener clears the caches and runs
 * OrderCursorLoader, which swaps in a new cursor and notifies the adapter. For each row,
 * setPosition moves the cursor and loadDetail either returns a cached OrderState or returns a
 * placeholder and queues an OrderDetailLoader on a single-thread executor. The loader's result
 * goes to OrderDetailHandler on the main thread. setAdapter and setRefreshListView must be called
 * before any loading, because the callbacks use adapter and listView.
 */
package com.selnoren.taxi.driver.datasource;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.business.records.OrderRecordSync;
import com.selnoren.taxi.driver.business.orders.OrderEvaluateCache;
import com.selnoren.taxi.driver.business.orders.OrderState;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.records.PassengerEvalBean;
import com.selnoren.taxi.driver.view.PullToRefreshListView;
import com.snail.skymap.datasource.ItemSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrderRecordDataSource implements ItemSource {
	private View emptyView = null;
	private View loadingView = null;
	OrderEvaluateCache orderManager = null;
	Activity activity = null;
	private Cursor cursor = null;
	BaseAdapter adapter = null;
	PullToRefreshListView listView = null;
	private OrderRecordSync syncManager = null;
	/**
	 * Details keyed by order id; filled only by OrderDetailHandler on the main thread and emptied
	 * on reload or sync finish.
	 */
	Map<String, OrderState> detailMap = new HashMap<String, OrderState>();
	/**
	 * Details keyed by "@" plus the row position; used to link each row to the one above it.
	 */
	Map<String, OrderState> positionDetailMap = new HashMap<String, OrderState>();
	private ExecutorService executor = null;
	/**
	 * SystemClock.uptimeMillis of the last finished sync; 0 until one completes.
	 */
	long lastSyncTime = 0;
	private OrderState currentDetail = null;
	
	public OrderRecordDataSource(Activity activity, View emptyView, View loadingView) {
		this.activity = activity;
		this.emptyView = emptyView;
		this.loadingView = loadingView;
		syncManager = new OrderRecordSync(this.activity);
		syncManager.setListener(syncCallback);
		// A single thread runs detail loads one at a time, in the order they were queued.
		executor = Executors.newSingleThreadExecutor();
		orderManager = new OrderEvaluateCache(activity);
	}
	
	/**
	 * OrderDetailHandler handles it too.
	 */
	static final int MSG_DETAIL_LOADED = 11;
	/**
	 * Bound to the main looper, so details posted from the executor thread are handled on the UI
	 * thread.
	 */
	private Handler handler = new OrderDetailHandler(this, Looper.getMainLooper());
	private PullToRefreshListView.OnRefreshListener refreshListener = new RefreshListener(this);
	
	private OrderRecordSync.SyncListener syncCallback = new SyncResultListener(this);
	
	@Override
	public Object getItem() {
		// Holds whatever the last setPosition call loaded, so callers must set the position before
		// reading the item.
		return currentDetail;
	}

	@Override
	public void setPosition(int position) {
		// The cursor must already have been loaded by OrderCursorLoader.
		cursor.moveToPosition(position);
		loadDetail(position);
	}
	
	private void loadDetail(int position) {
		OrderInfo orderInfo = new OrderInfo(cursor);
		if (detailMap.containsKey(orderInfo.getOid())) {
			currentDetail = detailMap.get(orderInfo.getOid());
		} else {
			OrderState detail = new OrderState(orderInfo);
			OrderDetailLoader loader = new OrderDetailLoader(orderManager, orderInfo);
			executor.execute(loader);
			currentDetail = detail;
		}
		// For example, position 5 is stored under "@5", and if "@4" exists, row 4's order becomes
		// this row's current order; clearing the maps on reload limits these links to rows seen
		// since then.
		positionDetailMap.put("@" + position, currentDetail);
		String backPosition = "@" + (position - 1);
		if (positionDetailMap.containsKey(backPosition)) {
			OrderState backDetail = positionDetailMap.get(backPosition);
			currentDetail.setCurrentOrder(backDetail.getOrder());
		}
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void setRefreshListView(PullToRefreshListView refreshListView) {
		listView = refreshListView;
		listView.setOnRefreshListener(refreshListener);
	}
	
	@Override
	public int getCount() {
		int count = cursor == null ? 0 : cursor.getCount();
		// Also shows emptyView when the count is 0 (including before any cursor exists) and hides
		// it otherwise.
		emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
		return count;
	}

	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}
	
	public boolean isRefreshable() {
		return true;
	}

	/**
	 * Shows the loading view and starts a sync; SyncResultListener hides the view again. Always
	 * returns 0.
	 */
	public int startLoading() {
		loadingView.setVisibility(View.VISIBLE);
		syncManager.sync();
		return 0;
	}
	
	public void reload() {
		orderManager.clearCache();
		detailMap.clear();
		positionDetailMap.clear();
		// Passing the current lastSyncTime means the loader will not call onRefreshComplete unless
		// a sync finishes while it is running.
		new OrderCursorLoader(lastSyncTime).execute();
	}

	public void notifyChanged() {
		adapter.notifyDataSetChanged();
	}

	public void shutdownExecutor() {
		executor.shutdown();
	}

	/**
	 * Queries on a background thread and installs the cursor on the UI thread.
	 */
	class OrderCursorLoader extends AsyncTask<Void, Void, Cursor> {
		private long lastSync = 0;
		public OrderCursorLoader(long lastSyncTime) {
			this.lastSync = lastSyncTime;
		}
		
		protected Cursor queryOrders(Void ... params) {
			String where = "user_id=? and type=?";
			String user_id = App.getInstance2().getSession().getUserId();
			// Only rows of this user with type "1" are returned, newest stime first.
			String[] whereArgs = new String[]{user_id, "1"};
			String order = "stime DESC";
			return RecordsDao.queryRecords(activity, null, where, whereArgs, order);
		}
		
		protected void onCursorLoaded(Cursor result) {
			super.onPostExecute(result);
			cursor = result;
			// The activity then manages this cursor along with its own lifecycle.
			activity.startManagingCursor(cursor);
			// For example, a loader created with lastSync 0 ends the pull-refresh when a sync has
			// since set lastSyncTime to 5000.
			if (lastSyncTime > lastSync) {
				listView.onRefreshComplete();
			}
			adapter.notifyDataSetChanged();
		}
		
		@Override
		protected Cursor doInBackground(Void... params) {
			return queryOrders(params);
		}
		
		@Override
		protected void onPostExecute(Cursor result) {
			onCursorLoaded(result);
		}
	}
	
	private class OrderDetailLoader implements  Runnable {
		
		private OrderEvaluateCache orderManager = null;
		private OrderInfo orderInfo = null;
		
		public OrderDetailLoader(OrderEvaluateCache orderManager, OrderInfo orderInfo) {
			this.orderManager = orderManager;
			this.orderInfo = orderInfo;
		}

		@Override
		public void run() {
			int count = orderManager.getEvaluate(orderInfo.getOid());
			OrderState orderDetail = new OrderState(orderInfo);
			int unread = RecordsDao.getUnreadCountForOrder(activity, orderInfo.getOid());
			// Notified only when the order has unread messages and OrderTimeUtil reports its times
			// as within the lock window.
			boolean notified = unread > 0 && 
					OrderTimeUtil.isWithinLockWindow(orderInfo.getStime(), 
					orderInfo.getCreateTime());
			orderDetail.setNotified(notified);
			orderDetail.setCount(count);
			PassengerEvalBean eval = orderManager.getPassengerEval(orderInfo.getOid());
			orderDetail.setProgress(eval.getPevalicontag());
			orderDetail.setToken(eval.getPevalres());
			// The message targets the main-thread handler, so OrderDetailHandler stores the detail
			// and redraws the list.
			Message msg = handler.obtainMessage(MSG_DETAIL_LOADED);
			msg.obj = orderDetail;
			msg.sendToTarget();
		}
		
	}
}
