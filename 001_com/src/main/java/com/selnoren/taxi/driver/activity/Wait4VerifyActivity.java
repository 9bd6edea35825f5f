/*
 * Screen a driver sees while the account waits for verification, which routes the driver onward or
 * shows support contacts. onCreate reads the intent extras, picks the title-bar button and wires
 * both panels, then sends a driver with no name on record to registration step one. onStart runs
 * on each return to the screen: once a name exists, a non-empty car list leads to registration
 * step two, and an empty one starts a proxy-info request answered through the handler. The adapter
 * and the phone click both read proxyResponse and treat null as nothing to show; the start button
 * opens the stored verification chat record.
 */
package com.selnoren.taxi.driver.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.NoVerifiedActivity;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.db.RecordsTable;
import com.selnoren.taxi.driver.response.ProxyResponse;
import com.selnoren.taxi.driverchat.stages.MainStage;
import com.selnoren.taxi.util.DeviceUtils;

public class Wait4VerifyActivity extends NoVerifiedActivity implements
        View.OnClickListener {

    private TextView titleView;

    LinearLayout verifyPanel1;

    private TextView nameView;
    private TextView identityView;
    private TextView carNoView;
    private Button startButton;
    private ListView proxyList;

    /**
     * Set once in onCreate from the "needGoBack" extra, false when absent, and read in onCreate
     * and initVerifyPanel1, so it must be set before initVerifyPanel1 runs.
     */
    private boolean needGoBack;

    private Button leftBackButton;

    private Button settingButton;

    /**
     * Shared by ProxyAdapter, which lists its proxy entries, and by the phone click, which dials
     * its link number. Both check for null before use.
     */
    ProxyResponse proxyResponse;

    private ProxyAdapter adapter;

    LinearLayout verifyPanel2;
    private TextView phoneView;
    /**
     * Receives the result of the proxy-info request that onStart starts, and is built with this
     * activity as its argument.
     */
    private Handler handler = new ProxyInfoHandler(this);

    /**
     * Reads the name from App's user info. With no user info, or an empty name, it returns false.
     */
    private boolean hasDriverName() {
        UserInfo acc = App.getInstance().getUserInfo();
        return acc != null && !TextUtils.isEmpty(acc.getDriverInfo().getName());
    }

    /**
     * Step 1 is sent as the "step" extra; openRegistStepTwo below differs only by sending 2.
     */
    private void openRegistStepOne() {
        Intent intent = new Intent(this, RegistActivity.class);
        intent.putExtra("step", 1);
        startActivity(intent);
    }

    final void openRegistStepTwo() {
        Intent intent = new Intent(this, RegistActivity.class);
        intent.putExtra("step", 2);
        startActivity(intent);
    }

    /**
     * Must run after setContentView, because every view is looked up in the inflated layout.
     */
    private void initVerifyPanel1() {
        verifyPanel1 = (LinearLayout) findViewById(R.id.verify_pannel1);
        nameView = (TextView) findViewById(R.id.verify_name);
        identityView = (TextView) findViewById(R.id.verify_identity);
        carNoView = (TextView) findViewById(R.id.verify_carno);
        startButton = (Button) findViewById(R.id.verify_start);
        proxyList = (ListView) findViewById(R.id.verify_list);
        startButton.setOnClickListener(this);
        // When the screen was opened with needGoBack, the start button is hidden, so onClick's
        // start branch can't be reached from it.
        if (needGoBack) {
            startButton.setVisibility(View.GONE);
        }
    }

    private void initVerifyPanel2(){
        verifyPanel2=(LinearLayout) findViewById(R.id.verify_pannel2);
        phoneView=(TextView) findViewById(R.id.verify_phone);
        phoneView.setOnClickListener(this);
    }

    /**
     * Makes panel 1 visible and hides panel 2, then attaches a new adapter. getCount reads
     * proxyResponse at that point, so the list shows whatever response is already stored.
     */
    final void showVerifyPanel1() {
        verifyPanel1.setVisibility(View.VISIBLE);
        verifyPanel2.setVisibility(View.GONE);
        adapter = new ProxyAdapter(this);
        proxyList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Looks for this user's record with order_id "assist" and order_type 0. When there is no
        // such row, nothing opens and only the cursor is closed.
        if (view == startButton) {
            // 取数据库中的message，
            Cursor cursor = getContentResolver().query(RecordsTable.CONTENT_URI, RecordActivity.PROJECTION,
                    "user_id=? and order_id=? and order_type=?",
                    new String[]{App.getInstance().getSession().getUserId(), "assist", String.valueOf(0)},
                    null);
            // Only the first matching row is used; its _id is appended to the table URI, giving an
            // item URI for both the chat launch and the update below.
            if (cursor.moveToFirst()) {
                Uri dataUri = ContentUris.withAppendedId(RecordsTable.CONTENT_URI, cursor.getInt(cursor.getColumnIndex("_id")));
                // 打开验证会话
                MainStage.launch(this, dataUri.toString());
                // 并更新未读数字
                ContentValues values = new ContentValues();
                // Setting newmsg_count to 0 on that one row clears its unread count once the chat
                // has been opened.
                values.put("newmsg_count", 0);
                getContentResolver().update(dataUri, values, null, null);
            }
            cursor.close();
        } else if (view == phoneView) {
            // Without a stored response there is no number to dial, so the tap does nothing.
            if (proxyResponse != null) {
                Intent call=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+proxyResponse.getResult().getLinktel()));
                startActivity(call);
            }
        } else if (view == leftBackButton) {
            finish();
        } else if (view == settingButton) {
            startActivity(new Intent(this,SettingActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait4verify);
        // A non-empty "msg" extra is shown right away in a dialog, before the rest of the screen
        // is set up.
        String msg = getIntent().getStringExtra("msg");
        if (!TextUtils.isEmpty(msg)) {
            alert(getString(R.string.title_external_storage_unmounted),
                    msg, new MsgDialogClickListener(this), true, new MsgDialogCancelListener(this));
        }
        // Picks between two title-bar layouts: true shows the "no verify" dialog and a back button
        // that finishes the activity, false shows a settings button.
        needGoBack = getIntent().getBooleanExtra("needGoBack", false);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.wait4verifyactivity_wait_verify);
        if (needGoBack) {
            alert(getString(R.string.title_external_storage_unmounted),
                    getString(R.string.wait4verifyactivity_no_verify),
                    new NoVerifyDialogClickListener(this), true, new NoVerifyDialogCancelListener(this));
            leftBackButton = (Button) findViewById(R.id.title_left_btn1);
            leftBackButton.setText(R.string.back);
            leftBackButton.setOnClickListener(this);
            leftBackButton.setVisibility(View.VISIBLE);
        } else {
            settingButton=(Button) findViewById(R.id.title_left_btn2);
            settingButton.setText(R.string.setting);
            settingButton.setOnClickListener(this);
            settingButton.setVisibility(View.VISIBLE);
        }
        initVerifyPanel1();
        initVerifyPanel2();
        // Checked after both panels are set up, so this screen stays complete underneath the
        // registration screen.
        if (!hasDriverName()) {
            openRegistStepOne();
        }
        // Tells the application object that the verification page is now on screen.
        App.getInstance().onVerifyPageShown();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Nothing happens here for a driver without a name, since onCreate has already sent that
        // driver to step one.
        if (hasDriverName()) {
            // The car list comes from TaxiApp's user info, while the name check uses App's user
            // info.
            UserInfo info = TaxiApp.getInstance().getUserInfo();
            // A car list with at least one entry leads to registration step two; a null driver
            // info, a null list or an empty list all fall to the proxy request.
            if (info != null && info.getDriverInfo() != null
                    && info.getDriverInfo().getCarList() != null
                    && info.getDriverInfo().getCarList().size() != 0) {
                openRegistStepTwo();
            } else {
                // Sends the user id, device UUID, app version name and city id; the answer comes
                // back through handler, not as a return value.
                DriverApi.getInstance().requestProxyInfo(
                        App.getInstance().getSession().getUserId(),
                        DeviceUtils.getDeviceUuid(this),
                        getString(R.string.app_version_name),
                        App.getInstance().getCityId(), handler);
            }
        }

    }

    /**
     * Keeps no list of its own and reads proxyResponse on each call, so a new response shows after
     * the adapter is replaced or the list is redrawn.
     */
    private class ProxyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ProxyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 for a null response or a null proxy list, so the ListView never calls
            // getItem or getView on missing data.
            return proxyResponse == null
                    || proxyResponse.getResult().getProxylist() == null ? 0
                    : proxyResponse.getResult().getProxylist().size();
        }

        @Override
        public Object getItem(int i) {
            // Called only with positions below getCount, which is why it doesn't repeat the null
            // checks.
            return proxyResponse.getResult().getProxylist().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ProxyViewHolder holder;
            // A new row inflates proxy_item and keeps its two text views in a holder tag; a
            // recycled row reuses the holder and skips the findViewById lookups.
            if (view == null) {
                holder = new ProxyViewHolder();
                view = inflater.inflate(
                        R.layout.proxy_item, null);
                holder.nameText = (TextView) view
                        .findViewById(R.id.proxy_item_name);
                holder.phoneText = (TextView) view
                        .findViewById(R.id.proxy_item_phone);
                view.setTag(holder);
            } else {
                holder = (ProxyViewHolder) view.getTag();
            }
            // Name and phone come from the same list entry i, looked up again for each field.
            holder.nameText.setText(proxyResponse.getResult().getProxylist()
                    .get(i).getName());
            holder.phoneText.setText(proxyResponse.getResult().getProxylist()
                    .get(i).getTel());
            return view;
        }

        public class ProxyViewHolder {
            TextView nameText;
            TextView phoneText;
        }
    }

}
