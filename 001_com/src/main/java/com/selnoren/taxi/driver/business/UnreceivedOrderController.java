/*
 * Drives the received/unreceived panel for one order on an activity. bind finds the views, looks
 * up the stored order record and loads the order from its URI. applyOrder then works out the time
 * window and checks pay-money and evaluation rows to decide which state to show, and the push
 * receiver is registered only if loading succeeded. The listener and receiver classes work through
 * package-private fields and methods such as order, busy, clickThrottle and requestReceive. The
 * order record stays saved while the receive button is active and is deleted once a final state is
 * shown. Call bind first, and call unregisterReceiver when the activity is torn down.
 */
package com.selnoren.taxi.driver.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.UnreceivedActivity;
import com.selnoren.taxi.driver.actions.CommentTtsHandler;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.business.orders.OrderRecord2;
import com.selnoren.taxi.driver.db.ChatSmsDao;
import com.selnoren.taxi.driver.db.OrderRecordDao;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.SystemPayMoney;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.response.CommentResponse;
import com.selnoren.taxi.driver.rpc.order.ModifyOrderPacket;
import com.selnoren.taxi.driver.util.CommentSubmitter;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.utils.CurrentTimeThrottle;
import com.selnoren.taxi.util.DateUtil;
import com.selnoren.taxi.util.JsonUtils;

public class UnreceivedOrderController
{

    /**
     * Stays null until bind loads the order; the listeners and the receiver dereference it without
     * checking.
     */
    OrderInfo order = null;
    Activity activity = null;
    private ViewGroup container = null;

    private View unreceivedButton = null;
    private View receivedButton = null;
    private View messagePanel = null;

    private TextView receivedLabel;
    private TextView messagePanelLabel = null;
    private ImageView messagePanelIcon = null;

    /**
     * -1 turns scheduleRetry off; any other value is the type passed to openUnreceived on retry.
     */
    int retryIndex = -1;
    /**
     * true once a final state is shown or a receive request is running; a cancel push then no
     * longer reopens the screen.
     */
    boolean busy = false;


    public UnreceivedOrderController(Activity activity)
    {
        this.activity = activity;
    }


    /**
     * Reads only the first row's JSON content and keeps it only if its type is 1. The cursor is
     * closed in both branches, so callers must not use it afterwards; an empty cursor gives null.
     */
    private SystemPayMoney toPayMoney(Cursor cursor)
    {
        SystemPayMoney payMoney = null;

        if (cursor.moveToFirst())
        {
            String payMoneyJson = cursor.getString(cursor.getColumnIndex("content"));
            payMoney = JsonUtils.fromJson(payMoneyJson, SystemPayMoney.class);
            cursor.close();
            if (payMoney != null && payMoney.getType() != 1)
            {
                payMoney = null;
            }
        }
        else
        {
            cursor.close();
        }

        return payMoney;
    }

    /**
     * Copies the last comment type and text from the newest record (highest _id) for the order;
     * with no row, extras are left unchanged.
     */
    public static void fillCommentExtras(Activity activity, Bundle extras, String orderId)
    {
        Cursor cursor = RecordsDao.queryRecords(activity, new String[]{"lastconmentType", "conmenttext"},
                "order_id=?", new String[]{orderId}, "_id DESC");
        if (cursor != null && cursor.getCount() != 0)
        {
            cursor.moveToFirst();
            extras.putInt("KEY_UNRECEIVEDTYPE", cursor.getInt(cursor.getColumnIndex("lastconmentType")));
            extras.putString("KEY_COMMENT", cursor.getString(cursor.getColumnIndex("conmenttext")));
        }

        if (cursor != null)
        {
            cursor.close();
        }

    }


    private Bundle buildArgs(int type)
    {

        Bundle extras = new Bundle();
        extras.putString("KEY_OID", this.order.getOid());
        extras.putInt("KEY_TYPE", type);
        fillCommentExtras(activity, extras, order.getOid());

        return extras;
    }

    /**
     * Request code 1009 sends the result to the host activity's onActivityResult. Types in use: 1
     * from the button, 2 from a cancel push, retryIndex from a retry.
     */
    public void openUnreceived(int type)
    {
        final Intent intent = new Intent(activity, UnreceivedActivity.class);
        intent.putExtras(buildArgs(type));
        activity.startActivityForResult(intent, 1009);
        activity.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
    }

    private View findView(int id)
    {
        return container.findViewById(id);
    }

    /**
     * Guards against registering twice; unregisterReceiver clears it.
     */
    private boolean receiverRegistered = false;
    private BroadcastReceiver pushReceiver = new OrderPushReceiver(this);

    private void registerReceiver()
    {
        if (!receiverRegistered)
        {
            receiverRegistered = true;
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("PUSH_SYSTEM_MSG");
            intentFilter.addAction("PUSH_SYSTEM_PAYMONEY_MSG");
            intentFilter.addAction("broadcast_ordercancel");
            // The priority decides when this receiver runs in an ordered broadcast, before
            // abortBroadcast cuts off lower-priority receivers.
            intentFilter.setPriority(20);
            activity.registerReceiver(pushReceiver, intentFilter);
        }
    }

    private boolean orderLoaded = false;
    private Uri orderUri = null;

    public Uri getOrderUri()
    {
        return orderUri;
    }

    private Handler mainHandler = new MainThreadHandler(this, Looper.getMainLooper());
    /**
     * Shared by both buttons, so a received click and an unreceived click can't both get through
     * within one throttle period.
     */
    CurrentTimeThrottle clickThrottle = new CurrentTimeThrottle(200L);

    private View.OnClickListener dateOrderClickListener = new DateOrderClickListener(this);
    DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);

    /**
     * parent must contain every view id looked up below; the received button gets its listener
     * later, from bindReceiveButton.
     */
    public void bind(ViewGroup parent, Uri orderUri)
    {
        this.container = parent;
        this.orderUri = orderUri;

        this.unreceivedButton = findView(R.id.button_driver_unreceived);
        this.unreceivedButton.setOnClickListener(unreceivedClickListener);
        this.receivedButton = findView(R.id.button_driver_received);
        this.messagePanel = findView(R.id.messagePanel);
        this.messagePanelLabel = (TextView) findView(R.id.messagePanelLabel);
        this.messagePanelIcon = (ImageView) findView(R.id.messagePanelIcon);

        this.receivedLabel = (TextView) findView(R.id.orderInfoReciveLabel);

        // The last path segment must be an integer id, or parseInt throws
        // NumberFormatException. Looked up before the order is applied, whose saveRecord needs it.
        String id = this.orderUri.getLastPathSegment();
        orderRecord = OrderRecordDao.findOrderRecord(App.getInstance2(), Integer.parseInt(id));
        // The order is loaded synchronously on the calling thread. If the activity is finishing or
        // there is no row, orderLoaded stays false, so the receiver is never registered and
        // unregisterReceiver does nothing.
        OrderLoader orderLoader = new OrderLoader();
        this.orderLoaded = orderLoader.applyLoadedOrder(orderLoader.loadOrder(this.orderUri));
        if (this.orderLoaded)
        {
            // A stale reservation is treated as saved, so saveRecord won't insert it, and the next
            // updateRecord deletes it; the locker is reset now.
            if (orderRecord != null && OrderTimeUtil.isReservationStale(orderRecord))
            {
                this.recordSaved = true;
                LocalConfigStore.getInstance().reset(orderLocker);
            }

            this.registerReceiver();
        }
    }

    private CommentSubmitter requestQueue = new CommentSubmitter();

    /**
     * Computed in applyOrder; the fallback branch of handleResult reads it to choose between the
     * receive button and the overdue text.
     */
    private boolean inTimeWindow = false;

    private OrderRecord2 orderRecord = null;
    private boolean recordSaved = false;

    private LocalConfig orderLocker = LocalConfig.ORDER_LOCKER;

    /**
     * Despite its vararg signature, only params[0] is used, and both methods run on the caller's
     * thread.
     */
    private class OrderLoader
    {

        protected OrderInfo loadOrder(Uri... params)
        {

            OrderInfo orderInfo = null;
            final Cursor cursor = activity.getContentResolver().query(params[0], null, null, null, null);

            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    orderInfo = new OrderInfo(cursor);
                    cursor.close();
                }
                else
                {
                    cursor.close();
                }
            }

            return orderInfo;
        }

        /**
         * Applies the order only if it loaded and the activity is still alive; the return value
         * becomes orderLoaded.
         */
        protected boolean applyLoadedOrder(OrderInfo orderInfo)
        {
            boolean applied = false;
            if (!isActivityFinishing() && orderInfo != null)
            {
                order = orderInfo;
                applyOrder();
                applied = true;
            }

            return applied;
        }

    }

    /**
     * Decides the order's state. Results: 2 means a pay-money message exists; 1 means the newest
     * record's evaluate is 11; 0 means any other nonzero evaluate; 3 means no record row or
     * evaluate 0; -1 means the records query returned null.
     */
    private class PayMoneyChecker
    {

        private SystemPayMoney payMoney = null;

        protected Integer checkPayStatus(Void... params)
        {
            int result = 0;

            final Cursor cursor = queryPayCursor();

            if (cursor != null && cursor.getCount() > 0)
            {
                payMoney = toPayMoney(cursor);

                if (payMoney != null)
                {
                    // toPayMoney has already closed the cursor, so the isClosed check prevents
                    // closing it twice.
                    if (cursor != null && !cursor.isClosed())
                    {
                        cursor.close();
                    }
                    result = 2;
                }
            }
            else if (cursor != null)
            {
                cursor.close();
            }

            // Only when no pay money was found does the order's evaluation record decide the
            // state.
            if (result == 0)
            {
                String[] projection = new String[]{"evaluate"};
                Cursor recordCursor = RecordsDao.queryRecords(activity, projection, "order_id=?",
                        new String[]{order.getOid()}, "_id DESC");
                if (recordCursor == null)
                {
                    result = -1;
                }
                else if (recordCursor.moveToFirst())
                {
                    final int evaluate = recordCursor.getInt(recordCursor.getColumnIndex("evaluate"));
                    if (evaluate == 0)
                    {
                        result = 3;
                        recordCursor.close();
                    }
                    else
                    {
                        // Example: evaluate 11 gives result 1 and the received panel; evaluate 5
                        // gives 0 and the unreceived panel.
                        boolean local = evaluate == 11;
                        recordCursor.close();
                        result = local ? 1 : 0;
                    }
                }
                else
                {
                    result = 3;
                    recordCursor.close();
                }
            }

            return Integer.valueOf(result);
        }

        /**
         * Results 0, 1 and 2 are final states and set busy. 3 and -1 leave the order open: the
         * receive button inside the lock window, the overdue text outside it.
         */
        protected void handleResult(final Integer result)
        {
            switch (result)
            {
                case 0:
                    setBusy(true);
                    showUnreceived();
                    break;
                case 1:
                    setBusy(true);
                    showReceived();
                    break;
                case 2:
                    setBusy(true);
                    showPayMoney(payMoney);
                    // Cleared so the next check starts without a leftover payment.
                    payMoney = null;
                    break;
                default:
                    setBusy(false);
                    if (inTimeWindow)
                    {
                        bindReceiveButton();
                    }
                    else
                    {
                        showOverdue();
                    }
            }
        }
    }

    /**
     * Chat rows of type 10 for this order, the same table that a pay-money push updates.
     */
    private Cursor queryPayCursor()
    {
        return ChatSmsDao.queryByOrderAndType(order.getOid(), 10, activity);
    }

    /**
     * bind calls this on the main thread, and the database queries in the checker run
     * synchronously there.
     */
    private void applyOrder()
    {
        inTimeWindow = OrderTimeUtil.isWithinLockWindow(order.getStime(), order.getCreateTime());
        PayMoneyChecker checker = new PayMoneyChecker();
        checker.handleResult(checker.checkPayStatus());
    }

    private void showReceived()
    {
        this.receivedButton.setVisibility(View.GONE);
        this.unreceivedButton.setVisibility(View.GONE);
        this.messagePanel.setVisibility(View.VISIBLE);
        this.messagePanelIcon.setVisibility(View.VISIBLE);
        this.messagePanelIcon.setImageResource(R.drawable.afterorder_icon_complete_green);
        this.messagePanelLabel.setText(R.string.driver_received);
        updateRecord();
        // Tells the host the order is done; before setCallback this is the no-op default.
        this.callback.onDone();
    }

    /**
     * Inserts the record at most once per saved cycle; updateRecord resets the flag when a delete
     * succeeds.
     */
    private void saveRecord()
    {
        if (!recordSaved)
        {
            OrderRecordDao.insertRecord(App.getInstance2(), orderRecord);
            recordSaved = true;
        }
    }

    private void showOverdue()
    {
        this.receivedButton.setVisibility(View.GONE);
        this.unreceivedButton.setVisibility(View.GONE);
        this.messagePanel.setVisibility(View.VISIBLE);
        this.messagePanelIcon.setVisibility(View.GONE);
        this.messagePanelLabel.setVisibility(View.VISIBLE);
        this.messagePanelLabel.setText(R.string.overdate_comment);
        updateRecord();
    }


    final void bindReceiveButton()
    {
        // A reservation order (type 1) still before its window gets a gray button whose listener
        // only warns. Otherwise the real receive listener is attached and the record is saved,
        // which marks the order as waiting for a receive.
        if (isBeforeWindow() && order.getOrderType() == 1)
        {
            receivedButton.setOnClickListener(dateOrderClickListener);
            receivedButton.setBackgroundResource(R.drawable.bg_btn_gray_press);
        }
        else
        {
            receivedButton.setOnClickListener(receiveClickListener);
            receivedLabel.setText(R.string.driver_received);
            receivedButton.setBackgroundResource(R.drawable.bg_btn_gray_selector);
            saveRecord();
        }
    }

    /**
     * stime minus the time zone offset is the start time in epoch milliseconds. Example: start 30
     * min away gives a gap of 1 800 000 > 1 200 000, so true; at 15 min it is false.
     */
    final boolean isBeforeWindow()
    {
        final long gapFromLockTime = order.getStime() - DateUtil.getTimeZoneOffset() - System.currentTimeMillis();
        return gapFromLockTime > 20L * 60L * 1000L;
    }

    private StateCallback callback = new NoOpStateCallback(this);
    /**
     * Counts -200 results from comment submissions; it is never reset.
     */
    private int commentRetryCount = 0;

    /**
     * Handles the result of the receive evaluation. Every result ends by posting a
     * ModifyOrderPacket.
     */
    private class CommentResultCallback implements CommentSubmitter.EvaluateResultListener
    {
        @Override
        public void onEvaluateResult(int reCode, CommentResponse response)
        {
            switch (reCode)
            {
                // Success marks the default evaluation, shows received, broadcasts with this app
                // instance's AppCode so the app's own receivers accept it, and speaks the comment
                // response.
                case 0:
                    CommentSubmitter.CommentDao.getInstance().updateDefaultEvaluate(order.getOid());
                    showReceived();
                    Intent intent = new Intent("broadcast_received_pessager");
                    intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
                    activity.sendBroadcast(intent);
                    new CommentTtsHandler().speakComment(response);
                    break;

                case 3011:
                    Toast.makeText(activity.getApplicationContext(), R.string.alert_comment_disable, Toast.LENGTH_LONG).show();
                    showReceived();
                    break;
                case -200:
                    // The count is checked before the increment: the first three -200 results
                    // (count 0, 1, 2) leave the panel as it is, with busy still true; the fourth
                    // shows received.
                    if (commentRetryCount > 2)
                    {
                        showReceived();
                    }

                    UnreceivedOrderController.this.commentRetryCount++;
                    break;

                default:
                    showReceived();
                    break;
            }

            Session2.current().post(new ModifyOrderPacket());
        }
    }

    /**
     * busy is set first, so a cancel push that arrives while the request runs doesn't reopen the
     * unreceived screen. 11 is the same evaluate value that PayMoneyChecker reads as received.
     */
    final void requestReceive()
    {
        setBusy(true);
        DebugLog.logDebug("Fe");

        this.requestQueue.submitEvaluation(CommentSubmitter.EvaluationTask.EvaluationLoader.loadTask(activity, this.order.getOid(), 11, null, new CommentResultCallback()));
    }

    /**
     * Package-private so the listener classes can reach one another through the controller.
     */
    View.OnClickListener receiveClickListener = new ReceiveClickListener(this);
    DialogInterface.OnClickListener confirmReceiveListener = new ConfirmReceiveListener(this);
    DialogInterface.OnClickListener cancelReceiveListener = new CancelReceiveListener(this);

    public void setCallback(StateCallback callback)
    {
        this.callback = callback;
    }

    private boolean isActivityFinishing()
    {
        return activity.isFinishing();
    }

    private View.OnClickListener unreceivedClickListener = new UnreceivedClickListener(this);

    /**
     * Runs only if bind registered the receiver; repeated calls do nothing.
     */
    public void unregisterReceiver()
    {
        if (this.orderLoaded && this.receiverRegistered)
        {
            this.activity.unregisterReceiver(pushReceiver);
            this.receiverRegistered = false;
        }
    }

    public boolean isRecordSaved()
    {
        return recordSaved;
    }

    public void setBusy(boolean busy)
    {
        this.busy = busy;
    }

    /**
     * Posts a reopen after 500 ms on the main looper, unless retryIndex is still -1.
     */
    public void scheduleRetry()
    {
        if (this.retryIndex != -1)
        {
            mainHandler.postDelayed(new DelayedRetryTask(this), 500L);
        }
    }

    public void showUnreceived()
    {
        setBusy(true);

        this.receivedButton.setVisibility(View.GONE);
        this.unreceivedButton.setVisibility(View.GONE);

        this.messagePanel.setVisibility(View.VISIBLE);
        this.messagePanelIcon.setVisibility(View.VISIBLE);
        this.messagePanelIcon.setImageResource(R.drawable.afterorder_icon_close);
        this.messagePanelLabel.setText(R.string.driver_unreceived);
        updateRecord();
    }

    public void updateRecord()
    {
        if (recordSaved)
        {
            // If the delete fails, recordSaved stays true so a later call tries again; the locker
            // is disabled on every attempt.
            recordSaved = !OrderRecordDao.deleteOrderRecord(App.getInstance2(), orderRecord);
            LocalConfigStore.getInstance().disable(orderLocker);
        }
    }

    /**
     * Raw AsyncTask started by the push receiver: the query runs in doInBackground on a worker
     * thread, and showPayMoney runs in onPostExecute on the main thread.
     */
    class PayMoneyLoadTask extends AsyncTask
    {

        protected SystemPayMoney loadPayMoney(String... params)
        {
            SystemPayMoney payMoney = null;
            Cursor cursor = null;
            // Without a URI it falls back to this order's type 10 chat rows.
            if (params == null || params.length == 0)
            {
                cursor = queryPayCursor();
            }
            else
            {
                Uri uri = Uri.parse(params[0]);
                cursor = activity.getContentResolver().query(uri, null, null, null, null);
            }

            if (cursor != null)
            {
                payMoney = toPayMoney(cursor);
            }

            return payMoney;
        }

        protected void onPayMoneyLoaded(SystemPayMoney result)
        {
            super.onPostExecute(result);
            showPayMoney(result);
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return loadPayMoney((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o)
        {
            onPayMoneyLoaded((SystemPayMoney) o);
        }

    }

    /**
     * A null payment does nothing; otherwise every panel view is hidden and the saved order record
     * is removed.
     */
    private void showPayMoney(SystemPayMoney payMoney)
    {
        if (payMoney != null)
        {
            receivedButton.setVisibility(View.GONE);
            unreceivedButton.setVisibility(View.GONE);
            messagePanel.setVisibility(View.GONE);
            messagePanelIcon.setVisibility(View.GONE);
            messagePanelLabel.setVisibility(View.GONE);
            updateRecord();
        }
    }

    /**
     * Host hook, fired from showReceived when the order reaches the received state.
     */
    public interface StateCallback
    {

        void onDone();

    }

}
