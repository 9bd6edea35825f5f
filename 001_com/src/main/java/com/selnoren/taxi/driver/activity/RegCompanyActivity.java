/*
 * Lets the user pick a company from a list that can be searched. The companies come from the
 * "company" intent extra. If "auto_fetch_company" is true, they are replaced by the result of a
 * RegConfigRequest sent in the background on a session opened in onCreate. After each assignment,
 * searchHandler receives message 1 to refresh the list. Text watchers on the search box drive
 * filtering, and setEmptyViewShown toggles a footer. Any OK result from a child activity is passed
 * up unchanged, and the session is closed in onDestroy.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.CompanyListAdapter;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.response.RegConfigResponse;
import com.selnoren.taxi.driver.rpc.request.RegConfigRequest;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.util.DensityUtil;

import java.util.List;

public class RegCompanyActivity extends RegBaseActivity implements View.OnClickListener {

    TextView searchInput;
    ListView companyList;
    CompanyListAdapter companyAdapter;

    /**
     * Null until the intent extra or FetchCompanyTask assigns it; searchHandler message 1 follows
     * each assignment.
     */
    List<RegConfigResponse.Company> companies = null;

    Handler searchHandler = new RegCompanySearchHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_city_other);
        initTitlebar();

        // Created before FetchCompanyTask can start later in this method, because the task sends
        // through this session; onDestroy closes it.
        session = ((NetworkManager2)ManagerRegistry.getInstance().get("SessionManager")).createSession();

        // Keeps the soft keyboard hidden when the screen opens, even though the search box is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        companyList = (ListView) this.findViewById(android.R.id.list);

        searchInput = (TextView) this.findViewById(R.id.search);
        clearButton = (ImageView) this.findViewById(R.id.clear);

        // The leading "0" is a placeholder character; the icon span over range [0,1) draws in its
        // place, followed by the word for "search".
        SpannableString hint = new SpannableString("0  搜索");
        hint.setSpan(new RegCompanyIconSpan(this, 1), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        searchInput.setHint(hint);

        // Added before the bottom footer, so the empty-message row sits above the "new company"
        // row at the end of the list.
        addEmptyView();

        View bottom = this.getLayoutInflater().inflate(R.layout.register_company_bottom, null);

        companyList.addFooterView(bottom);

        this.findViewById(R.id.new_company).setOnClickListener(this);

        bindListeners();

        // The extra may be absent, which leaves companies null. searchHandler still gets message 1,
        // so the list is refreshed either way.
        companies = (List<RegConfigResponse.Company>) this.getIntent().getSerializableExtra("company");

        // Refreshes the list with whatever companies now holds, including null when the extra was
        // absent.
        searchHandler.sendEmptyMessage(1);

        boolean isFetchCompany = this.getIntent().getBooleanExtra("auto_fetch_company", false);
        if (isFetchCompany) {
            // Runs in the background; its onPostExecute replaces companies and sends message 1
            // again.
            new FetchCompanyTask().execute();
        }
    }

    ImageView clearButton;

    private TextView emptyView;

    /**
     * Height is switched between WRAP_CONTENT and 0 as well as visibility, so the hidden footer
     * row takes no space in the list.
     */
    public void setEmptyViewShown(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            // The cast holds because addEmptyView gave the view AbsListView.LayoutParams.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) emptyView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            emptyView.setLayoutParams(layoutParams);
        } else {
            emptyView.setVisibility(View.GONE);
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) emptyView.getLayoutParams();
            layoutParams.height = 0;
            emptyView.setLayoutParams(layoutParams);
        }
    }

    public void addEmptyView() {

        // Built in code rather than inflated, with the same leading-placeholder icon trick as the
        // search hint.
        emptyView = new TextView(this);
        emptyView.setBackgroundColor(Color.WHITE);
        SpannableString hint = new SpannableString("0  " + getString(R.string.serach_empty));
        hint.setSpan(new RegCompanyIconSpanTwo(this, 1), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        emptyView.setText(hint);
        // 15 dp is converted to pixels for the current screen density, then used as padding on all
        // four sides.
        int padding = DensityUtil.dpToPx(this, 15.0F);
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setTextColor(getResources().getColor(R.color.common_hint));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        emptyView.setVisibility(View.GONE);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // isSelectable is false, so this footer row cannot be selected as an item.
        companyList.addFooterView(emptyView, null, false);
    }

    /**
     * Both watchers on searchInput run on every text change, in the order they were added.
     */
    public void bindListeners() {
        searchInput.addTextChangedListener(new CompanySearchWatcher(this));
        companyList.setOnItemClickListener(new RegCompanyItemClickListener(this));
        searchInput.addTextChangedListener(new CompanyClearWatcher(this));
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void initTitlebar() {
        super.initTitlebar();
        titlebar.setTitle(R.string.title_company);
    }

    /**
     * Any OK result from a child activity is forwarded with the same Intent, so this screen closes
     * and hands the child's data to its own caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // Clearing the text fires both text watchers, just as typing does.
                searchInput.setText("");
                break;
            case R.id.new_company:
                // Asks for confirmation before adding a company; the "raj" analytics event is sent
                // whether or not the user confirms.
                showChooseDialog(getString(R.string.title_external_storage_unmounted), getString(R.string.reg_ask_add_company), new RegCompanyAddClickListener(this));
                AnalyticsHelper.sendEvent("raj",null);
                break;
            default:
                break;
        }
    }

    private Session2 session;

    /**
     * Fetches the registration config off the main thread. session.send runs synchronously in
     * doInBackground, and the TextPacket reply is parsed into RegConfigResponse.
     */
    class FetchCompanyTask extends AsyncTask<Void, Void, RegConfigResponse> {

        @Override
        protected void onPreExecute() {
            // Shows a progress dialog before the request starts; onPostExecute hides it.
            showProgressDialogWithLess(null);
        }

        @Override
        protected RegConfigResponse doInBackground(Void... params) {

            RegConfigRequest request = new RegConfigRequest();
            TextPacket resp = (TextPacket) session.send(request).getResponse();

            return (RegConfigResponse) resp.parse(RegConfigResponse.class);
        }

        @Override
        protected void onPostExecute(RegConfigResponse regConfigResponse) {

            hideDialog();

            // A null response or null result leaves companies as it was and skips the refresh; the
            // dialog is hidden in every case.
            if (regConfigResponse != null && regConfigResponse.getResult() != null) {
                companies = regConfigResponse.getResult().getCompanies();
                searchHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the session created in onCreate.
        session.close();
    }


}
