/*
 * Collects and submits the driver's bank card: the bank, the card number typed twice, the holder
 * name, the province, the city and the branch. fillBankInfo seeds the views and the bankName,
 * provinceName, cityName and province fields from the cached user info. The three picker dialogs
 * hand this activity and their lists to their own listeners. submitBind checks every value in
 * order and sends bindBankCard. On success, handleBindResult stores a new record with state 3 in
 * the cached user info. refreshBindState then reads that record back and locks the form, and it
 * does the same on every onResume.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.Bank;
import com.selnoren.taxi.driver.domain.City;
import com.selnoren.taxi.driver.domain.Province;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

public class BindBankCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Selected bank name. submitBind rejects it when empty, and handleBindResult copies it into
	 * the saved record.
	 */
	String bankName;
	private LinearLayout bankSelector;
	TextView bankNameView;
	private EditText cardNoEdit;
	private EditText cardNoReEdit;
	private EditText cardNameEdit;
	private LinearLayout provinceSelector;
	TextView provinceNameView;
	private LinearLayout citySelector;
	TextView cityNameView;
	private EditText branchEdit;
	private TextView noticeView;
	private Button bindButton;
	String provinceName;
	String cityName;
	/**
	 * The Province object whose city list showCityDialog offers. It is kept alongside
	 * provinceName, which only holds the name.
	 */
	Province province;

	private BroadcastReceiver stateReceiver = new BankStateReceiver(this);

	private Handler bindResultHandler = new BindResultHandler(this);

	/**
	 * Copies the cached bank record into the views and selection fields and moves each edit cursor
	 * to the end of its text. The keyboard is hidden for states 0, 1 and 3 and when there is no
	 * record. It does not enable or disable anything; refreshBindState does that.
	 */
	private void fillBankInfo() {
		DriverUser.BankInfo bcInfo = App.getInstance().getUserInfo().getDriverInfo().getBankInfo();
		if (bcInfo != null) {
			bankNameView.setText(bcInfo.getBname());
			cardNoEdit.setText(bcInfo.getCard());
			cardNoReEdit.setText(bcInfo.getCard());
			cardNameEdit.setText(bcInfo.getOwner());
			provinceNameView.setText(bcInfo.getProvice());
			cityNameView.setText(bcInfo.getCity());
			branchEdit.setText(bcInfo.getSubbank());

			cardNoEdit.setSelection(cardNoEdit.getText().length());
			cardNoReEdit.setSelection(cardNoReEdit.getText().length());
			cardNameEdit.setSelection(cardNameEdit.getText().length());
			branchEdit.setSelection(branchEdit.getText().length());

			bankName = bcInfo.getBname();
			provinceName = bcInfo.getProvice();
			// The province is resolved from its saved name so the city dialog can open without the
			// province being picked again.
			province = App.getInstance().getBankData().findProvince(provinceName);
			cityName = bcInfo.getCity();

			switch (bcInfo.getState()) {
			case 0:
			case 1:
			case 3:
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				break;
			default:
				break;
			}
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	/**
	 * Success means a non-null response with code 0. The stored record is built from the current
	 * selection fields and edit text, not from the request's arguments. It gets state 3, which
	 * refreshBindState treats as locked. For example, code 0 gives state 3, which disables the
	 * fields, hides the bind button and shows the notice. On failure the cached record is left
	 * unchanged.
	 */
	final void handleBindResult(ResponseBean resp) {
		if (resp != null && resp.getCode() == 0) {
			DriverUser.BankInfo bankInfo = new DriverUser.BankInfo();
			bankInfo.setBname(bankName);
			bankInfo.setCard(cardNoEdit.getText().toString());
			bankInfo.setCity(cityName);
			bankInfo.setOwner(cardNameEdit.getText().toString());
			bankInfo.setProvice(provinceName);
			bankInfo.setState(3);
			bankInfo.setSubbank(branchEdit.getText().toString());

			UserInfo user = App.getInstance().getUserInfo();
			user.getDriverInfo().setBankInfo(bankInfo);
			// The record must be stored back in App first, because refreshBindState reads App's
			// user info, not this local object.
			App.getInstance().saveUserInfo(user);

			refreshBindState();

			ToastUtil.showToast(this, R.string.bindbankcardactivity_info_commit_success);
		} else {
			ToastUtil.showToast(this, R.string.bindbankcardactivity_info_commit_failed);
		}

		// The locked form may have no focused view left, so the window's own token is used.
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Only the selectors and text fields are toggled. The bind button and notice are set by the
	 * caller.
	 */
	private void setFormEnabled(boolean enabled) {
		bankSelector.setEnabled(enabled);
		cardNoEdit.setEnabled(enabled);
		cardNoReEdit.setEnabled(enabled);
		provinceSelector.setEnabled(enabled);
		citySelector.setEnabled(enabled);
		cardNameEdit.setEnabled(enabled);
		branchEdit.setEnabled(enabled);
	}

	/**
	 * States 0, 1 and 3 lock the form and show the notice, and state 2 unlocks it. Any other state
	 * leaves the views as they are. With no record, the form is open.
	 */
	final void refreshBindState() {
		DriverUser.BankInfo bankInfo = App.getInstance().getUserInfo().getDriverInfo().getBankInfo();
		if (bankInfo != null) {
			switch (bankInfo.getState()) {
			case 0:
			case 1:
			case 3:
				setFormEnabled(false);
				bindButton.setVisibility(View.GONE);
				noticeView.setVisibility(View.VISIBLE);
				break;
			case 2:
				setFormEnabled(true);
				bindButton.setVisibility(View.VISIBLE);
				noticeView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			setFormEnabled(true);
			bindButton.setVisibility(View.VISIBLE);
			noticeView.setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		Button buttonBack = (Button) findViewById(R.id.title_left_btn1);
		TextView textView = (TextView) findViewById(R.id.title);

		buttonBack.setOnClickListener(new BindBankBackListener(this));
		buttonBack.setVisibility(View.VISIBLE);
		textView.setText(R.string.bindbankcardactivity_bind_card);
	}

	/**
	 * Checks run in the order of the form. The first failure shows its toast and returns, before
	 * any dialog or request.
	 */
	private void submitBind() {
		if (TextUtils.isEmpty(bankName)) {
			ToastUtil.showToast(this, R.string.bindbankcardactivity_please_select_banks);
			return;
		}

		String card = cardNoEdit.getText().toString();
		// A card number shorter than 15 characters is refused. For example, 14 digits fails and 15
		// passes. Content is not checked beyond length.
		if (TextUtils.isEmpty(card) || card.length() < 15) {
			ToastUtil.showToast(this, R.string.bindbankcardactivity_input_valid_card);
			return;
		}

		String card2 = cardNoReEdit.getText().toString();
		if (TextUtils.isEmpty(card2)) {
			ToastUtil.showToast(this, R.string.bindbankcardactivity_input_card_oncemore);
			return;
		} else if (!card2.equals(card)) {
			ToastUtil.showToast(this, R.string.bindbankcardactivity_input_error_two_times);
			return;
		}

		String name = cardNameEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showToast(this, R.string.bindbankcardactivity_input_name);
			return;
		}

		if (TextUtils.isEmpty(provinceName)) {
			ToastUtil.showToast(this, R.string.bindbankcardactivity_please_select_province_account);
			return;
		}

		if (TextUtils.isEmpty(cityName)) {
			ToastUtil.showToast(this, R.string.bindbankcardactivity_please_select_city_account);
			return;
		}

		String branch = branchEdit.getText().toString();
		if (TextUtils.isEmpty(branch)) {
			ToastUtil.showToast(this, R.string.bindbankcardactivity_please_input_bank_branch_account);
			return;
		}

		showProgressDialog(getString(R.string.alipaybindactivity_wait));
		// The untrimmed texts and the picked names are sent, and the result arrives on
		// bindResultHandler.
		DriverApi.getInstance().bindBankCard(bankName, card, name, provinceName, cityName, branch, bindResultHandler);
	}

	/**
	 * The labels are built in the same order as bankList, so the index the dialog reports points
	 * at the same bank in the listener. A null list gives an empty dialog.
	 */
	private void showBankDialog() {
		final LinkedList<Bank> bankList = App.getInstance().getBankData().getSupportBankList();
		String[] strs = null;
		if (bankList != null) {
			strs = new String[bankList.size()];
			for (int i = 0; i < bankList.size(); i++) {
				strs[i] = bankList.get(i).getBname();
			}
		} else {
			strs = new String[] {};
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.bindbankcardactivity_select_banks);
		builder.setItems(strs, new BankSelectListener(this, bankList));
		builder.create().show();
	}

	private void showProvinceDialog() {
		final List<Province> provinceList = App.getInstance().getBankData().getProvinceCity().getProvince();
		String[] strs = null;
		if (provinceList != null) {
			strs = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				strs[i] = provinceList.get(i).getName();
			}
		} else {
			strs = new String[] {};
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.bindbankcardactivity_select_province);
		builder.setItems(strs, new ProvinceSelectListener(this, provinceList));
		builder.create().show();
	}

	/**
	 * Needs provinceName to be set. It then uses the province object, so the two must be set
	 * together.
	 */
	private void showCityDialog() {
		if (TextUtils.isEmpty(provinceName)) {
			ToastUtil.showToast(this, R.string.bindbankcardactivity_please_select_province);
			return;
		}

		final List<City> cityList = province.getCity();
		String[] strs = null;
		if (cityList != null) {
			strs = new String[cityList.size()];
			for (int i = 0; i < cityList.size(); i++) {
				strs[i] = cityList.get(i).getName();
			}
		} else {
			strs = new String[] {};
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.bindbankcardactivity_select_city));
		builder.setItems(strs, new CitySelectListener(this, cityList));
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity. The back button is not handled here because initTitleBar
		// gives it its own listener.
		if (v == bankSelector) {
			showBankDialog();
		} else if (v == provinceSelector) {
			showProvinceDialog();
		} else if (v == citySelector) {
			showCityDialog();
		} else if (v == bindButton) {
			submitBind();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bind_bankcard);
		initTitleBar();

		bankSelector = (LinearLayout) findViewById(R.id.selectBankSpinner);
		bankNameView = (TextView) findViewById(R.id.bankName);
		cardNoEdit = (EditText) findViewById(R.id.bankcardNo);
		cardNoReEdit = (EditText) findViewById(R.id.bankcardNoReInput);
		cardNameEdit = (EditText) findViewById(R.id.bankcardName);
		provinceSelector = (LinearLayout) findViewById(R.id.selectProvinceSpinner);
		provinceNameView = (TextView) findViewById(R.id.provinceName);
		citySelector = (LinearLayout) findViewById(R.id.selectpCitySpinner);
		cityNameView = (TextView) findViewById(R.id.cityName);
		branchEdit = (EditText) findViewById(R.id.brancherBank);
		noticeView = (TextView) findViewById(R.id.notice);
		bindButton = (Button) findViewById(R.id.bind);

		bankSelector.setOnClickListener(this);
		provinceSelector.setOnClickListener(this);
		citySelector.setOnClickListener(this);
		bindButton.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("bindBankcardState");
		// App sends the state as a system broadcast. onDestroy must unregister it.
		registerReceiver(stateReceiver, filter);

		fillBankInfo();

		// fail-over
		if (App.getInstance().getBankData().getSupportBankList() == null) {
			// The list is loaded only when the cached list is null. Until it arrives,
			// showBankDialog shows an empty list.
			App.getInstance().loadBankList();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// This is paired with the registerReceiver in onCreate.
		unregisterReceiver(stateReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate's fillBankInfo and on every return to the screen, so the lock state
		// follows the cached record.
		refreshBindState();
	}

}
