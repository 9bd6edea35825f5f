/*
 * Lets the driver pick one of four reasons for an order whose id arrives as KEY_OID and reports it
 * to the server at once. A single listener maps each reason button to a number and submits it
 * through CommentSubmitter. ReasonResultCallback handles the answer. The header and the back key
 * both close the screen with the same top-out animation.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.response.CommentResponse;
import com.selnoren.taxi.driver.rpc.order.ModifyOrderPacket;
import com.selnoren.taxi.driver.util.CommentSubmitter;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 无法应答成功之后,需要填写原因的填写界面
 * */
public class UnReceiveResultActivity extends WorkingActivity {
	
	/** 订单ID*/
	String orderId = null;
	
	/** 请求帮助类*/
	private CommentSubmitter requestHelper = new CommentSubmitter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unreceive_result_activity);

		// The id is read from saved state when that holds it, otherwise from the intent extras.
		Bundle savedBundle = savedInstanceState;
		if (savedInstanceState == null
				|| !savedInstanceState.containsKey("KEY_OID")) {
			// 走正常流程获取,这个方法不是订单进来的话其实是无法正常工作的
			Intent intent = getIntent();
			savedBundle = intent.getExtras();
		}
		// A missing key leaves orderId null, and that null is what a reason is later submitted
		// with.
		orderId = savedBundle.getString("KEY_OID");
		
		findViewById(R.id.header).setOnClickListener(headerClickListener);
		findViewById(R.id.negotationBtn).setOnClickListener(reasonClickListener);
		findViewById(R.id.breachBtn).setOnClickListener(reasonClickListener);
		findViewById(R.id.mistabkeBtn).setOnClickListener(reasonClickListener);
		findViewById(R.id.intentionBtn).setOnClickListener(reasonClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * keep the information when switch to landscape or Portrait
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a recreated screen finds the id in savedInstanceState instead of going back to
		// the intent.
		outState.putString("KEY_OID", orderId);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			finish();
			overridePendingTransition(R.anim.fragment_no_anim,
					R.anim.fragment_custom_top_out);
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Both listeners are field initializers, so they exist before onCreate wires the views.
	 */
	private View.OnClickListener headerClickListener = new HeaderClickListener(this);
	
	/**
	 * One listener shared by the four reason buttons; it passes the tapped view's id to
	 * submitReason.
	 */
	private View.OnClickListener reasonClickListener = new ReasonClickListener(this);
	
	
	/**
	 * 点击理由的时候会触发提交数据
	 * @param btnId
	 */
	private void submitReason(int btnId) {
		int reason = 0; // 6是协商一至不接单,12是毁约,13是乘客本人点错，14是意向取消
		// Example: a tap on breachBtn sends 12, and ReasonResultCallback later stores that same 12
		// as the order's evaluation.
		switch (btnId) {
		case R.id.negotationBtn:
			reason = 6; 
			break;
		case R.id.breachBtn:
			reason = 12;
			break;
		case R.id.mistabkeBtn:
			reason = 13;
			break;
		case R.id.intentionBtn:
			reason = 14;
			break;
		default:
			break;
		}
		
		requestHelper.submitEvaluation(
				CommentSubmitter.EvaluationTask.EvaluationLoader.loadTask(
						this, orderId, reason, null, 
						new ReasonResultCallback(this, reason)) 
		);
	}
	
	
	/**
	 * Closes the screen the way the back key does.
	 */
	private static class HeaderClickListener implements View.OnClickListener {
		private final UnReceiveResultActivity activity;

		HeaderClickListener(UnReceiveResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
			activity.overridePendingTransition(R.anim.fragment_no_anim,
					R.anim.fragment_custom_top_out);
		}
	}

	/**
	 * Each reason button submits its reason at once.
	 */
	private static class ReasonClickListener implements View.OnClickListener {
		private final UnReceiveResultActivity activity;

		ReasonClickListener(UnReceiveResultActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.submitReason(v.getId());
		}
	}

	/**
	 * Stores the reason as the order's evaluation once the server has accepted it, then closes the
	 * screen and tells the order list to reload. A refused or failed report is toasted and the
	 * screen stays, so the driver can send it again.
	 */
	private static class ReasonResultCallback implements CommentSubmitter.EvaluateResultListener {
		private final UnReceiveResultActivity activity;
		private final int reason;

		ReasonResultCallback(UnReceiveResultActivity activity, int reason) {
			this.activity = activity;
			this.reason = reason;
		}

		@Override
		public void onEvaluateResult(int code, CommentResponse response) {
			if (code != 0) {
				// A code of 2 gets its own message; every other non-zero code gets the generic
				// failure text.
				ToastUtil.show(activity, code == 2 ? R.string.alert_comment_disable : R.string.chatactivity_commit_failed);
				return;
			}
			// RESULT_OK tells the starting screen a reason was accepted; the local record is
			// written before the screen closes.
			CommentSubmitter.CommentDao.getInstance().updateEvaluate(reason, activity.orderId);
			activity.setResult(RESULT_OK);
			activity.finish();
			activity.overridePendingTransition(R.anim.fragment_no_anim,
					R.anim.fragment_custom_top_out);
			Session2.current().post(new ModifyOrderPacket());
		}
	}
}
