/*
 * Shows the driver's Alipay binding and submits a new one made of an account and a real name.
 * onCreate takes the prefilled values from the "account" and "name" extras and registers
 * stateReceiver for "action_alipay_bind_state". It then calls updateBindState, which reads the
 * current pay record from the app's Alipay bind poller and either locks the form behind a notice
 * or offers the bind button. onClick validates the input and sends bindAlipay, with the reply
 * going to bindHandler. onDestroy unregisters the receiver.
 */
package com.selnoren.taxi.driver.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.ValidUtil;
import com.selnoren.taxi.util.ToastUtil;

public class AlipayBindActivity extends BaseActivity implements View.OnClickListener {

    private String account, name;
    private TextView noticeView;
    private Button bindButton;
    EditText accountEdit;
    EditText nameEdit;

    private Handler bindHandler = new AlipayBindHandler(this);

    private BroadcastReceiver stateReceiver = new AlipayStateReceiver(this);

    /**
     * Only state 2 reopens input. States 1, 3 and any other value hide the bind button, show the
     * notice and lock the fields. For example, state 3 leaves both fields filled with the extras
     * and disabled. With no pay record, the button shows and the notice hides, but the fields'
     * text and enabled state are left as they were.
     */
    final void updateBindState() {
        DriverUser.Pay pay = App.getInstance().getAlipayBindPoller().findAlipayPay();
        if (pay != null) {
            int state = pay.getState();
            switch (state) {
                case 3:
                    bindButton.setVisibility(View.GONE);
                    noticeView.setVisibility(View.VISIBLE);
                    setInputEnabled(false);
                    break;
                case 1:
                    bindButton.setVisibility(View.GONE);
                    noticeView.setVisibility(View.VISIBLE);
                    setInputEnabled(false);
                    break;
                case 2:
                    bindButton.setVisibility(View.VISIBLE);
                    noticeView.setVisibility(View.GONE);
                    setInputEnabled(true);
                    break;
                default:
                    bindButton.setVisibility(View.GONE);
                    noticeView.setVisibility(View.VISIBLE);
                    setInputEnabled(false);
                    break;
            }

        } else {
            bindButton.setVisibility(View.VISIBLE);
            noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call overwrites both fields with the intent extras, so typed text is replaced. A
     * missing extra is null, which TextView shows as empty. The keyboard is set hidden only when
     * disabling.
     */
    private void setInputEnabled(boolean enabled) {
        accountEdit.setText(account);
        nameEdit.setText(name);
        accountEdit.setEnabled(enabled);
        nameEdit.setEnabled(enabled);

        if (!enabled) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == bindButton) {
            // These locals shadow the fields of the same name. Only the trimmed input is validated
            // and sent, and the fields keep the extras.
            String account = accountEdit.getText().toString().trim();
            String name = nameEdit.getText().toString().trim();

            if (TextUtils.isEmpty(account)) {
                ToastUtil.showToast(this, R.string.alipaybindactivity_input_alipay_account);
                return;
            } else if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(this, R.string.alipaybindactivity_input_alipay_name);
                return;
            } else if (!(ValidUtil.isValidMobile(account, false) || Patterns.EMAIL_ADDRESS.matcher(account).matches())) {
                ToastUtil.showToast(this, R.string.alipaybindactivity_invalid_alipay_account);
                return;
            }

            showProgressDialog(getString(R.string.alipaybindactivity_wait));
            // The request carries the session user id with the trimmed account and name. Its
            // result arrives on bindHandler.
            DriverApi.getInstance().bindAlipay(App.getInstance().getSession().getUserId(), 1, account, name, bindHandler);
        } else if (v.getId() == R.id.title_left_btn1) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        account = getIntent().getStringExtra("account");
        name = getIntent().getStringExtra("name");

        setContentView(R.layout.bind_alipay);

        TextView titleView = (TextView) findViewById(R.id.title);
        Button backButton = (Button) findViewById(R.id.title_left_btn1);
        accountEdit = (EditText) findViewById(R.id.alipay_account);
        nameEdit = (EditText) findViewById(R.id.alipay_name);
        noticeView = (TextView) findViewById(R.id.notice);
        bindButton = (Button) findViewById(R.id.bind);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView.setText(R.string.alipaybindactivity_bind);
        bindButton.setOnClickListener(this);

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_alipay_bind_state");
        // Registering in onCreate keeps the receiver active for the activity's whole life, paused
        // periods included. It is registered before the first updateBindState.
        registerReceiver(stateReceiver, filter);

        updateBindState();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This is paired with the registerReceiver in onCreate. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(stateReceiver);
    }

}
