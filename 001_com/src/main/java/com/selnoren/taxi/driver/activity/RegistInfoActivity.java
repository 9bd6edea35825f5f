/*
 * Shows a driver's registration details in two tabs, a read-only view and a re-edit form, and
 * loads those details from the server when the screen is created. onCreate builds the views with
 * the info tab selected. It then opens a session from the registry's session manager and runs an
 * AsyncTask. The task sends a RegistInfoRequest in the background and passes the parsed response
 * to both views on the UI thread. A retry count from the response appears as a badge while the
 * info tab is shown. Album, camera and company picks come back through onActivityResult and go to
 * the edit view, and the session is closed in onDestroy.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.StatusOkActivity;
import com.selnoren.taxi.driver.business.messages.registry.Policy;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.response.RegistInfoResponse;
import com.selnoren.taxi.driver.rpc.request.RegistInfoRequest;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.view.RegistInfoReEdit;
import com.selnoren.taxi.driver.view.RegistInfoShow;

@Policy(id = "registinfo")
public class RegistInfoActivity extends StatusOkActivity implements View.OnClickListener {

	private RegistInfoShow infoShow;
	private RegistInfoReEdit reEditView;

	private Button myInfoButton, editInfoButton;
	
	private TextView countText;

	/**
	 * Tab ids are final ints initialised with constants, so they are compile-time constants and
	 * can be used as case labels in switchTab; 1 selects the info view and 2 the edit view.
	 */
	private final int tabMyInfo = 1;
	private final int tabEdit = 2;

	/**
	 * Public request codes whose results arrive in onActivityResult; album and camera results
	 * share one path, company results take another.
	 */
	public static final int requestCompanyPick = 1;
	public static final int requestAlbumPick = 2;
	public static final int requestCameraCapture = 3;
	
	/**
	 * Must be created before the load task runs, because doInBackground sends through it;
	 * onDestroy closes it.
	 */
	public Session2 requestSender;

	class RegistInfoTask extends AsyncTask<Void, Void, RegistInfoResponse>{

		@Override
		protected RegistInfoResponse doInBackground(Void... voids) {
			RegistInfoRequest request = new RegistInfoRequest();
			TextPacket packet = (TextPacket) requestSender.send(request).getResponse();
			return (RegistInfoResponse) packet.parse(RegistInfoResponse.class);
		}

		@Override
		protected void onPostExecute(RegistInfoResponse registInfoResponse) {
			// Runs back on the UI thread, so the result can be written into views here.
			onInfoLoaded(registInfoResponse);
		}

		@Override
		protected void onPreExecute() {
			showProgressDialogWithLess(null);
		}
	}

	/**
	 * The retry badge is updated only when both the response and its result exist, but info is
	 * passed to both views even when it is null.
	 */
	private void onInfoLoaded(RegistInfoResponse info){
		hideDialog();
		if(info != null && info.getResult() != null){
			showRetryCount(info.getResult().getRetrannum());
		}
		infoShow.showRegistInfo(info);
		reEditView.showRegistInfo(info);
	}

	private void initViews(){
		initTitlebar();

		infoShow = (RegistInfoShow)findViewById(R.id.regist_info_show);
		reEditView = (RegistInfoReEdit)findViewById(R.id.regist_info_re_edit);
		bindTabs();

		countText = (TextView)findViewById(R.id.count_txt);

		infoShow.fillDriverInfo();
	}
	
	/**
	 * Zero or a negative count hides the badge; for example, 3 shows the text "3".
	 */
	private void showRetryCount(int count){
		if(count > 0){
			countText.setText(String.valueOf(count));
			countText.setVisibility(View.VISIBLE);
		}else{
			countText.setVisibility(View.GONE);
		}
	}

	private void bindTabs(){
		myInfoButton = (Button)findViewById(R.id.my_info_btn);
		myInfoButton.setOnClickListener(this);
		editInfoButton = (Button)findViewById(R.id.edit_info_btn);
		editInfoButton.setOnClickListener(this);

		// Starts on the info tab, so only one of the two views is visible before any data arrives.
		switchTab(tabMyInfo);
	}

	private void switchTab(int tabId){
		switch(tabId){
			case tabMyInfo:
			{
				myInfoButton.setSelected(true);
				myInfoButton.setTextColor(getResources().getColor(R.color.white));
				editInfoButton.setSelected(false);
				editInfoButton.setTextColor(getResources().getColor(R.color.common_text_color));
				infoShow.setVisibility(View.VISIBLE);
				reEditView.setVisibility(View.GONE);
			}
			break;

			case tabEdit: {
				myInfoButton.setSelected(false);
				myInfoButton.setTextColor(getResources().getColor(R.color.common_text_color));
				editInfoButton.setSelected(true);
				editInfoButton.setTextColor(getResources().getColor(R.color.white));
				infoShow.setVisibility(View.GONE);
				reEditView.setVisibility(View.VISIBLE);
				// Passing 0 hides the retry badge while the edit form is open.
				showRetryCount(0);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks are ignored; requestCode is forwarded so the edit view can tell an album
		// result from a camera result.
		if(resultCode == RESULT_OK){
			switch (requestCode){
				case requestAlbumPick:
				case requestCameraCapture:{
					reEditView.processPhotoResult(data, requestCode);
				}
				break;
				case requestCompanyPick: {
					reEditView.setSelCompany(data.getStringExtra("id"), data.getStringExtra("name"));
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.my_info_btn:{
				// Tapping the tab that is already selected skips the switch, but the analytics
				// event is still sent on every tap.
				if(!myInfoButton.isSelected())
					switchTab(tabMyInfo);
				AnalyticsHelper.sendEvent("mea", null);
			}
			break;

			case R.id.edit_info_btn:{
				if(!editInfoButton.isSelected()){
					switchTab(tabEdit);
				}
				AnalyticsHelper.sendEvent("meb", null);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_info);

		// Views must exist before the task starts, because onInfoLoaded writes into them.
		initViews();

		requestSender = ((NetworkManager2)ManagerRegistry.getInstance().get("SessionManager")).createSession();
		new RegistInfoTask().execute();

		showNoticeIfNeeded();
	}

	private void showNoticeIfNeeded() {
		if (getIntent().getBooleanExtra("show_notice", false)) {
			App.getInstance2().showDialog(
					App.getInstance2().getString(R.string.registactivity_notice),
					App.getInstance2().getString(R.string.impsaccountstatusmanager_rewrite_registerdata),
					App.getInstance2().getString(R.string.common_confirm),
					null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestSender.close();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is consumed here: the activity finishes with a slide-out animation instead of the
		// default transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回
			finish();
			overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
