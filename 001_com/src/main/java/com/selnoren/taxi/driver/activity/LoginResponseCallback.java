/*
 * Handles the reply to the login request. It hides the progress dialog, parses the text reply into
 * a user info response and branches on its code. Code 0 stores the login, starts background work
 * and moves on to the token-valid screen. Other known codes show a specific toast or dialog, and
 * any other code shows a generic failure. The callback declines retries and reports itself stopped
 * once the login activity is finishing.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.TtsAlertHandler;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.util.ToastUtil;

class LoginResponseCallback implements TransactionListener {

    final LoginDriverActivity activity;

    LoginResponseCallback(LoginDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(int transtype, TransactionResult result) {
        // Hidden first so the dialog goes away on every outcome, including a reply that fails to
        // parse.
        activity.hideDialog();
        TextPacket packet = (TextPacket) result.getResponse();
        UserInfoResponse loginResponse = (UserInfoResponse) packet.parse(UserInfoResponse.class);
        // A null parse result gets the same generic failure toast as an unknown code.
        if (loginResponse == null) {
            ToastUtil.showToast(activity, R.string.loginactivity_login_failed);
        } else {
            switch (loginResponse.getCode()) {
                case 0:
                    // The intent has only a component set and carries no extras.
                    Intent intent = new Intent();
                    UserInfo user = loginResponse.getUserInfo();
                    intent.setComponent(LoginDriverActivity.tokenValidComponent);
                    String cc = user.getDid();
                    // The phone number saved here is the current text of the form field, not a
                    // value from the reply; the form's password is kept in the session on the next
                    // line.
                    TaxiApp.getInstance().saveLoginInfo(cc, user.getIdx(), user.getToken(), activity.phoneEditText.getText().toString());
                    TaxiApp.getInstance().getSession().setPassword(activity.passwordEditText.getText().toString());
                    TaxiApp.getInstance().saveUserInfo(user);
                    TaxiApp.getInstance().onUserUpdated();
                    DriverUser.BankInfo bnkInfo = user.getDriverInfo().getBankInfo();
                    // The status timer starts only when the driver has bank info, and it starts
                    // with that info's state.
                    if (bnkInfo != null) {
                        App.getInstance2().startStatusTimer(bnkInfo.getState());
                    }
                    App.getInstance2().getAlipayBindPoller().startPolling();
                    activity.new UserSessionThread(user).start();

                    // Launched only after the login data has been saved and the background work
                    // started; finishing takes the login screen off the back stack.
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                case 1005:
                case 2002:
                    ToastUtil
                            .showToast(activity, R.string.loginactivity_inexist_user);
                    break;
                case 1006:
                    ToastUtil
                            .showToast(activity, R.string.loginactivity_error_psw);
                    break;
                case 1008:
                    // The server message wins when present; an empty or null message falls back to
                    // the frozen-user text.
                    String message = TextUtils.isEmpty(loginResponse.getMsg())
                            ? activity.getString(R.string.loginactivity_frozen_user) : loginResponse.getMsg();
                    activity.showAlertDialog(activity.getString(R.string.alert_default_title), message,
                            new LoginAlertDismissListener(this), false, null);
                    break;
                case 2007:
                    // Same fallback rule as code 1008, but shown as a toast with the
                    // frozen-account text.
                    if (!TextUtils.isEmpty(loginResponse.getMsg())) {
                        ToastUtil.showToast(activity, loginResponse.getMsg());
                    } else {
                        ToastUtil
                                .showToast(activity,
                                        R.string.loginactivity_frozen_account);
                    }

                    break;
                case 7006:
                    // A null message is passed as an empty string.
                    new TtsAlertHandler().sendShowDialog(loginResponse.getMsg() == null ? "" : loginResponse.getMsg());
                    break;
                case 7076:
                    // The dialog cannot be cancelled, so the user must press its button, which
                    // opens security verification with the form's phone and password.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.passengerpositionactivity_warning);
                    builder.setMessage(R.string.securityverifyactivity_warning_info);
                    builder.setPositiveButton(R.string.securityverifyactivity_yes_i_know, new SecurityVerifyClickListener(this, loginResponse));
                    builder.setCancelable(false);
                    builder.create().show();
                    break;
                default:
                    ToastUtil
                            .showToast(activity, R.string.loginactivity_login_failed);
                    break;
            }
        }
    }

    @Override
    public boolean supportsRetry() {
        // Login is not retried automatically.
        return false;
    }

    @Override
    public boolean isStopped() {
        // Ties the transaction to the login screen: once the screen starts finishing, the callback
        // reports itself stopped.
        return activity.isFinishing();
    }
}
