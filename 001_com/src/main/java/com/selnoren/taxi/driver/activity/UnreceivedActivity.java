/*
 * Screen where a driver reports why an order was not received or was cancelled, by picking one
 * reason code and optionally typing a comment. onCreate reads the order id, order type and a
 * preselected reason from saved state or intent extras. initViews then wires one row per reason
 * and replays the click for the preselected one. Selection state lives in selectedLayout,
 * selectedText and unreceivedType, which ReasonClickListener and the reset helpers share.
 * submitComment sends the chosen reason through CommentSubmitter, and a successful reply stores it
 * locally and closes the screen with RESULT_OK.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.response.CommentResponse;
import com.selnoren.taxi.driver.rpc.order.ModifyOrderPacket;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.CommentSubmitter;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.util.ToastUtil;

public class UnreceivedActivity extends Activity {
	/**
	 * Order the report is about; it is passed to the submitter and to the local comment store.
	 */
	private String orderId = null;
	/**
	 * Type 1 shows all reason rows and type 2 hides the mistake and intention rows; any other
	 * value closes the screen at once in updateTitleByType.
	 */
	private int orderType = 1;
	private TitleBar titleBar;
	private View negotiationLayout;
	private View mistakeLayout;
	private View intentionLayout;
	private View customerLayout;
	EditText commentEdit;

	private View negotiationIcon;
	private View mistakeIcon;
	private View intentionIcon;
	private TextView negotiationText;
	private TextView mistakeText;
	private TextView intentionText;
	TextView customerDefaultText;
	private CommentSubmitter requestHelper = new CommentSubmitter();

	/**
	 * Check icon of the currently chosen reason row, hidden again by clearSelection; null until a
	 * reason is picked.
	 */
	private View selectedLayout = null;
	TextView selectedText = null;

	boolean expanded = false;

	ImageView arrowImage = null;

	View editBreaker = null;

	/**
	 * Chosen reason code. 0 means none, and 6, 13 and 14 belong to the three fixed rows. 12 is the
	 * code for which the customer row's listener is replayed and typed text is required on submit.
	 */
	int unreceivedType = 0;

	private View.OnClickListener customerClickListener = new ExpandArrowListener(UnreceivedActivity.this);

	private View.OnClickListener receivedClickListener = new RefreshClickListener(UnreceivedActivity.this);

	private View.OnClickListener unreceivedClickListener = new ReportClickListener(UnreceivedActivity.this);

	/**
	 * Result callback for one submission. It keeps the reason and text that were sent, so the
	 * local record matches the request even if the selection changes meanwhile.
	 */
	private class CommentCallback implements CommentSubmitter.EvaluateResultListener {

		private int reasonType;

		private String commentText;

		public CommentCallback(int reasonType, String comment) {
			this.reasonType = reasonType;
			this.commentText = comment;
		}

		@Override
		public void onEvaluateResult(int errorCode,CommentResponse response){
			// Error code 2 shows the comments-disabled message and any other non-zero code shows
			// the generic failure message; the screen stays open so the driver can retry.
			if (errorCode != 0) {
				ToastUtil.show(UnreceivedActivity.this, errorCode == 2 ? R.string.alert_comment_disable : R.string.chatactivity_commit_failed);
				return;
			}
			// Only a zero error code reaches here: the reason is recorded locally, then the screen
			// closes with RESULT_OK.
			CommentSubmitter.CommentDao.getInstance().updateEvaluateWithText(reasonType,
					commentText, orderId);
			finishWithResult();
		}
	}

	/**
	 * Click handler for one fixed reason row, binding that row's check icon, label and reason
	 * code.
	 */
	private class ReasonClickListener implements View.OnClickListener {

		private View reasonIcon = null;

		private int reasonCode = 0;

		private TextView reasonText = null;

		public ReasonClickListener(View icon, TextView textview, int code) {
			reasonIcon = icon;
			reasonCode = code;
			reasonText = textview;
		}

		@Override
		public void onClick(View v) {
			// Undo the previous row's highlight and the customer-row state first.
			// resetExpandedState sets unreceivedType to 0, so the new code must be assigned after
			// it.
			clearSelection();
			resetExpandedState();
			selectedLayout = reasonIcon;
			selectedText = reasonText;
			unreceivedType = reasonCode;
			// Highlight the label and show the check icon; clearSelection later turns them back to
			// black and hidden.
			reasonText.setTextColor(getResources().getColor(
					R.color.rab_normal_nor));
			reasonIcon.setVisibility(View.VISIBLE);
		}

	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		negotiationLayout = findViewById(R.id.cn_negotation);
		mistakeLayout = findViewById(R.id.cn_mistake);
		intentionLayout = findViewById(R.id.cn_intention);
		customerLayout = findViewById(R.id.cn_customer);
		commentEdit = (EditText) findViewById(R.id.tv_customer_comment);
		negotiationIcon = findViewById(R.id.iv_negotation);
		mistakeIcon = findViewById(R.id.iv_mistake);
		intentionIcon = findViewById(R.id.iv_intention);
		arrowImage = (ImageView) findViewById(R.id.iv_customer_default);
		negotiationText = (TextView) findViewById(R.id.tv_negotation);
		mistakeText = (TextView) findViewById(R.id.tv_mistake);
		intentionText = (TextView) findViewById(R.id.tv_intention);
		customerDefaultText = (TextView) findViewById(R.id.tv_customer_default);
		editBreaker = findViewById(R.id.editBreaker);

		// Each row's listener is attached, then invoked directly when the restored reason matches,
		// so a reason from extras or saved state appears selected. Example: KEY_UNRECEIVEDTYPE 13
		// replays mistakeClick, which leaves unreceivedType at 13, so the later checks for 14 and
		// 12 are skipped.
		ReasonClickListener negotiationClick = new ReasonClickListener(
				negotiationIcon, negotiationText,
				6);
		negotiationLayout.setOnClickListener(negotiationClick);
		if (6 == unreceivedType) {
			negotiationClick.onClick(negotiationLayout);
		}

		ReasonClickListener mistakeClick = new ReasonClickListener(mistakeIcon,
				mistakeText, 13);
		mistakeLayout.setOnClickListener(mistakeClick);
		if (13 == unreceivedType) {
			mistakeClick.onClick(mistakeLayout);
		}

		ReasonClickListener intentionClick = new ReasonClickListener(
				intentionIcon, intentionText,
				14);
		intentionLayout.setOnClickListener(intentionClick);
		if (14 == unreceivedType) {
			intentionClick.onClick(intentionLayout);
		}

		// Reason 12 replays the customer row's own listener instead of a ReasonClickListener.
		customerLayout.setOnClickListener(customerClickListener);
		if (12 == unreceivedType) {
			customerClickListener.onClick(customerLayout);
		}

		View reportButton = findViewById(R.id.button_driver_unreceived);
		reportButton.setOnClickListener(unreceivedClickListener);

		View refreshButton = findViewById(R.id.button_driver_received);
		refreshButton.setOnClickListener(receivedClickListener);
	}

	private void updateTitleByType() {
		switch (orderType) {
		case 1:
			titleBar.setTitle(R.string.unreceived_title_unreceived);
			mistakeLayout.setVisibility(View.VISIBLE);
			intentionLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			titleBar.setTitle(R.string.unreceived_title_customer_cancel);
			mistakeLayout.setVisibility(View.GONE);
			intentionLayout.setVisibility(View.GONE);
			findViewById(R.id.mistakeBreak).setVisibility(View.GONE);
			findViewById(R.id.intentionBreak).setVisibility(View.GONE);
			break;
		// Unknown order types close immediately through finishWithResult, which also sets
		// RESULT_OK and posts ModifyOrderPacket.
		default:
			finishWithResult();
		}
	}

	/**
	 * Successful exit: it sets RESULT_OK, finishes with the slide-out animation and posts a
	 * ModifyOrderPacket on the current session.
	 */
	private void finishWithResult() {
		setResult(RESULT_OK);
		this.finish();
		this.overridePendingTransition(R.anim.fragment_no_anim,
				R.anim.fragment_custom_right_out);
		Session2.current().post(new ModifyOrderPacket());
	}

	/**
	 * Plain exit with the same animation but no result code and no packet.
	 */
	final void exitWithAnimation(){
		this.finish();
		this.overridePendingTransition(R.anim.fragment_no_anim,
				R.anim.fragment_custom_right_out);
	}

	/**
	 * Collapses the customer row: the arrow points down, the separator shows, and the comment box
	 * loses focus and is hidden. It also resets the reason to 0 and expanded to false.
	 */
	private void resetExpandedState() {
		expanded = false;
		unreceivedType = 0;
		arrowImage.setImageResource(R.drawable.order_arrow2_down);
		editBreaker.setVisibility(View.VISIBLE);
		commentEdit.clearFocus();
		commentEdit.setVisibility(View.GONE);
	}

	/**
	 * Restores only the last selected row to black text and a hidden icon; either field may still
	 * be null before the first pick.
	 */
	final void clearSelection() {
		if (selectedText != null) {
			selectedText.setTextColor(this.getResources().getColor(R.color.black));
		}
		if (selectedLayout != null) {
			selectedLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing while no reason is chosen. Reason 12 needs non-blank trimmed text: for example
	 * '  late ' is sent as 'late', while '   ' aborts silently. Other reasons send a null comment.
	 */
	final void submitComment() {
		if(unreceivedType == 0){
			return;
		}
		String commentString = null;
		if (12 == unreceivedType) {
			commentString = commentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(commentString)) {
				return;
			}
			SoundPlayer.getInstance().play(
					20);
		}

		// For reasons other than 12, commentString is still null here, so the comment sent is
		// null.
		if (!TextUtils.isEmpty(commentString)) {

		} else {
			commentString = null;
		}
		// One analytics event per reason code, sent before the request and regardless of its
		// outcome.
		if (unreceivedType == 6) {
			AnalyticsHelper.sendEvent("oga");
		}

		if (unreceivedType == 13) {
			AnalyticsHelper.sendEvent("ogb");
		}

		if (unreceivedType == 12) {
			AnalyticsHelper.sendEvent("ogd");
		}

		if (unreceivedType == 14) {
			AnalyticsHelper.sendEvent("ogc");
		}

		// The callback captures the current reason and text, so the stored record matches this
		// request.
		requestHelper.submitEvaluation(CommentSubmitter.EvaluationTask.EvaluationLoader.loadTask(this,
				orderId, unreceivedType, commentString, new CommentCallback(unreceivedType,
						commentString)));
	}

	/**
	 * Back-key exit: unlike finishWithResult, it finishes without setting a result and without
	 * posting ModifyOrderPacket.
	 */
	public void onBackExit() {
			this.finish();
			this.overridePendingTransition(R.anim.fragment_no_anim,
					R.anim.fragment_custom_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved state wins over intent extras, so a recreated screen keeps its order and reason. A
		// missing KEY_UNRECEIVEDTYPE means no preselected reason.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_unreceived);
		Bundle param = savedInstanceState;
		if (param == null)
			param = this.getIntent().getExtras();
		orderId = param.getString("KEY_OID");
		orderType = param.getInt("KEY_TYPE");
		unreceivedType = param.containsKey("KEY_UNRECEIVEDTYPE") ? param
				.getInt("KEY_UNRECEIVEDTYPE") : 0;
		// initViews must run after unreceivedType is read, because it replays the matching row
		// click. It must also run before commentEdit and updateTitleByType are used, since both
		// need the views it looks up.
		initViews();
		// onSaveInstanceState never writes KEY_COMMENT, so the comment is only prefilled from
		// intent extras.
		if(param.containsKey("KEY_COMMENT")){
			commentEdit.setText(param.getString("KEY_COMMENT"));
		}
		updateTitleByType();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to onBackExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("KEY_OID", orderId);
		outState.putInt("KEY_TYPE", orderType);
		outState.putInt("KEY_UNRECEIVEDTYPE", unreceivedType);
	}

}
