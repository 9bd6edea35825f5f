/*
 * Runs a customer-service chat for one order: it lists the stored chat rows from a content
 * provider, sends typed text and picked or captured images, and lets the driver resend or copy a
 * message through a context menu. onCreate reads the intent's data URI and action. The action
 * picks a service type kept in CustomerServiceSetting, which is queried on the server and attached
 * to every resent upload. messageSender must exist before initList because it supplies the order
 * id. The transfer session is opened in onStart and closed in onStop, and the notice layer follows
 * resume and pause.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.actions.ImageCompressor;
import com.selnoren.taxi.driver.adapter.ChatMessageAdapter;
import com.selnoren.taxi.driver.adapter.ChatMessageAdapter.ChatListener;
import com.selnoren.taxi.driver.business.messages.DisplayGate;
import com.selnoren.taxi.driver.business.messages.registry.Policy;
import com.selnoren.taxi.driver.db.ChatSmsContract;
import com.selnoren.taxi.driver.db.ChatSmsDao;
import com.selnoren.taxi.driver.db.OrderChatSender;
import com.selnoren.taxi.driver.domain.ChatMessageTransferManager;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.CommonUtil.CustomerServiceSetting;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;
import com.selnoren.taxi.util.BitmapUtils;
import com.selnoren.taxi.util.DensityUtil;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;

@Policy(id = "online")
public class OnlineServiceActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, ChatListener {
    /**
     * Request codes passed to startActivityForResult and then forwarded to OnlineServiceImageTask,
     * so the task can tell a camera result from an album pick.
     */
    final static int REQUEST_CAMERA = 0x01;
    final static int REQUEST_ALBUM = 0x02;
    OrderChatSender messageSender;
    private ImageButton pictureButton;
    private Button sendButton;
    private EditText inputEdit;
    private Cursor cursor;
    /**
     * Target file for the camera's full-size image; onSaveInstanceState keeps its path under
     * "pic_path" so it outlives activity recreation while the camera app is in front.
     */
    File picFile;
    private NoticeLayer noticeLayer = null;
    ChatMessageAdapter chatAdapter;
    Handler responseHandler = new OnlineServiceHandler(this);
    /**
     * Row id and text of the chosen message, read by onContextItemSelected for the resend and copy
     * actions.
     */
    int selectedRowId;
    String selectedText;
    private ChatMessageTransferManager transferManager;

    ListView listView;

    /**
     * Builds upload form fields from a chat row. The row must carry a type value, because it is
     * unboxed to int. Type 1 adds the text, type 3 adds the original image name, and any other
     * type sends only did, type and qtype. Example: a type 1 row with content "hi" gives did, type
     * "1", qtype set to the current service type, and txt "hi".
     */
    private void sendToSession(ContentValues values, Uri uri) {
        Bundle data = new Bundle();
        data.putString("did",
                App.getInstance2().getSession().getUserId());
        int type = values.getAsInteger("type");
        data.putString("type", String.valueOf(type));
        data.putString("qtype", String.valueOf(CustomerServiceSetting.getServiceType()));
        switch (type) {
            case 1:
                data.putString("txt",
                        values.getAsString("content"));
                break;
            case 3:
                data.putString("fileName",
                        values.getAsString("orig_image"));
                break;
            default:
                break;
        }
        transferManager.getCurrentChatSession().submitFormUpload(data, uri);
    }

    /**
     * A null URI, as when the activity starts without data, skips marking; otherwise the work runs
     * on a new background thread.
     */
    private void markAsRead(Uri uri) {
        if (uri != null) {
            new Thread(new OnlineServiceMarkReadRunnable(this, uri)).start();
        }
    }

    /**
     * The thumbnail width is converted from dp to pixels for this screen. The compressed bitmap is
     * stored with the new row, and the returned row URI plus the original path go to the transfer
     * manager.
     */
    void sendImage(String path) {

        File file = new File(path);
        int thumbSize = DensityUtil.dpToPx(App.getInstance2(),
                BitmapUtils.thumbWidth);
        ImageCompressor compressor = new ImageCompressor(file,
                thumbSize);

        Uri uri = messageSender.sendImageAndMarkUpdated(path, compressor
                .compressSampled(false));
        transferManager.sendPicture(uri, path);
    }

    /**
     * Maps the intent action to service type 1 to 6 and stores it. A null or unrecognised action
     * leaves the default of 1. Only the award query is matched ignoring case; the others need an
     * exact match. Example: REPORT_PROBLEM gives 3.
     */
    private void applyServiceType(String action) {
        int type;
        type = 1;
        if ("com.selnoren.taxi.driver.action.QUERY_AWARD"
                .equalsIgnoreCase(action)) {
            type = 2;
        } else if ("com.selnoren.taxi.driver.action.REPORT_PROBLEM"
                .equals(action)) {
            type = 3;
        } else if ("com.selnoren.taxi.driver.action.REPORT_COMPLAINT"
                .equals(action)) {
            type = 4;
        } else if ("com.selnoren.taxi.driver.action.FEEDBACK_ADVICE"
                .equals(action)) {
            type = 5;
        } else if ("com.selnoren.taxi.driver.action.DISCLOSE_NEWS"
                .equals(action)) {
            type = 6;
        }
        CustomerServiceSetting.setServiceType(type);
    }

    /**
     * The send button starts enabled only if the input already holds text; afterTextChanged keeps
     * it updated after that.
     */
    private void bindViews() {
        pictureButton = (ImageButton) findViewById(R.id.imagebutton_picture);
        pictureButton.setOnClickListener(this);

        inputEdit = (EditText) findViewById(R.id.edittext_assist_msg);
        inputEdit.addTextChangedListener(this);

        sendButton = (Button) findViewById(R.id.button_send);
        sendButton.setOnClickListener(this);
        String text = inputEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    private void initList() {
        listView = (ListView) findViewById(R.id.list_view);
        // Selects rows for this user and order that are either status 2 with source 0, or source
        // 4, or type 9.
        String selection = "user_id=? and order_id=? and ((status=2 and source=0) or source=4 or type=9)";
        String[] selectionArgs = new String[]{
                App.getInstance2().getSession().getUserId(),
                messageSender.getOrderId()};
        String sortOrder = "_id ASC";
        // managedQuery ties the cursor's lifecycle to the activity, so it is not closed here.
        cursor = managedQuery(ChatSmsContract.uri, null,
                selection, selectionArgs, sortOrder);
        chatAdapter = new ChatMessageAdapter(this, cursor, 0);
        chatAdapter.setStyle(0);
        chatAdapter.setListener(this);

        // The footer is added before setAdapter, because on older Android versions addFooterView
        // is rejected once an adapter is set.
        View footView = LayoutInflater.from(this).inflate(R.layout.chat_msg_foot, null);
        this.listView.addFooterView(footView);

        listView.setAdapter(chatAdapter);
        listView.requestFocus();
        listView.setOnTouchListener(new OnlineServiceTouchListener(this));
        // Scrolls to the last row. For example, 5 rows select index 4; an empty cursor leaves the
        // list at its top.
        int count = cursor.getCount();
        if (count >= 1) {
            listView.setSelection(count - 1);
        }
    }


    /**
     * A stored type of 0 sends no query; otherwise the server reply is delivered to
     * responseHandler.
     */
    private void queryServiceType() {
        int servciceType = CustomerServiceSetting.getServiceType();
        if (servciceType != 0) {
            DriverApi.getInstance().sendQueryType(
                    App.getInstance2().getSession().getUserId(), servciceType, responseHandler);
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its buttons. Confirm hands off to
     * the confirm listener, and the negative button just dismisses it.
     */
    final void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.carmanageractivity_prompt);
        builder.setMessage(R.string.chatactivity_clear_chat_records);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm,
                new OnlineServiceDialogConfirmListener(this));
        builder.setNegativeButton(R.string.label_button_commented,
                null);
        builder.create().show();
    }

    /**
     * The runnable runs on a new thread so the UI thread is not blocked.
     */
    final void clearChatRecords() {
        new Thread(new OnlineServiceLoadRunnable(this)).start();
    }

    /**
     * Sends the trimmed text. The button is enabled only when the trimmed text is non-empty.
     * Clearing the input afterwards triggers afterTextChanged, which disables the button again.
     */
    private void sendText() {
        String content = inputEdit.getText().toString().trim();
        Uri uri = messageSender.sendTextAndMarkUpdated(content);
        transferManager.sendText(uri, content);
        inputEdit.setText(null);
    }

    /**
     * Does nothing unless external storage is mounted. mkdir creates only the last folder, so the
     * image directory itself must already exist. The file name is the current time in milliseconds
     * plus ".jpg", and EXTRA_OUTPUT tells the camera to write there.
     */
    final void openCamera() {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(DeviceUtils.IMAGE_DIR + File.separator + "tmp");
            if (!file.exists()) {
                file.mkdir();
            }
            picFile = new File(file, String.valueOf(System.currentTimeMillis())
                    + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CAMERA);
        }

    }


    /**
     * The item order, camera first and album second, is the index the choice listener receives.
     */
    private void showPictureChooser() {
        String[] items = new String[]{
                getString(R.string.upload_camera),
                getString(R.string.upload_album)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new OnlineServiceDialogChoiceListener(this));
        builder.setNegativeButton(android.R.string.cancel, new OnlineServiceDismissListener(this));
        builder.create().show();

    }

    protected void setupTitlebar() {
        super.initTitlebar();
        titlebar.setOnLeftBtnClickListener(new OnlineServiceBackListener(this));
        titlebar.setOnRightBtnClickListener(new OnlineServiceActionListener(this));
    }

    /**
     * The adapter decides the transcript mode, and this applies it to the list.
     */
    @Override
    public void onStateChanged(int transcriptMode) {
        listView.setTranscriptMode(transcriptMode);
    }

    /**
     * Each item gets its own context-menu listener carrying its message type and position.
     */
    @Override
    public void onItemStateChanged(int position, int type, View item) {
        if (item != null) {
            item.setOnCreateContextMenuListener(new OnlineServiceContextMenuListener(this, type, position));
        }
    }

    @Override
    public void onVoiceClicked(View item, int position, String url,
                               String mp3, int len, int type) {

    }


    @Override
    public void onPictureClicked(View item, String url) {

    }

    /**
     * The resend listener for this button keeps the url it is given.
     */
    @Override
    public void onActionClicked(Button action, String url) {
        action.setOnClickListener(new OnlineServiceResendListener(this, url));
    }


    @Override
    public void afterTextChanged(Editable s) {
        String tips = s.toString().trim();
        if (TextUtils.isEmpty(tips)) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }

    }


    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }


    /**
     * The scroll is posted 200 ms later rather than run at once.
     */
    @Override
    public void onDataChanged() {
        listView.postDelayed(new OnlineServiceScrollRunnable(this), 200);
    }

    /**
     * Cancelled or failed results are dropped. The request code is passed to the task so it knows
     * which source the data came from.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            OnlineServiceImageTask loadTask = new OnlineServiceImageTask(this, data);
            loadTask.execute(requestCode);
        }
    }

    /**
     * The analytics event is sent after the action itself runs.
     */
    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            sendText();
            AnalyticsHelper.sendEvent("mdc", null);

        } else if (v == pictureButton) {
            showPictureChooser();
            AnalyticsHelper.sendEvent("mdb", null);
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handle = false;

        if (item.getItemId() == R.id.resend) {

            // The row id in selectedRowId is appended to the chat content URI. The row is copied
            // whole, its status set to 1 and written back before it is handed to the session. For
            // a row with source 0, this drops it from the initList query until its status becomes
            // 2 again.
            Uri uri2send = ContentUris.withAppendedId(ChatSmsContract.uri, selectedRowId);
            Cursor rowCursor = ChatSmsDao.queryByUri(uri2send, this,null);
            if (rowCursor != null) {
                if (rowCursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(rowCursor, values);
                    values.put("status", 1);
                    getContentResolver().update(uri2send, values, null, null);
                    sendToSession(values, uri2send);
                }

                // The cursor is closed even when it holds no row.
                rowCursor.close();
            }

            handle = true;
        } else if (item.getItemId() == R.id.menuitem_copy) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(selectedText);
            handle = true;
        } else {
            // Menu items not handled here go to the base class.
            handle = super.onContextItemSelected(item);
        }

        return handle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_with_customer_service_layout);
        Uri uri = getIntent().getData();
        markAsRead(uri);
        setupTitlebar();
        bindViews();
        applyServiceType(getIntent().getAction());
        queryServiceType();
        // Created before initList, which reads the order id from it, and before onStart opens the
        // session with that id.
        messageSender = new OrderChatSender(getIntent().getData());
        transferManager = new ChatMessageTransferManager();
        initList();

        // notice
        new DisplayGate(this, 3).register();
        noticeLayer = (NoticeLayer) findViewById(R.id.noticelayer);
        noticeLayer.showNotice();
        // Adds a ServerTriggerFilter for "work" to the notice controller after the notice is
        // shown.
        noticeLayer.getController().addFilter(new ServerTriggerFilter("work"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // noticeLayer is only set near the end of onCreate, so it may still be null here.
        if (noticeLayer != null) {
            noticeLayer.dismissNotice();
        }
    }

    /**
     * While a notice is active, Back is consumed and the activity stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && noticeLayer != null
                && noticeLayer.isNoticeActive()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (noticeLayer != null) {
            noticeLayer.stopNotice();
        }
    }

    /**
     * A picFile already set takes precedence over the saved path, and a missing or empty path is
     * ignored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String filePath = savedInstanceState.getString("pic_path");
        if (picFile == null && !TextUtils.isEmpty(filePath)) {
            picFile = new File(filePath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (noticeLayer != null) {
            noticeLayer.startNotice();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the path is part of the saved state.
        if (picFile != null) {
            outState.putString("pic_path", picFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // transferManager is always created in onCreate, so it exists by the first onStart. Each
        // start opens a session for this order.
        transferManager.openSession(messageSender.getOrderId());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop closes the session, so it is reopened when the activity starts again.
        transferManager.closeSession();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
