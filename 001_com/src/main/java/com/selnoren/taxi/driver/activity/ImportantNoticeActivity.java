/*
 * Shows the driver's important notices in a list. The notices held by NoticeStore are shown at
 * once. A background request for up to 20 more then starts from the position saved in the store,
 * and its reply goes to handler. Long-pressing a row opens a context menu whose delete item runs a
 * DeleteNoticeTask for that row.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.ImportantNoticeAdapter;
import com.selnoren.taxi.driver.domain.DriverImportantNotice;
import com.selnoren.taxi.driver.view.notice.NoticeStore;
import com.selnoren.taxi.driver.rpc.request.ImportantNoticeRequest;
import com.selnoren.taxi.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ImportantNoticeActivity extends BaseActivity {
    private ListView noticeListView;
    ImportantNoticeAdapter adapter;
    /**
     * Replaced in onCreate by the list from NoticeStore before it is handed to the adapter.
     */
    List<DriverImportantNotice> notices = new ArrayList<DriverImportantNotice>();
    private Handler handler = new ImportantNoticeHandler(this);

    /**
     * 标题设置
     */
    private void initTitleBar() {
        final Button back = (Button) findViewById(R.id.title_left_btn1);
        final TextView title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(new ImportantNoticeBackListener(this));
        back.setVisibility(View.VISIBLE);
        title.setText(R.string.importantnoticeactivity_important_notice);
    }

    /**
     * 删除列表项
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu info gives the adapter position of the long-pressed row. Only the
        // delete item acts on it, and super is still called for every item.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int position = menuInfo.position;
        switch (item.getItemId()) {
            case R.id.delete:
                new DeleteNoticeTask(this, position).execute();
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.important_notice);
        initTitleBar();
        adapter = new ImportantNoticeAdapter(this);
        notices = NoticeStore.getNotices();
        adapter.setNotices(notices);
        noticeListView = (ListView) findViewById(R.id.noticeListView);
        // The list shows this layout in place of rows whenever the adapter reports no items.
        LinearLayout em = (LinearLayout) findViewById(R.id.empty);// 正常为空界面
        noticeListView.setEmptyView(em);
        noticeListView.setAdapter(adapter);
        // The number stored under this key becomes the request's nid. The request then asks for 20
        // notices.
        int locSize = NoticeStore.getInt("sp_notice_did_assist_page");
        Logger.debug("oncreate is called======" + (locSize));
        showProgressDialog(getString(R.string.group_chat_searching_channel_please_walt));// 显示等待对话框
        // getUserInfo() must be non-null here, or onCreate throws. The reply is delivered to
        // handler.
        ImportantNoticeRequest request = new ImportantNoticeRequest();
        request.setDid(App.getInstance2().getUserInfo().getDid());
        request.setNid(locSize);
        request.setCount(20);
        // The request runs on its own thread so onCreate does not block. Its result is posted to
        // handler, which the field initializer creates on the main thread.
        new Thread(new ImportantNoticeTask(request, handler)).start();
        noticeListView.setOnItemClickListener(new NoticeItemClickListener(this));

        noticeListView.setOnCreateContextMenuListener(new NoticeContextMenuListener(this));
    }

}
