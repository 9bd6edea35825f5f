/*
 * Handles message 20006 on the handler's thread. It hides the progress dialog and parses the JSON
 * body. On code 0 it copies the entered name, certificate id and plate into the cached user info,
 * sets status 6, saves it and opens the third step; any other code shows the reg_error toast.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class RegSecondResultHandler extends Handler {

    private final RegSecondActivity activity;

    RegSecondResultHandler(RegSecondActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20006:
                activity.hideDialog();
                ResponseBean rst = JsonUtils.fromJson((String)msg.obj, ResponseBean.class);
                // A null parse result would throw here, so the dialog is already hidden before
                // this check.
                if(rst.getCode() == 0){
                    UserInfo currentUserInfo = App.getInstance2().getUserInfo();
                    currentUserInfo.getDriverInfo().setName(activity.nameInput.getText().toString());
                    currentUserInfo.getDriverInfo().setId(activity.certificateInput.getText().toString());
                    // The plate is the prefix text plus the trimmed, upper-cased number; prefix
                    // "X" and " ab12 " give "XAB12".
                    String carNumber = activity.prefixInput.getText().toString() + activity.carNumberInput.getText().toString().trim().toUpperCase();
                    // Appends to an existing list or creates a one-element list; a plate already
                    // present is appended again.
                    if(currentUserInfo.getDriverInfo().getCarList() != null){
                        currentUserInfo.getDriverInfo().getCarList().add(carNumber);
                    }
                    else{
                        List<String> list = new ArrayList<String>();
                        list.add(carNumber);
                        currentUserInfo.getDriverInfo().setCarList(list);
                    }
                    currentUserInfo.getDriverInfo().setLastCarNo(carNumber);
                    currentUserInfo.setStatus(6);
                    // Saved before the third step is opened.
                    App.getInstance2().saveUserInfo(currentUserInfo);

                    //进入第三步
                    activity.goToThirdStep();
                }else{
                    ToastUtil.showToast(activity, activity.getString(R.string.reg_error));
                }
                break;
        }
    }
}
