/*
 * Runs the driver's main working screen: a list of pushed orders, a sortable list of nearby
 * reserve orders, important notices and a bottom tab bar with unread badges. onCreate builds the
 * views, restores the orders shown before, registers a broadcast receiver and registers this
 * activity as an OrderManager callback, then starts location and work. Network replies come back
 * through the shared handler. Grabs from either list go through ApiClient, and taps closer
 * together than 1000 ms are dropped using lastGrabTime. The lifecycle methods work in pairs:
 * onStart/onStop own the badge timer and app state listener, onResume/onPause sync and clear
 * cached orders, and onDestroy undoes what onCreate registered.
 */
package com.selnoren.taxi.driver.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.location.AMapLocation;
import com.baidu.mapapi.BMapManager;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.ApiClient;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverSettings;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.DriverOrderAdapter;
import com.selnoren.taxi.driver.adapter.ImportantNoticeAdapter;
import com.selnoren.taxi.driver.db.RecordsTable;
import com.selnoren.taxi.driver.domain.DriverImportantNotice;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.domain.OrderWrapper;
import com.selnoren.taxi.driver.service.ScreenService;
import com.selnoren.taxi.driver.service.imps.OrderManager;
import com.selnoren.taxi.driver.service.imps.AudioDownloader;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.GeoUtil2;
import com.selnoren.taxi.driver.util.KuaidiBroadcastManager;
import com.selnoren.taxi.driver.util.order.OrderTypeCodes;
import com.selnoren.taxi.driver.view.ButtomBarItemView;
import com.selnoren.taxi.driver.view.FilterPopupWindow;
import com.selnoren.taxi.driver.view.InterceptTouchView;
import com.selnoren.taxi.driver.view.OrderListView;
import com.selnoren.taxi.driver.view.notice.NoticeStore;
import com.selnoren.taxi.event.EventManager;
import com.selnoren.taxi.util.DensityUtil;
import com.selnoren.taxi.util.DeviceUtil;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.util.FileLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Implements the adapter, play-center, audio-download and order-list callback interfaces, so each
 * of those components calls straight back into this activity rather than through separate listener
 * objects.
 */
public class PushListActivity extends WorkingActivity implements View.OnClickListener,
		DriverOrderAdapter.DriverOrderAdapterListener, PlayCenterMultiOrder.OrderCallback,
		AudioDownloader.DownloadListener, OrderListView.Callback {
	/**
	 * Starts GONE in onCreate. grabOrder and onOrderCountdown make it VISIBLE and post a runnable
	 * to the handler 2500 ms later, even when the tap itself is then dropped by the one-second
	 * check.
	 */
	InterceptTouchView interceptTouchView;
	private ViewFlipper pushFlipper;
	private LinearLayout rootPanel=null;
	// orderItemView
	View orderItemView;
	TextView orderFromView;
	private LinearLayout bonusPanelHolder;

	/* Title */
	Button settingButton;
	private Button recommendButton;

	/* ButtomBar */
	private ButtomBarItemView meButton;
	private ButtomBarItemView orderHistoryButton;
	private ButtomBarItemView assistButton;
	private ButtomBarItemView teamButton;


	private LinearLayout titleFilterLayout;
	ImageView arrowImage;
	Button titleFilterButton;

	/* OrderList */
	OrderListView orderListView;
	DriverOrderAdapter orderAdapter;
	/**
	 * Only initialised here and not read anywhere in the shown code.
	 */
	int pendingCount = 0;
	TextView dateNoOneView;
	private LinearLayout noOrderView;
	private ImageView noOnePicView;
	private Button sortTimeButton;
	private Button sortDistanceButton;
	private ListView dateHallListView;
	
	private Timer refreshTimer;
	private ActivityManager activityManager;
	/**
	 * Compared with the current time when the time-sort button is clicked. A click within 20000 ms
	 * of this value only shows a toast and redraws.
	 */
	long lastTimeSortTime;
	/**
	 * Same 20000 ms window as lastTimeSortTime, applied to the distance-sort button.
	 */
	long lastDistanceSortTime;
	/**
	 * Shared by onGrabOrder, grabOrder and onOrderCountdown, so a second tap within 1000 ms of any
	 * of them is ignored, whichever list it came from.
	 */
	private long lastGrabTime;
	/**
	 * Records where the last grab came from: PUSH for pushed orders, RESERVE_DISTANCE or
	 * RESERVE_TIME for the reserve list, depending on the adapter's sort type at the time of the
	 * grab.
	 */
	int grabType;
	private AudioDownloader audioDownloader;
	/**
	 * Watches the app's default shared preferences file. Watching starts in onCreate and stops in
	 * onDestroy.
	 */
	FileObserver prefsObserver = new PrefsFileObserver(this, "/data/data/com.selnoren.taxi.driver/shared_prefs/default.xml");

	/**
	 * Read notices are pruned from this list in onResume before it is handed back to
	 * noticeAdapter.
	 */
	List<DriverImportantNotice> importantNotices = new ArrayList<DriverImportantNotice>();
	boolean noMoreNotices = false;
	ListView importantNoticeListView;
	ImportantNoticeAdapter noticeAdapter;
	private Timer noticeTimer;

	/**
	 * Handler for message processing
	 */
	Handler handler = new PushHandler(this);

	/**
	 * Only sends the request; the order list arrives later as a message on handler.
	 */
	final void requestOrders() {
		ApiClient.getInstance().requestOrders(App.getInstance().getSession().getUserId(),
				handler);
	}
	
	/**
	 * Picks the orders to show. If the app has not reset its orders, it restores from
	 * savedInstanceState when one exists, else from App's saved showing orders, and then clears
	 * App's copy. If the app has reset, it clears that flag and re-filters. Either way, orders
	 * cached by OrderManager are shown last and the cache is cleared. Must run after orderListView
	 * is available, which this method sets up itself.
	 */
	private void restoreOrders(Bundle savedInstanceState) {
		noOrderView = (LinearLayout) findViewById(R.id.no_order_view);
		// 初始化订单列表
		orderListView = (OrderListView) findViewById(R.id.listview);
		orderListView.setCallback(this);
		importantNoticeListView=(ListView)findViewById(R.id.important_notice_listview);
		noticeAdapter=new ImportantNoticeAdapter(this);
		importantNoticeListView.setAdapter(noticeAdapter);
		importantNoticeListView.setOnItemClickListener(new NoticeItemClickListener(this));
		// Fetches notices once now; startNoticeTimer then repeats the fetch on a schedule.
		requestNotices();
		startNoticeTimer();
		List<OrderInfo> historyOrderList = OrderManager.getInstance().getCachedOrders();
		if (!App.getInstance().isOrdersReset()) {
			if (null != savedInstanceState) {
				@SuppressWarnings({ "unchecked", "deprecation" })
				ArrayList<OrderInfo> orders = (ArrayList<OrderInfo>) savedInstanceState.getSerializable("showingOrders");
				if (null != orders) {
					UserInfo user = App.getInstance().getUserInfo();
					if (null != user) {
						String did = savedInstanceState.getString("did");
						// The saved orders are used only if they were saved for the same driver
						// id; a different did discards them all.
						if (user.getDid().equals(did)) {
							List<OrderInfo> showingOrders = new ArrayList<OrderInfo>();
							for (OrderInfo order : orders) {
								// An order is skipped if OrderManager already has a countdown for
								// it or it is among the cached orders shown further down. This
								// keeps the same order from appearing twice.
								if (OrderManager.getInstance().getCountdowns().containsKey(order.getOid())) {
									continue;
								}
								if (historyOrderList.contains(order)) {
									continue;
								}
								final int status = order.getStatus();
								// Status 1 or 2, or an order already grabbed, keeps the order out
								// of the restored list.
								if (status != 2
										&& status != 1
										&& !OrderManager.getInstance().isGrabbed(order.getOid())) {
									showingOrders.add(order);
								}
							}
							showOrders(showingOrders, false);
						}
					}
				}
			} else if (null != App.getInstance().getShowingOrders() && App.getInstance().getShowingOrders().size() > 0) {
				List<OrderInfo> showingOrders = new ArrayList<OrderInfo>();
				for (OrderInfo order : App.getInstance().getShowingOrders()) {
					if (OrderManager.getInstance().getCountdowns().containsKey(order.getOid())) {
						continue;
					}
					if (historyOrderList.contains(order)) {
						continue;
					}
					final int status = order.getStatus();
					if (status != 2
							&& status != 1
							&& !OrderManager.getInstance().isGrabbed(order.getOid())) {
						showingOrders.add(order);
					}
				}
				showOrders(showingOrders, false);
			}
			// Clearing App's copy stops a later onCreate from restoring the same orders again.
			App.getInstance().setShowingOrders((ArrayList<OrderInfo>) null);
		} else {
			App.getInstance().setOrdersReset(false);
			App.getInstance().setShowingOrders((ArrayList<OrderInfo>) null);
			orderListView.applyFilter();
		}
		if (null != historyOrderList && historyOrderList.size() > 0) {
			List<OrderInfo> orders = new ArrayList<OrderInfo>();
			int size = historyOrderList.size();
			// Walks the cache from the end, so the order is reversed: cached [A, B, C] is shown as
			// [C, B, A].
			for (int i = size - 1; i >= 0; i--) {
				OrderInfo order = historyOrderList.get(i);
				orders.add(order);
			}
			showOrders(orders, true);
			// Cleared once shown so the same orders are not added again; onPause and onResume also
			// clear this cache.
			OrderManager.getInstance().clearCachedOrders();
		}
	}

	/**
	 * Starts the map manager if there is one and listens for app state changes, keyed by handler
	 * so onStop can remove the same listener.
	 */
	@Override
	protected void onStart() {

		super.onStart();
		BMapManager mapManager = App.getInstance().getMapManager();
		if (null != mapManager) {
			mapManager.start();
		}
		App.getInstance().addStateListener(handler, new PushAppStateListener(this));

		// Refreshes badges at once. The timer below is also scheduled with a delay of 0, so it
		// refreshes them again right after, and then every 60000 ms.
		refreshBadges();

		// The null check keeps a single timer across repeated onStart calls; onStop cancels it and
		// sets it back to null.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new RefreshBadgesTask(this), 0L, 60000L);
		}

		setDriverWorking();
	}

	@Override
	protected void onStop() {
		App.getInstance().removeStateListener(handler);
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		super.onStop();
	}

	/**
	 * Works out three badges. Assist = sum of newmsg_count over records of type 0 for this user,
	 * plus NoticeStore's unread count. History = the same sum over all other types. Team =
	 * getTeamUnreadCount. For example, a sum of 3 with 2 unread notices shows 5 on the assist tab.
	 */
	final void refreshBadges() {
		int pendingNoticeCount = NoticeStore.getUnreadCount();
		String selection = "type=0 and user_id=\"" + App.getInstance().getSession().getUserId() + "\"";
		String[] columns = new String[]{"sum (newmsg_count) as unread"};
		Cursor cursor = getContentResolver().query(RecordsTable.CONTENT_URI, columns, selection, null, null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				int pendingLinkCount = cursor.getInt(0) + pendingNoticeCount;
				// A zero count hides the badge with INVISIBLE. A negative total matches neither
				// branch, so the badge keeps its previous state.
				if(pendingLinkCount == 0){
					assistButton.setNewVisibility(View.INVISIBLE);
				}else if(pendingLinkCount > 0){
					assistButton.setNewVisibility(View.VISIBLE);
					assistButton.setNewCount(pendingLinkCount);
				}
			}
			// Closed inside the null check, on every path where a cursor was returned.
			cursor.close();
		}
		
		String selectionRecord = "type<>0 and user_id=\"" + App.getInstance().getSession().getUserId() + "\"";
		Cursor cursorRecord = getContentResolver().query(RecordsTable.CONTENT_URI, columns, selectionRecord, null, null);
		if(cursorRecord != null){
			if(cursorRecord.moveToFirst()){
				int pendingRecordCount = cursorRecord.getInt(0);
				if(pendingRecordCount == 0){
					orderHistoryButton.setNewVisibility(View.INVISIBLE);
				}else if(pendingRecordCount > 0){
					orderHistoryButton.setNewVisibility(View.VISIBLE);
					orderHistoryButton.setNewCount(pendingRecordCount);
				}
			}
			cursorRecord.close();
		}

		final int pendingChatCount = getTeamUnreadCount();
		// Unlike the other two badges, the team badge uses GONE and also treats negative counts as
		// none.
		if (pendingChatCount <= 0) {
			teamButton.setNewVisibility(View.GONE);
		} else {
			teamButton.setNewVisibility(View.VISIBLE);
			teamButton.setNewCount(pendingChatCount);
		}
	}

	private void setAssistTabTheme(int appTheme) {
        assistButton.applyTheme(appTheme);
	}

	private void setOrderTabTheme(int appTheme) {
        orderHistoryButton.applyTheme(appTheme);
	}

	private void setMeTabTheme(int appTheme) {
	    meButton.applyTheme(appTheme);
	}

	private void setTeamTabTheme(int appTheme) {
	    teamButton.applyTheme(appTheme);
	}

    /**
     * 将界面上的夜间模式或者白天模式
     *
     * @param appTheme
	 */
	final void applyTheme(int appTheme) {
        setRootBackground(appTheme);
        setOrderTabTheme(appTheme);
        setMeTabTheme(appTheme);
        setAssistTabTheme(appTheme);
        setTeamTabTheme(appTheme);
        setNoOneImage(appTheme);
		
		// Runs after the tab themes. setSortButtonBackground also re-applies the sort selection,
		// whose text colours depend on the theme.
		setSortButtonBackground(appTheme);

	}

    /**
     * 初始化各个按钮
     *
	 */
	private void initTitleAndBottomBar() {
		/* Left Button */
		settingButton = (Button) findViewById(R.id.title_left_btn2);
		settingButton.setText(R.string.offworkactivity_setting);
		settingButton.setVisibility(View.VISIBLE);
		settingButton.setOnClickListener(this);
		/* Right Button */
		recommendButton = (Button) findViewById(R.id.title_right_btn1);
		recommendButton.setText(R.string.offworkactivity_recommend);
		recommendButton.setVisibility(View.VISIBLE);
		recommendButton.setOnClickListener(this);

		/* ButtomBar Button */
		meButton = (ButtomBarItemView) findViewById(R.id.buttomview_goto_me);
		meButton.setImageIcon(R.drawable.tab_bar_icon_me);
		
		meButton.setText(getResources().getString(R.string.btn_me));
		
		orderHistoryButton = (ButtomBarItemView) findViewById(R.id.buttomview_goto_order);
		orderHistoryButton.setImageIcon(R.drawable.tab_bar_icon_order);
		orderHistoryButton.setText(getResources().getString(R.string.btn_history_record));
		
		assistButton = (ButtomBarItemView) findViewById(R.id.buttomview_goto_assist);
		assistButton.setImageIcon(R.drawable.tab_bar_icon_assistant);
		assistButton.setText(getResources().getString(R.string.btn_assist));
		
		teamButton = (ButtomBarItemView) findViewById(R.id.buttomview_goto_team);
		teamButton.setImageIcon(R.drawable.tab_bar_icon_chat);
		teamButton.setText(getResources().getString(R.string.btn_team));
		// Sets the team badge during setup so it is correct before the first refreshBadges run.
		final int pendingTeamCount = getTeamUnreadCount();
		if (pendingTeamCount <= 0) {
			teamButton.setNewVisibility(View.GONE);
		} else {
			teamButton.setNewVisibility(View.VISIBLE);
			teamButton.setNewCount(pendingTeamCount);
		}
		
		meButton.setOnClickListener(this);
		assistButton.setOnClickListener(this);
		orderHistoryButton.setOnClickListener(this);
		teamButton.setOnClickListener(this);
		
		// Clicks are taken on the layout, not the button; onClick compares against
		// titleFilterLayout.
		titleFilterLayout = (LinearLayout) findViewById(R.id.ll_title_cbtn_1);
		arrowImage = (ImageView) findViewById(R.id.img_title_arrow);
		titleFilterLayout.setVisibility(View.VISIBLE);
		titleFilterButton = (Button) findViewById(R.id.btn_title_cbtn_1);
		titleFilterLayout.setOnClickListener(this);
		titleFilterButton.setText(R.string.pushlistactivity_all_orders);
		noOnePicView = (ImageView) findViewById(R.id.img_no_one_pic);
		// Replaces the default all-orders text only when the current filter is IMMEDIATE or
		// RESERVE.
		updateFilterTitle();
	}
	
	/**
	 * 0 uses the background drawable, 1 uses plain black, and any other value keeps the current
	 * background.
	 */
	private void setRootBackground(int theme){
		switch (theme) {
		case 0:
			rootPanel.setBackgroundResource(R.drawable.background);
			break;
		case 1:
			rootPanel.setBackgroundColor(Color.BLACK);
			break;
		default:
			break;
		}
	}
	
	private void setNoOneImage(int theme){
		switch (theme) {
		case 0:
			noOnePicView.setImageResource(R.drawable.order_no_one_pic);
			break;
		case 1:
			noOnePicView.setImageResource(R.drawable.night_no_one_pic);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The bonus panel starts invisible. A pre-draw listener on the included order item view does
	 * any later work at draw time.
	 */
	private void initOrderItemView() {
		orderItemView = findViewById(R.id.include_order_item);
		orderFromView = (TextView) findViewById(R.id.order_item_from);
		bonusPanelHolder = (LinearLayout) findViewById(R.id.order_bonus_panel_holder);
		bonusPanelHolder.setVisibility(View.INVISIBLE);
		orderItemView.getViewTreeObserver().addOnPreDrawListener(new OrderItemPreDrawListener(this));
	}
	
	/**
	 * Must run before applyTheme in onCreate, because setSortButtonBackground uses both sort
	 * buttons set here. This activity is the adapter's listener.
	 */
	private void initSortViews(){
		dateHallListView = (ListView)findViewById(R.id.pushlist_datehall);
		orderAdapter = new DriverOrderAdapter(this);
		orderAdapter.setListener(this);
		dateHallListView.setAdapter(orderAdapter);
		dateNoOneView = (TextView) findViewById(R.id.pushlist_date_noone);
		sortDistanceButton = (Button) findViewById(R.id.pushlist_sort_distance);
		sortTimeButton = (Button) findViewById(R.id.pushlist_sort_time);
		sortDistanceButton.setOnClickListener(this);
		sortTimeButton.setOnClickListener(this);
	}
	
	
    private void startBroadcastManager() {
    	KuaidiBroadcastManager.getInstance().initHandler();
    }

    /**
     * Looks at no more than 20 running services for one whose class name matches
     * App.coreServiceComponent. It returns false when the list is null or empty, or when the
     * service is not among those 20.
     */
    private boolean isOrderServiceRunning() {
		boolean success = false;
		List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager
				.getRunningServices(20);
		if (runningServiceInfos != null && runningServiceInfos.size() != 0) {
			success = false;
			if (null != runningServiceInfos && runningServiceInfos.size() > 0) {
				for (ActivityManager.RunningServiceInfo servInfo : runningServiceInfos) {
					if (App.coreServiceComponent.getClassName().equals(servInfo.service.getClassName())) {
						success = true;
						break;
					}
				}
			}
		}
    	return success;
    }

	/**
	 * Marks the driver as working (work = 1) and saves it. onBackPressed reads this flag to choose
	 * between moving to the back and finishing.
	 */
	private void setDriverWorking() {
		//设置工作状态
		UserInfo userInfo = App.getInstance().getUserInfo();
		if (userInfo != null && userInfo.getDriverInfo() != null) {
			userInfo.getDriverInfo().setWork(1);
			App.getInstance().saveUserInfo(userInfo);
		}
	}

	/**
	 * Does nothing without a current location. orderby is 0 for distance and 1 for time. An empty
	 * adapter requests from index 0 and shows a loading dialog; otherwise the index is count − 1.
	 * For example, with 15 orders shown it requests 15 more starting at index 14.
	 */
	private void requestNearbyOrders(int orderby) {
		AMapLocation curLoc = App.getInstance().getLocation();
		if (curLoc != null) {
			int index = 0;
			if (orderAdapter.getCount() == 0) {
				showLoading(getString(R.string.pushlistactivity_getting_appointmeng_orders));
			} else {
				index = orderAdapter.getCount() - 1;
			}
			ApiClient.getInstance().requestReserveOrders(App.getInstance().getUserInfo().getDid(),
					curLoc.getLatitude(),
					curLoc.getLongitude(),
					orderby,
					index,
					15, handler);
		}
	}
	
	/**
	 * Skipped when there is no user info. The page to fetch is read from NoticeStore, and the
	 * reply arrives on handler.
	 */
	final void requestNotices(){
        if (App.getInstance().getUserInfo() != null) {
            ApiClient.getInstance().requestNotices(10101, App.getInstance().getUserInfo().getDid(),
                    NoticeStore.getInt("sp_notice_did_first_page"), 2, handler);
        }
    }
	
	/**
	 * The interval is in minutes: 5 when debug logging is on, else 60, so the normal period is
	 * 60*60*1000 = 3600000 ms. Any running timer is cancelled first so only one is ever scheduled.
	 */
	private void startNoticeTimer(){
		int interval;
		if(Logger.debugEnabled){
			interval=5;
		} else {
			interval=60;
		}

		if(noticeTimer!=null){
			noticeTimer.cancel();
			noticeTimer=null;
		}
		noticeTimer=new Timer();
		// interval is in minutes
		noticeTimer.schedule(new NoticeTimerTask(this),interval*60*1000,interval*60*1000);
	}
	
	private void stopNoticeTimer(){
		if(noticeTimer!=null){
			noticeTimer.cancel();
			noticeTimer=null;
		}
	}
	
	/**
	 * 抢单
	 */
	@Override
	public void onGrabOrder(OrderInfo orderInfo) {
		// A user status of 6 only shows the verification alert and sends no grab request.
		if (App.getInstance().getUserInfo().getStatus() == 6) {
			showAlertDialog(
					getString(R.string.passengerpositionactivity_wait_for_verify),
					getString(R.string.passengerpositionactivity_no_verify_pic));
		} else {
			// The one-second check comes before the progress dialog, so a dropped tap shows
			// nothing.
			if (System.currentTimeMillis() - lastGrabTime < 1000L) {
				return;
			}
			this.showProgress(getString(R.string.passengerpositionactivity_graping));
			// Sort type 0 (distance) maps to RESERVE_DISTANCE; any other sort type maps to
			// RESERVE_TIME.
			grabType = orderAdapter.getSortType() == 0 ? OrderTypeCodes.RESERVE_DISTANCE : OrderTypeCodes.RESERVE_TIME;
			lastGrabTime = System.currentTimeMillis();
			ApiClient.getInstance().grabOrder(
					App.getInstance().getSession().getUserId(),
					orderInfo.getPid(), orderInfo.getOid(),
					orderInfo, handler);
		}

	}

	/**
	 * 抢单
	 */
	@Override
	public void onGrabPushOrder(OrderInfo info) {
		// Same status-6 check as onGrabOrder, applied to pushed orders.
		if (App.getInstance().getUserInfo().getStatus() == 6) {
			showAlertDialog(
					getString(R.string.passengerpositionactivity_wait_for_verify),
					getString(R.string.passengerpositionactivity_no_verify_pic));
		} else {
			grabOrder(info);
		}
	}


	/**
	 * A null order is ignored entirely. Otherwise the touch overlay is shown and its delayed
	 * runnable posted before the one-second check, so even a dropped tap blocks touches briefly.
	 */
	private void grabOrder(OrderInfo orderInfo) {
		if (null != orderInfo) {
			interceptTouchView.setVisibility(View.VISIBLE);
		    handler.postDelayed(new HideInterceptRunnable(this), 2500);
		    if (System.currentTimeMillis() - lastGrabTime < 1000L) {
		        return;
		    }
		    lastGrabTime = System.currentTimeMillis();
		 
			this.showProgress(getString(R.string.passengerpositionactivity_graping));
			grabType = OrderTypeCodes.PUSH;
			ApiClient.getInstance().grabOrder(
					App.getInstance().getSession().getUserId(),
					orderInfo.getPid(), orderInfo.getOid(),
					orderInfo, handler);
		}
	}
	
	@Override
	public void onPlayOrderVoice(OrderInfo orderInfo) {
		// Needs mounted external storage. With none, a dialog is shown and the order is not added.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			showAlertDialog(
					getString(R.string.title_external_storage_unmounted),
					getString(R.string.alert_external_storage_unmounted)
					, null, false, null);
			return;
		}
		// The path is VOICE_DIR followed directly by the order id.
		File voiceFile=new File(DeviceUtil.VOICE_DIR + orderInfo.getOid());
		boolean fileExist=voiceFile.exists();
		// If the voice file already exists, the order is added at once. Otherwise it is queued for
		// download, and onAudioReady adds it when the download ends.
		if (fileExist) { //本地有文件！
			addOrderToList(orderInfo);
		} else {
			OrderWrapper wrapper=new OrderWrapper();
		    wrapper.setCmd(8011);
		    wrapper.setOrderInfo(orderInfo);
			audioDownloader.enqueue(wrapper);
			showLoading(getString(R.string.chatactivity_downloading_voices));
		}
	}
	
	/**
	 * Request code 9 ties this launch to the removal handled in onActivityResult.
	 */
	@Override
	public void openPassengerPosition(OrderInfo orderInfo,int viewType) {
			Intent intent = new Intent(this, PassengerPositionActivity.class);
			intent.putExtra("data", orderInfo);
			intent.putExtra("cooldown", 0);
			intent.putExtra("viewType", viewType);
			startActivityForResult(intent, 9);
	}

	/**
	 * containsOrder is checked before updateOrder, so addOrder runs only for a PUSH order that was
	 * not there before. The push list is then redrawn.
	 */
	@Override
	public void onOrderUpdated(OrderInfo info) {
		// 更新工作台的列表
		boolean add = 
				OrderManager.getInstance().containsOrder(OrderTypeCodes.PUSH, info);
        OrderManager.getInstance().updateOrder(OrderTypeCodes.PUSH, info, true);
		if (!add) {
        	OrderManager.getInstance().addOrder(OrderTypeCodes.PUSH, info, true);
		}
		orderListView.getPushListAdapter().notifyDataSetChanged();
	}
	
	/**
	 * The order goes into whichever reserve list the adapter is sorted by now. It is updated,
	 * added if it was new, and both adapters are redrawn.
	 */
	public void addOrderToList(OrderInfo order) {
		// Add to customer order list if need
		int orderType = orderAdapter.getSortType() == 0 ? OrderTypeCodes.RESERVE_DISTANCE
				: OrderTypeCodes.RESERVE_TIME;
		boolean result = OrderManager.getInstance().containsOrder(orderType, order);

        OrderManager.getInstance().updateOrder(orderType, order, true);
		// Add to order data
		if (!result) {
        	OrderManager.getInstance().addOrder(orderType, order, true);
		}
		// 更新列表
		orderAdapter.notifyDataSetChanged();
		orderListView.getPushListAdapter().notifyDataSetChanged();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK for request 9 counts. The "oid" extra names the order to drop from both
		// the push list and the reserve adapter; an empty id changes nothing.
		if (resultCode == RESULT_OK && requestCode == 9) {
			String pid = data.getStringExtra("oid");
			if(!TextUtils.isEmpty(pid)){
				orderListView.removeOrder(pid);
				orderAdapter.removeOrderById(pid);
				orderAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void dismissProgressDialog() {
		dismissLoading();
	}

	/**
	 * Shows the GPS dialog at most once, because DriverSettings records that the tip was shown.
	 */
	final void checkGpsStatus() {
		if (!GeoUtil2.isGpsEnabled(this)) {
			if (!DriverSettings.getInstance().isGpsTipShown()) {
				showGpsDialog();
				DriverSettings.getInstance().setGpsTipShown();
			}
		}
	}
	/**
	 * GPS
	 */
	private void showGpsDialog() {
		// The dialog cannot be cancelled and has only a positive button, so leaving it goes
		// through GpsSettingsListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("GPS未打开，打开GPS可以增加抢单成功率");
		builder.setTitle("提示");
		DialogInterface.OnClickListener listener = new GpsSettingsListener(this);
		builder.setCancelable(false);
		builder.setPositiveButton("设置", listener);		
		builder.show();
	}

	
	/**
	 * Uses the same overlay and one-second check as grabOrder, then opens the passenger screen
	 * with request code 9 and viewType PUSH.
	 */
	@Override
	public void onOrderCountdown(OrderInfoCountDown countDownOrderInfo) {
		interceptTouchView.setVisibility(View.VISIBLE);
		handler.postDelayed(new HideInterceptCountDownRunnable(this), 2500);
		if (System.currentTimeMillis() - lastGrabTime < 1000L) {
			return;
		}
		lastGrabTime = System.currentTimeMillis();
		Intent intent = new Intent(this, PassengerPositionActivity.class);
        intent.putExtra("data", countDownOrderInfo);
        intent.putExtra("viewType", OrderTypeCodes.PUSH);
        startActivityForResult(intent, 9);
	}

	@Override
	public void onAudioReady(OrderWrapper wrapper) {
		// Dismisses the loading dialog shown by onPlayOrderVoice before it queued the download.
		dismissLoading();
		addOrderToList(wrapper.getOrderInfo());
	}

	public void showAlertDialog(String title, String msg) {
		showAlertDialog(title,msg,new AlertDismissListener(this),true,null);
	}

	@Override
	public void onOrdersChanged(HashMap<String, OrderInfoCountDown> orders) {
		// A null map counts as zero orders, so the no-order view is shown.
		if (null == orders) {
			this.setNoOrderVisible(0);
		} else {
			this.setNoOrderVisible(orders.size());
		}
	}


	@Override
	public void showOrders(List<OrderInfo> orders, boolean isSuccess) {
		orderListView.setOrders(orders, isSuccess);
        orderListView.applyFilter();
	}

	@Override
	public void refreshOrderList() {
		orderListView.applyFilter();
	}

	@Override
	public void onOrderRemoved(OrderInfo info) {
		orderListView.removeOrder(info.getOid());
	}

	@Override
	protected void onTeamUnreadCountChanged(int count) {
		if (count <= 0) {
			teamButton.setNewVisibility(View.GONE);
		} else {
			teamButton.setNewVisibility(View.VISIBLE);
			teamButton.setNewCount(count);
		}
	}

	/**
	 * Any positive count hides the empty view; zero or less shows it.
	 */
	public void setNoOrderVisible(int count) {
		if (count > 0) {
			 noOrderView.setVisibility(View.GONE);
		} else {
			 noOrderView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Registered in onCreate for four actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver pushReceiver = new PushReceiver(this);

	/**
	 * Added to EventManager in onCreate and removed in onDestroy.
	 */
	private EventManager.Callback nightModeCallback = new PushEventCallback(this);
	

	@Override
	public void onOrderListChanged(OrderInfo orderInfo) {
		orderListView.applyFilter();
	}

	@Override
	public void onNearbyOrdersRequested(int orderby) {
		requestNearbyOrders(orderby);
	}

	/**
	 * Unlike the two-argument showAlertDialog, this dialog is not cancellable and uses the
	 * caller's listener.
	 */
	public void showAlertDialogWithListener(String title, String msg,
			DialogInterface.OnClickListener listener) {
		showAlertDialog(title, msg, listener, false,null);
	}

	public void showProgress(String msg) {
		showLoading(msg);
	}

    /**
     * 点击事件都走这里
     * @param v
     */
	@Override
	public void onClick(View v) {
		// Settings clicks turn off the button's clickability, then a runnable is posted 2000 ms
		// later, so a quick double tap does not open two settings screens.
		if (v == settingButton) {//点击设置
			settingButton.setClickable(false);
			handler.postDelayed(new EnableSettingRunnable(this), 2000);
			Intent intent = new Intent(PushListActivity.this, SettingActivity.class);
			startActivity(intent);
		} else if (v == orderHistoryButton.getBtnLayout()) {//点击记录
			Intent intent = new Intent(PushListActivity.this, RecordActivity.class);
			startActivity(intent);
		} else if (v == recommendButton) {//点击推荐
			Intent intent = new Intent(PushListActivity.this, RecommendActivity.class);
			startActivity(intent);
		} else if (v == meButton.getBtnLayout()) {//点击我
			Intent intent = new Intent(PushListActivity.this, WebViewActivity.class);
			intent.putExtra("title", "我");
			intent.putExtra("url", App.getInstance().getWebUrl("sjwo.htm"));
			startActivity(intent);
		} else if (v == assistButton.getBtnLayout()) {// 辅助
			Intent intent = new Intent();
			intent.setClass(PushListActivity.this, AssistActivity.class);
			startActivity(intent);
		} else if (v==teamButton.getBtnLayout()) {
			// A driver with a channel id opens the channel talk at once if channel info is loaded.
			// Otherwise it asks the server for it and shows a loading dialog; the reply comes to
			// handler. A driver with no channel id gets the group list.
			if (!TextUtils.isEmpty(App.getInstance().getUserInfo().getDriverInfo().getCid())) {
				if (App.getInstance().getChannelInfo() != null) {
					Intent intent = new Intent();
					intent.setClass(PushListActivity.this, ChannelTalkActivity.class);
					intent.putExtra("work_state", 1);
					startActivity(intent);
				} else {
					Logger.debug("channel id is ========" + App.getInstance().getUserInfo().getDriverInfo().getCid());
					showLoading(getString(R.string.group_chat_access_please_wailt));
					ApiClient.getInstance().sendDeviceWithChannel(60006, App.getInstance().getUserInfo().getDid(), 0,
							App.getInstance().getUserInfo().getDriverInfo().getCid(), handler);
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(PushListActivity.this, GroupChatDriverGroupActivity.class);
				startActivity(intent);
			}
		}
		else if (v == titleFilterLayout) {
			//创建并显示popWindow
			final FilterPopupWindow filterPopupWindow = new FilterPopupWindow(this, titleFilterLayout, false);
			
			// The popup's selection follows the filter kind: 0 for ALL, 1 for IMMEDIATE, 2 for
			// RESERVE. Any other kind keeps the popup's default.
			PlayCenterMultiOrder.FilterKind currentFilterKind = OrderManager.getInstance().getFilterKind();
			if (currentFilterKind == PlayCenterMultiOrder.FilterKind.ALL) {
				filterPopupWindow.setSelection(0);
			} else if (currentFilterKind == PlayCenterMultiOrder.FilterKind.IMMEDIATE) {
				filterPopupWindow.setSelection(1);
			} else if (currentFilterKind == PlayCenterMultiOrder.FilterKind.RESERVE) {
				filterPopupWindow.setSelection(2);
			}
			// A runnable is posted to the handler 150 ms later, after the listeners below have
			// been set and show() has been called.
			handler.postDelayed(new FilterPopupRunnable(this), 150);
			filterPopupWindow.setOnFilterSelectedListener(new FilterSelectListener(this, filterPopupWindow));
			filterPopupWindow.setOnDismissListener(new FilterDismissListener(this));
			filterPopupWindow.show();
		} else if (v == sortTimeButton) {
			// Switches to time sort and shows the empty label if the adapter has no orders. Within
			// 20000 ms of lastTimeSortTime it only toasts and redraws. Otherwise it resets the
			// time orders and asks for a fresh page with orderby 1.
			setSortSelected(1);
			orderAdapter.setSortType(1);
			if(orderAdapter.getCount() == 0){
				dateNoOneView.setVisibility(View.VISIBLE);
			}else{
				dateNoOneView.setVisibility(View.INVISIBLE);
			}
			if (System.currentTimeMillis() - lastTimeSortTime <= 20000L) {
				ToastUtil.show(this, R.string.pushlistactivity_refresh_too_fast);
				orderAdapter.notifyDataSetChanged();
			} else {
				orderAdapter.resetTimeOrders();
				orderAdapter.notifyDataSetChanged();
				requestNearbyOrders(1);
			}
		} else if (v == sortDistanceButton) {
			// Same as the time branch, but for distance sort with orderby 0 and the
			// lastDistanceSortTime window.
			setSortSelected(0);
			orderAdapter.setSortType(0);
			if(orderAdapter.getCount() == 0){
				dateNoOneView.setVisibility(View.VISIBLE);
			}else{
				dateNoOneView.setVisibility(View.INVISIBLE);
			}
			if (System.currentTimeMillis() - lastDistanceSortTime <= 20000L) {
				ToastUtil.show(this, R.string.pushlistactivity_refresh_too_fast);
				orderAdapter.notifyDataSetChanged();
			} else {
				orderAdapter.resetDistanceOrders();
				orderAdapter.notifyDataSetChanged();
				requestNearbyOrders(0);
			}
		}
	}

	/**
	 * 排序方式
	 * @param timeSortCur 0是距离1是时间
	 */
	private void setSortSelected(int timeSortCur) {
		// 0 selects distance and anything else selects time. The selected button gets the select
		// icon, 35 dp left and 20 dp right padding. setBounds is needed because
		// setCompoundDrawables draws with the bounds as given. The other button loses its icon and
		// padding.
		if (timeSortCur == 0) {
			Drawable drawable= App.getInstance().getResources().getDrawable(R.drawable.icon_select);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			sortDistanceButton.setCompoundDrawables(drawable, null, null, null);
			sortDistanceButton.setPadding(DensityUtil.dpToPx(this, 35), 0, DensityUtil.dpToPx(this, 20), 0);
			sortTimeButton.setCompoundDrawables(null, null, null, null);
			sortTimeButton.setPadding(0, 0, 0, 0);

			sortDistanceButton.setSelected(true);
			sortTimeButton.setSelected(false);
			switch (DriverSettings.getInstance().getTheme()) {//默认白天
			case 0:
				sortDistanceButton.setTextColor(Color.WHITE);
				sortTimeButton.setTextColor(Color.rgb(82, 82, 82));
				sortDistanceButton.getPaint().setShadowLayer(1, 0, 1, 0xFF3A3A3A);
				sortTimeButton.getPaint().setShadowLayer(1, 0, 1, 0xFFEDEDED);
				break;
			case 1://夜间
				// In night mode both buttons get the same text colour, so only the icon and the
				// selected state show which sort is active.
				sortTimeButton.setTextColor(Color.rgb(200, 200, 200));
				sortDistanceButton.setTextColor(Color.rgb(200, 200, 200));
				sortDistanceButton.getPaint().setShadowLayer(1, 0, -1, 0xFF000000);
				sortTimeButton.getPaint().setShadowLayer(1, 0, -1, 0xFF000000);
				break;
			default:
				break;
			}
		} else {
			Drawable drawable= App.getInstance().getResources().getDrawable(R.drawable.icon_select);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			sortDistanceButton.setCompoundDrawables(null, null, null, null);
			sortDistanceButton.setPadding(0, 0, 0, 0);
			sortTimeButton.setCompoundDrawables(drawable, null, null, null);
			sortTimeButton.setPadding(DensityUtil.dpToPx(this, 35), 0, DensityUtil.dpToPx(this, 20), 0);
			sortDistanceButton.setSelected(false);
			sortTimeButton.setSelected(true);

			switch (DriverSettings.getInstance().getTheme()) {//默认是白天
			case 0:
				sortDistanceButton.setTextColor(Color.rgb(82, 82, 82));
				sortTimeButton.setTextColor(Color.WHITE);
				sortDistanceButton.getPaint().setShadowLayer(1, 0, 1, 0xFFEDEDED);
				sortTimeButton.getPaint().setShadowLayer(1, 0, 1, 0xFF3A3A3A);
				break;
			case 1://夜间模式
				sortTimeButton.setTextColor(Color.rgb(200, 200, 200));
				sortDistanceButton.setTextColor(Color.rgb(200, 200, 200));
				sortDistanceButton.getPaint().setShadowLayer(1, 0, -1, 0xFF000000);
				sortTimeButton.getPaint().setShadowLayer(1, 0, -1, 0xFF000000);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * After setting the backgrounds it re-applies the selection so the text colours follow the
	 * theme. When the time button is not selected it falls back to distance, which is the state on
	 * first start.
	 */
	private void setSortButtonBackground(int appTheme) {
		switch (appTheme) {
		case 0:
			sortTimeButton.setBackgroundResource(R.drawable.btn_sort);
			sortDistanceButton.setBackgroundResource(R.drawable.btn_sort);
			break;
		case 1:
			sortTimeButton.setBackgroundResource(R.drawable.btn_sort_night);
			sortDistanceButton.setBackgroundResource(R.drawable.btn_sort_night);
			break;
		default:
			break;
		}
		if(sortTimeButton.isSelected()){
			setSortSelected(1);
		}else{
			setSortSelected(0);
		}
	}

    /**
     * 当前订单的筛选顶部栏的 显示变化
     */
	private void updateFilterTitle() {
		// ALL, and any kind other than IMMEDIATE or RESERVE, leave the title text as it is.
		PlayCenterMultiOrder.FilterKind currentFilterKind = OrderManager.getInstance().getFilterKind();
		if (!PlayCenterMultiOrder.FilterKind.ALL.equals(currentFilterKind)) {
			if (PlayCenterMultiOrder.FilterKind.IMMEDIATE.equals(currentFilterKind)) {
				titleFilterButton.setText(R.string.pushlistactivity_instance_orders);
			} else if (PlayCenterMultiOrder.FilterKind.RESERVE.equals(currentFilterKind)) {
				titleFilterButton.setText(R.string.pushlistactivity_appointmeng_orders);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app is prepared for working before the layout is set and before any order callbacks
		// are registered below.
		App.getInstance().prepareWorking();
		setContentView(R.layout.pushlist);
		prefsObserver.startWatching();
		App.getInstance().setActivity(this);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		interceptTouchView = (InterceptTouchView) findViewById(R.id.mInterceptTouchView);
		interceptTouchView.setVisibility(View.GONE);
		pushFlipper = (ViewFlipper) findViewById(R.id.pushlist_flipper);
		rootPanel = (LinearLayout) findViewById(R.id.root_panel);
		EventManager.getInstance().addHandler(
				"pushactivity",
				new EventManager.EventHandler());
		EventManager.getInstance().addCallback(nightModeCallback);
		initTitleAndBottomBar();
		// restoreOrders runs before initSortViews, so the reserve adapter does not exist yet while
		// the push list is rebuilt.
		restoreOrders(savedInstanceState);
		initSortViews();
		// Must follow initTitleAndBottomBar and initSortViews, since the theme touches the tab
		// items, noOnePicView and both sort buttons.
		applyTheme(DriverSettings.getInstance().getTheme());
		initOrderItemView();
		startBroadcastManager();
		if (!App.getInstance().getLocalStore().isWelcomeShown()) {
			startActivity(new Intent(this, WelcomeActivity.class));
		}
		audioDownloader = new AudioDownloader(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("PUSH_TALK");
		filter.addAction("PUSH_SYSTEM_MSG");
		filter.addAction("PLAY_SND_FINISHED");
		filter.addAction("CANCLE_ORDER");
		// The receiver is unregistered first thing after super.onDestroy.
		registerReceiver(pushReceiver, filter);
		requestOrders();
		//设置工作状态
		UserInfo userInfo = App.getInstance().getUserInfo();
		if (userInfo != null && userInfo.getDriverInfo() != null) {
			userInfo.getDriverInfo().setWork(1);
			App.getInstance().saveUserInfo(userInfo);
		}
		App.getInstance().startLocation();
		App.getInstance().startWork();
		// The key "PushListActivity" equals getClass().getSimpleName(), which onDestroy uses to
		// unregister.
		OrderManager.getInstance().registerCallback("PushListActivity", this);
        if (DriverSettings.getInstance().isScreenServiceEnabled()) {
            startService(new Intent(this, ScreenService.class));
        }
		App.getInstance().onWorkStarted();
		if (!GeoUtil2.isGpsEnabled(this)) {
			App.getInstance().checkGpsOrOpenSettings();
		}
		// Further start-up work runs 2000 ms after creation, through a runnable posted to the
		// handler.
		handler.postDelayed(new DelayedStartRunnable(this), 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(pushReceiver);
		// The simple class name matches the key used by registerCallback in onCreate and onResume.
		OrderManager.getInstance().unregisterCallback(getClass().getSimpleName());
		EventManager.getInstance().removeCallback(nightModeCallback);
		orderAdapter.release();
		audioDownloader.stop();
		stopNoticeTimer();
		prefsObserver.stopWatching();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Syncs before clearing, so cached orders are passed on before the cache is emptied.
		OrderManager.getInstance().syncOrders();
		OrderManager.getInstance().clearCachedOrders();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		FileLogger.getInstance().log("* onResume registCallback 1 * key = PushListActivity  callback = " + this);
		// Registers again under the same key as in onCreate each time the screen returns to the
		// front, then syncs and clears the cache as onPause does.
		OrderManager.getInstance().registerCallback("PushListActivity", this);
		OrderManager.getInstance().syncOrders();
		OrderManager.getInstance().clearCachedOrders();
		// Location restarts only when the core service is among the running services checked.
		if (isOrderServiceRunning()) {
			App.getInstance().startLocation();
		}

		if(importantNotices != null && importantNotices.size()>0){
			for(int i=0;i<importantNotices.size();i++){
				if(NoticeStore.isRead(importantNotices.get(i))){
					// Stepping i back after a removal re-checks the item that shifted into slot i.
					// For example, with [A read, B], A is removed, i goes to −1 and then 0, and B
					// is checked.
					importantNotices.remove(i);
					i--;
				}
			}
			noticeAdapter.setNotices(importantNotices);
			noticeAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(App.getInstance().getUserInfo() != null){
			// Saves the shown orders together with the driver id. restoreOrders uses that id to
			// drop orders saved for another driver. The same list is also kept in App for a
			// re-create without a bundle.
			outState.putSerializable("showingOrders", orderListView.getShowingOrderInfos());
			outState.putSerializable("did", App.getInstance().getUserInfo().getDid());
            App.getInstance().setShowingOrders(orderListView.getShowingOrderInfos());
		}
	}
	@Override
	public void onBackPressed() {
		UserInfo user = App.getInstance().getUserInfo();
		// With no user, the activity finishes only when App.tryExit() returns true in the if test.
		if (user == null) {
			App.getInstance().tryExit();
			if (App.getInstance().tryExit()) {
				finish();
			}
		} else {
			// A working driver (work = 1) sends the task to the background so the screen keeps
			// running; otherwise the activity finishes.
			if (user.getDriverInfo().getWork() == 1) {
				moveTaskToBack(true);
			} else {
				finish();
			}
		}
	}

}
