/*
 * Lets the driver view and edit name and ID card number, and shows company and phone from the
 * cached driver info. Saving unchanged values just closes the screen. Otherwise the values are
 * validated and sent with updateDriverInfo, which keeps the existing car number and company.
 * ProfileHandler receives the result.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.IdCardValidator;
import com.selnoren.taxi.util.ToastUtil;

public class ProfileSetActivity extends WorkingActivity implements
        View.OnClickListener {

    private TextView companyView;
    private TextView telView;
    TextView nameView;
    TextView idCardView;

    private Handler handler = new ProfileHandler(this);

    /**
     * Names must be at least two characters. The ID number must pass IdCardValidator with false as
     * its second argument. Either failure shows a toast and sends nothing.
     */
    private void validateAndSave(String name, String idCardNo) {
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            ToastUtil.showToast(this, R.string.filluserinfoactivity_input_name);
            return;
        }

        if (!IdCardValidator.isValidIdCard(idCardNo, false)) {
            ToastUtil
                    .showToast(this, R.string.filluserinfoactivity_invalid_id_card);
            return;
        }
        showProgressDialog(getString(R.string.alipaybindactivity_wait));
        // The car number and company come from the cached driver record, so only the name and ID
        // number change.
        DriverUser driver = App.getInstance().getUserInfo().getDriverInfo();
        DriverApi.getInstance().updateDriverInfo(App.getInstance().getUserInfo().getDid(), name, idCardNo,
                driver.getLastCarNo(), driver.getCompany(), handler);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_left_btn1) {
            finish();
        } else if (view.getId() == R.id.save) {

            String name = nameView.getText().toString();
            String idCardNo = idCardView.getText().toString();

            // Compares the text against the cached driver info; when both match, no request is
            // sent.
            if (name.equals(App.getInstance().getUserInfo().getDriverInfo()
                    .getName())
                    && idCardNo.equals(App.getInstance().getUserInfo().getDriverInfo()
                            .getDno())) {
                finish();
                return;
            }

            validateAndSave(name, idCardNo);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_set);
        TextView titleTxt = (TextView) findViewById(R.id.title);
        nameView = (TextView) findViewById(R.id.name);
        idCardView = (TextView) findViewById(R.id.idcard);
        companyView = (TextView) this.findViewById(R.id.company);
        telView = (TextView) this.findViewById(R.id.tel);

        titleTxt.setText(R.string.profilesetactivity_personal_info);

        Button button = (Button) findViewById(R.id.title_left_btn1);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new BaseBackClickListener(this));

        // Each field is filled from App's cached driver record.
        nameView.setText(App.getInstance().getUserInfo().getDriverInfo()
                .getName());
        idCardView.setText(App.getInstance().getUserInfo().getDriverInfo().getDno());
        companyView.setText(App.getInstance().getUserInfo().getDriverInfo()
                .getCompany());
        telView.setText(App.getInstance().getUserInfo().getDriverInfo().getMob());

    }

}
