/*
 * Collects a four-digit channel number and a channel name, and creates the channel over a Session2
 * opened in onCreate and closed in onDestroy. "Generate random" runs RandomChannelTask, which
 * fetches an empty number and puts it into the number input. "Complete" validates both fields,
 * shows a progress dialog and runs CreateChannelTask; on success that task stores the returned
 * channel as the app's channel info and shows a confirmation the user cannot dismiss. Both tasks
 * send over the network in doInBackground and touch views only in onPostExecute. Each button tap
 * and back press also sends an analytics event.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.response.GroupChatGetRandomEmptyChannelResponse;
import com.selnoren.taxi.driver.rpc.request.CreateChannelRequest;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.ErrorDialogHelper;
import com.selnoren.taxi.driver.util.FourDigitFormatter;
import com.selnoren.taxi.driver.view.ChannelNumInputView;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 动态组队的创建车组第一步，让车组主填写车组号和车组名
 */
public class CreateChannelStep1 extends StatusOkActivity implements View.OnClickListener {
    private ChannelNumInputView         channelNumInput;
    private EditText                    channelNameEdit;

    /**
     * Shared by both tasks; it is usable only between onCreate and onDestroy.
     */
    private Session2                      session;


    private void initViews() {
        channelNumInput = (ChannelNumInputView) findViewById(R.id.num_input);
        channelNameEdit = (EditText) findViewById(R.id.channelName);
        findViewById(R.id.generate_random).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);

    }

    /**
     * Parameters are the number and then the name, in the order submitChannelName passes them.
     */
    class CreateChannelTask extends AsyncTask<String, Void, GroupChatCreateChannelResponse> {
        final CreateChannelStep1 activity = CreateChannelStep1.this;

        @Override
        protected GroupChatCreateChannelResponse doInBackground(String... param) {
            String cnum = param[0];
            String cname = param[1];
            // Blocking send on the background thread; the reply is cast to TextPacket and parsed
            // into the response type.
            TextPacket data = (TextPacket) session.send(new CreateChannelRequest(cnum, cname)).getResponse();
            return (GroupChatCreateChannelResponse) data.parse(GroupChatCreateChannelResponse.class);
        }

        @Override
        protected void onPostExecute(GroupChatCreateChannelResponse result) {
            // Dismisses the dialog from submitChannelName before any outcome is shown.
            hideDialog();
            if (result != null) {
                if (result.getCode() == 0) {

                    App.getInstance2().setChannelInfo(result.getResult());
                    // The returned channel number goes through FourDigitFormatter before being
                    // inserted into the success message.
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateChannelStep1.this).setMessage(String.format(
                            getString(R.string.group_chat_create_success_info), FourDigitFormatter.getInstance().formatFourDigits(result.getResult().getChannel())));
                    builder.setTitle(R.string.group_chat_create_success);
                    // Not cancelable, so the user must press OK, which hands the result to
                    // CreateChannelConfirmListener.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.workingactivity_ok, new CreateChannelConfirmListener(this, result));
                    // Skipped while the activity is finishing, because the dialog would have no
                    // live window to attach to.
                    if (!isFinishing()) {
                        builder.show();
                    }
                } else {
                    // Non-zero codes are passed to ErrorDialogHelper together with the
                    // create-failed string.
                    new ErrorDialogHelper(CreateChannelStep1.this, result.getCode(),
                            R.string.group_chat_create_failed).showError();
                }
            } else {
                ToastUtil.showToast(CreateChannelStep1.this, R.string.group_chat_create_failed);
            }
        }

    }

    /**
     * The name is checked first, then the number, which must have at least 4 characters: "123"
     * shows the hint and "0123" passes. The dialog and task start only after both checks pass.
     */
    private void submitChannelName() {
        String channelName = channelNameEdit.getText().toString();
        if (TextUtils.isEmpty(channelName)) {
            ToastUtil.showToast(this, R.string.group_chat_input_channel_name);
            return;
        }
        String channelNumber = channelNumInput.getNum();
        if (TextUtils.isEmpty(channelNumber) || channelNumber.length() < 4) {
            ToastUtil.showToast(this, R.string.create_channel_number_hint);
            return;
        }
        showProgressDialog(getString(R.string.group_chat_creating_channel_please_walt));
        new CreateChannelTask().execute(channelNumber, channelName);

    }

    class RandomChannelTask extends AsyncTask<Void, Void, GroupChatGetRandomEmptyChannelResponse> {

        @Override
        protected GroupChatGetRandomEmptyChannelResponse doInBackground(Void... params) {
            // The request is built from the number 60000 alone, with no other arguments.
            TextPacket data = (TextPacket) session.send(new BaseBuessDataPacket(60000)).getResponse();
            return (GroupChatGetRandomEmptyChannelResponse) data.parse(GroupChatGetRandomEmptyChannelResponse.class);
        }

        @Override
        protected void onPostExecute(GroupChatGetRandomEmptyChannelResponse result) {
            if (result!=null) {
                if (result.getCode() == 0) {
                    // The returned number overwrites whatever the user typed.
                    int randomChannel = result.getResult().getChannel();
                    channelNumInput.setNum(randomChannel);
                } else {
                    ErrorDialogHelper helper = new ErrorDialogHelper(CreateChannelStep1.this, result.getCode(), R.string.group_chat_failed_get_empty_channel);
                    helper.showError();
                }
            } else {
                ToastUtil.showToast(CreateChannelStep1.this, R.string.group_chat_failed_get_empty_channel);
            }
        }
    }

    @Override
    protected void initTitlebar() {
        super.initTitlebar();
        titlebar.setTitleStyle();
        titlebar.setOnLeftBtnClickListener(new CloseCreateChannelClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.generate_random:
            // No progress dialog is shown for the random fetch; the input simply updates when the
            // result arrives.
            new RandomChannelTask().execute();
            AnalyticsHelper.sendEvent("tbb", null);
            break;
        case R.id.complete:
            submitChannelName();
            AnalyticsHelper.sendEvent("tbc", null);
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_channel_step1);
        initTitlebar();
        initViews();
        // The session comes from the "SessionManager" entry in ManagerRegistry, cast to
        // NetworkManager2.
        session = ((NetworkManager2) ManagerRegistry.getInstance().get("SessionManager")).createSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the session opened in onCreate.
        session.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once, logs "tba" and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnalyticsHelper.sendEvent("tba", null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard on pause unless the window's soft input mode is already the hidden
        // state. It only does so when some view has focus, since the window token is taken from
        // that view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        0);
        }
    }
}
