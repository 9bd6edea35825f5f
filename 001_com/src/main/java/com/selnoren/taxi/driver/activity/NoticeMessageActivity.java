/*
 * A full-screen screen that shows one notice, fetched from MessageManager by the id passed as
 * "KEY_ID". The notice layer starts on resume, stops on pause and is dismissed on destroy, after
 * which the NoticeManager timer restarts. On save the notice is handed back with putWaiting and
 * its id stored, so a recreated screen can fetch it again. The activity is the layer controller's
 * callback, so the layer's onFinish closes it with the top-out animation.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.action.Callback;
import com.selnoren.taxi.driver.manager.NoticeManager;
import com.selnoren.taxi.driver.manager.message.MessageManager;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;

/**
 * 消息提醒界面
 */
public class NoticeMessageActivity extends BaseActivity implements Callback {
	private NoticeLayer noticeLayer = null;
	
	/** 消息ID */
	private String noticeId = null;

	/** 待展示的消息 */
	private Trigger notice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notice_message_activity);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();     
		lp.width = WindowManager.LayoutParams.FILL_PARENT;   
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		lp.horizontalMargin = 0;
		lp.verticalMargin = 0;
		window.setAttributes(lp);	

		// Saved state is preferred over the launch extras.
		Bundle b = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;		
		noticeLayer = (NoticeLayer)this.findViewById(R.id.noticelayer);
		noticeLayer.showNotice();
		noticeLayer.getController().setCallback(this);

		noticeId = b.getString("KEY_ID");
		// Kept in a field so onSaveInstanceState can hand the same notice back.
		this.notice = MessageManager.getInstance().takeWaiting(noticeId);
		noticeLayer.showMessage(notice);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (noticeLayer != null) {
			noticeLayer.dismissNotice();
		}
		
		NoticeManager.getInstance().restartTimer();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen only when the layer is missing or its notice is not active;
		// otherwise it is ignored, and back is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (noticeLayer == null || !noticeLayer.isNoticeActive()) {
				onFinish();
			}
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (noticeLayer != null) {
			noticeLayer.stopNotice();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (noticeLayer != null) {
			noticeLayer.startNotice();
		}
	}

	@Override
	public void onFinish() {
		this.finish();
		// Replaces the default close transition with the top-out slide.
		this.overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_top_out);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("KEY_ID", noticeId);

		// Returns the notice to the waiting store so the id saved above can fetch it again after
		// recreation.
		MessageManager.getInstance().putWaiting(notice);
	}
}
