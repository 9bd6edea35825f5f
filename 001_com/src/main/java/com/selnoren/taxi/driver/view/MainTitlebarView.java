package com.selnoren.taxi.driver.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ChannelTalkActivity;
import com.selnoren.taxi.driver.activity.GroupChatDriverGroupActivity;
import com.selnoren.taxi.driver.activity.RecordActivity;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.util.DebugLog;

/**
 * Main title bar with the motorcade and record entries, their unread badges, and the online time
 * and order count texts.
 */
public class MainTitlebarView extends RelativeLayout implements View.OnClickListener {
	private RelativeLayout motorcadeButton;
	private RelativeLayout recordButton;
	private LinearLayout onWorkLayout;
	private LinearLayout offWorkLayout;
	private TextView timeText;
	private TextView orderText;
	private RelativeLayout mainTitleLayout;
	private LinearLayout maskLayout;
	private View rightLine1;
	private View rightLine2;
	TextView recordUnreadText;
	TextView motorcadeUnreadText;

	/**
	 * Bound to the main looper, so badge updaters posted from any thread change views on the UI
	 * thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	protected DriverService driverService = RpcProxyFactory.getInstance().getService(DriverService.class);

	public MainTitlebarView(Context context) {
		super(context);
		// Inflated with a null root and then added, so the layout file's root layout_ attributes
		// are not applied.
		View contentView = LayoutInflater.from(context).inflate(R.layout.view_main_titlebar, null);
		addView(contentView);
		bindViews(contentView);
	}

	private void bindViews(View contentView) {
		motorcadeButton = (RelativeLayout) contentView.findViewById(R.id.motorcade);
		recordButton = (RelativeLayout) contentView.findViewById(R.id.record);
		onWorkLayout = (LinearLayout) contentView.findViewById(R.id.onwork_title);
		offWorkLayout = (LinearLayout) contentView.findViewById(R.id.offwork_title);
		timeText = (TextView) contentView.findViewById(R.id.time);
		orderText = (TextView) contentView.findViewById(R.id.order);

		motorcadeButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);

		recordUnreadText = (TextView) contentView.findViewById(R.id.record_unread);
		motorcadeUnreadText = (TextView) contentView.findViewById(R.id.motorcade_unread);
		mainTitleLayout = (RelativeLayout) contentView.findViewById(R.id.main_title);
		rightLine1 = contentView.findViewById(R.id.right_line1);
		rightLine2 = contentView.findViewById(R.id.right_line2);
		maskLayout = (LinearLayout) contentView.findViewById(R.id.mask_layout);

	}

	private void openTalkOrGroupChat() {
		UserInfo account = App.getInstance2().getUserInfo();
		if (account != null) {
			// 有 cid 进入频道聊天
			if (!TextUtils.isEmpty(account.getDriverInfo().getCid())) {
				Intent intent = new Intent();
				intent.setClass(getContext(), ChannelTalkActivity.class);
				intent.putExtra("work_state", 2);
				getContext().startActivity(intent);
			} else {
				// 没有 cid 进入群聊
				Intent intent = new Intent();
				intent.setClass(getContext(), GroupChatDriverGroupActivity.class);
				getContext().startActivity(intent);
				((Activity) getContext()).overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
			}
		}
	}

	public boolean isOnWork() {
		UserInfo account = App.getInstance2().getUserInfo();
		// Counts as on work only when driver info exists and work equals 1; anything else counts
		// as off work.
		if (account != null && account.getDriverInfo() != null && account.getDriverInfo().getWork() == 1) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.motorcade:// 车队
			// The chat screen opens first. The logged code then depends on the work state at the
			// time of the tap.
			openTalkOrGroupChat();
			if (isOnWork()) {
				DebugLog.logDebug("Cg");
			} else {
				DebugLog.logDebug("Ae");
			}
			break;
		case R.id.record:// 记录
			intent = new Intent(getContext(),RecordActivity.class);
			getContext().startActivity(intent);
			((Activity) getContext()).overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
			if (isOnWork()) {
				DebugLog.logDebug("Ch");
			} else {
				DebugLog.logDebug("Af");
			}
			break;
		}
	}

	/**
	 * This overload posts to the main thread. The count overload changes views directly, so it
	 * must be called on the UI thread.
	 */
	public void setMotorcadeUnRead() {
		mainHandler.post(new MessageBadgeUpdater(this));
	}

	public void setMotorcadeUnRead(int count) {
		if (count <= 0) {
			motorcadeUnreadText.setVisibility(GONE);
		} else {
			motorcadeUnreadText.setVisibility(VISIBLE);
			// The badge caps at 99: a count of 150 shows "99". Zero or less hides it.
			int displayNum = Math.min(99, count);
			motorcadeUnreadText.setText("" + displayNum);
		}
	}

	public void setOnlineTime() {
		// Shows the stored statistics strings as they are, with no formatting.
		String timestr = App.getInstance2().getSharePreferenceManager().getWorkProgressManager().getOnlineTimeText();
		timeText.setText(timestr);
	}

	public void setOrderAmount() {
		String ordernum = App.getInstance2().getSharePreferenceManager().getWorkProgressManager().getOrderAmountText();
		orderText.setText(ordernum);
	}

	public void setRecordUnRead() {
		mainHandler.post(new RecordsBadgeUpdater(this));
	}
}
