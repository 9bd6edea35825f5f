/*
 * Runs the flow in which a driver grabs a dispatched order, on the thread whose looper this
 * handler is bound to. A caller queues an order with scheduleGrabCheck, and handleMessage checks
 * the user's status and the busy state before startGrab sends the request through the Session2
 * sender and showWaiting starts a 60-second timeout. GrabResponseListener turns the server's
 * result code into one of several outcomes: a reset with a dialog, toast or speech; a hand-off to
 * OrderPickupController for code 5000; or, on code 0, a worker thread that stores the order
 * record, navigates and records timing. idleFlag and pendingOrderTask together decide whether a
 * new grab may start. Every message is dropped while neither the attached activity nor the
 * fragment is live.
 */
package com.selnoren.taxi.driver.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.TravelingActivity;
import com.selnoren.taxi.driver.activity.navi.NavigateMapActivity;
import com.selnoren.taxi.driver.business.TtsAlertHandler;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.business.ordertext.OrderStateSource;
import com.selnoren.taxi.driver.business.orders.OrderPickupController;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.db.RecordsTable;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.SmoothMoveConfig;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.WorkStateManager;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.response.OrderAcceptResponse;
import com.selnoren.taxi.driver.response.orders.OrderPickUpResultBean;
import com.selnoren.taxi.driver.rpc.request.DriverRabRequestDataPacket;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.driver.util.CommonUtil;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.driver.utils.logs.LogManager;
import com.selnoren.taxi.driver.utils.logs.OrderAcceptLog;
import com.selnoren.taxi.driver.utils.logs.OrderFetchLog;
import com.selnoren.taxi.driver.view.SelectionCallback;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ToastUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Must be built on a thread that has a Looper, because the no-argument Handler constructor binds
 * to the current thread's looper and throws otherwise.
 */
public class RabOrderHandler extends Handler {

    /**
     * Only isActive reads this field; it counts as live while the fragment reports isAdded.
     */
    private Fragment attachedFragment = null;
    /**
     * Only isActive reads this field; it counts as live while the activity is not finishing.
     */
    private Activity attachedActivity = null;
    /**
     * Context for dialogs, string lookups, record queries and navigation; attachFragment or
     * attachActivity must have set it before any of those run.
     */
    Activity currentActivity = null;
    /**
     * When true, navigateToOrder finishes the current activity after it launches the next screen.
     */
    private boolean finishAfterNavigate = false;
    // Sent delayed after a grab request; releases the waiting state if no answer arrives in time
    private final int MSG_ORDER_TIMEOUT = 100000;
    /**
     * Sent by AcceptResultRunnable from its worker thread, so that hideWaiting runs on this
     * handler's thread.
     */
    private final int MSG_STATE_REFRESH = 100001;
    /**
     * 60000 ms, so the waiting view is released 60 seconds after a grab unless a response path
     * removes the timeout first.
     */
    private final long TIMEOUT_DELAY_MS = 60000L;
    /**
     * Sent by the MSG_GRAB_CHECK case only after it has cleared idleFlag; carries the order in
     * obj.
     */
    private final int MSG_GRAB_ORDER = 100002;
    /**
     * Its case in handleMessage does nothing, so a grab in flight keeps its state.
     */
    private final int MSG_RETRY_GRAB = 100003;
    /**
     * Sent when the current user's status equals 6; it shows the verification dialog instead of
     * grabbing.
     */
    private final int MSG_VERIFY_FAILED = 100004;
    /**
     * Posted by scheduleGrabCheck after a 10 ms delay; the entry point of every grab.
     */
    private final int MSG_GRAB_CHECK = 100005;

    /**
     * Sends grab requests and is also handed to each OrderPickupController created for code 5000.
     */
    private Session2 requestSender = null;
    /**
     * Set in the 5000 branch; isPendingClear clears it once the controller no longer reports
     * running.
     */
    private OrderPickupController pendingOrderTask = null;
    /**
     * setStateListener replaces this and rejects null, so hideWaiting and showWaiting can always
     * call it.
     */
    private SelectionCallback stateListener = new NoopActionListener(this);
    /**
     * True while no grab is in progress. It is cleared in the MSG_GRAB_CHECK case and in the
     * PickUpResultRunnable constructor, and set again on timeout, on reset, at the end of both
     * result runnables and in the default message case. Worker threads also write it, which is why
     * it is atomic.
     */
    private AtomicBoolean idleFlag = new AtomicBoolean(true);
    /**
     * Toggled by showWaiting and hideWaiting; while it is null neither method shows anything, and
     * no timeout is scheduled.
     */
    private View progressView = null;
    /**
     * Cast to ViewGroup in the 5000 branch, so it must be a ViewGroup or that cast throws
     * ClassCastException.
     */
    private View panelView = null;

    /**
     * Captured in startGrab, sent with the request, and passed later to the OrderPickupController.
     */
    private AMapLocation currentLocation = null;

    /**
     * Passing a null waitingView turns off the waiting view, the listener callbacks and the
     * 60-second timeout message.
     */
    public void setViews(View waitingView, View containerArea) {
        progressView = waitingView;
        panelView = containerArea;
    }

    public void setFinishAfterNavigate(boolean flag) {
        finishAfterNavigate = flag;
    }

    /**
     * Throws IllegalArgumentException on null, so stateListener never becomes null.
     */
    public void setStateListener(SelectionCallback callback) {
        if(callback == null) {
            throw new IllegalArgumentException("stateListener is null");
        } else {
            stateListener = callback;
        }
    }

    public RabOrderHandler(Session2 requester) {
        requestSender = requester;
    }

    /**
     * The fragment's host activity becomes the context. Both attach methods may be used, since
     * isActive accepts either one being live.
     */
    public void attachFragment(BaseFragment fragment) {
        attachedFragment = fragment;
        currentActivity = fragment.getHostActivity();
    }

    public void attachActivity(Activity activity) {
        attachedActivity = activity;
        currentActivity = activity;
    }

    /**
     * True when a grab holds idleFlag or a pickup controller is still running; through
     * isPendingClear it also drops a finished controller.
     */
    public boolean isBusy() {
        return !idleFlag.get() ? true : !isPendingClear();
    }

    /**
     * Plays the order's sound immediately through the shared PlayCenterMultiOrder, with false as
     * the last argument.
     */
    public void playVoice(OrderInfo order) {
        PlayCenterMultiOrder.getInstance().postPlaySoundNow(CommonUtil.StateConstants.type1, order, false);
    }

    /**
     * Entry point for a grab: the order travels in obj and handleMessage picks it up about 10 ms
     * later under the MSG_GRAB_CHECK case.
     */
    public void scheduleGrabCheck(OrderInfo order) {
        Message message = this.obtainMessage(MSG_GRAB_CHECK);
        message.obj = order;
        sendMessageDelayed(message, 10L);
    }

    public void finishOrder(OrderInfo order) {
        // The sound check is read before finishRab and requestUpdateIndex. It picks postStopSound when the
        // playing sound belongs to this order, and postPlaySoundNow otherwise.
        boolean soundPlaying = PlayCenterMultiOrder.getInstance().isSoundPlaying(order);

        PlayCenterMultiOrder.getInstance().finishRab();
        PlayCenterMultiOrder.getInstance().requestUpdateIndex(order);

        if(soundPlaying) {
            PlayCenterMultiOrder.getInstance().postStopSound(CommonUtil.StateConstants.type1, order, true);
        } else {
            PlayCenterMultiOrder.getInstance().postPlaySoundNow(CommonUtil.StateConstants.type1, order, true);
        }
    }

    /**
     * Normal orders go to NavigateMapActivity when the auto-guide preference is on; all others
     * open TravelingActivity with the record URI and a "rab" source tag. uri must not be null,
     * since both branches call uri.toString().
     */
    public void navigateToOrder(Uri uri, OrderInfo order) {
        if(order.isNormal() && AppPreferences.getInstance().isAutoGuide()) {
            NavigateMapActivity.startNavigate(this.getContext(), uri.toString(), true);
        } else {
            Intent intent = new Intent(this.getContext(), TravelingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("KEY_URI", uri.toString());

            bundle.putString("KEY_FROM", "rab");
            intent.putExtras(bundle);
            this.getContext().startActivity(intent);

        }

        // Placed right after the startActivity calls so that the animation applies to the launch
        // just made.
        this.getContext().overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);

        // Looks up the work-state manager under the key "workstateManager" and refreshes it after
        // every navigation.
        WorkStateManager manager = (WorkStateManager) ManagerRegistry.getInstance().get("workstateManager");
        manager.refresh();

        // Finishing runs after the new screen has been started and the manager refreshed.
        if(finishAfterNavigate) {
            this.getContext().finish();
        }

    }

    /**
     * Stops the order's sound only if it is the one playing, passing true as the last argument.
     */
    public void cancelRelease(OrderInfo order) {
        if(PlayCenterMultiOrder.getInstance().isSoundPlaying(order)) {
            PlayCenterMultiOrder.getInstance().postStopSound(CommonUtil.StateConstants.type1, order, true);
        }
    }

    /**
     * Same check as cancelRelease, but passes false to postStopSound; both result runnables call
     * it before they write the record.
     */
    private void releaseOrder(OrderInfo order) {
        if(PlayCenterMultiOrder.getInstance().isSoundPlaying(order)) {
            PlayCenterMultiOrder.getInstance().postStopSound(CommonUtil.StateConstants.type1, order, false);
        }
    }

    /**
     * Stores the amount from the accept or pickup result as the order amount in the work-progress
     * preferences.
     */
    protected void applyState(int stateBits) {
        App.getInstance2().getSharePreferenceManager().getWorkProgressManager().setOrderAmount(stateBits);
    }

    public void clearMainActivity() {
        if(currentActivity instanceof MainActivity) {
            MainActivity activity = (MainActivity)currentActivity;
        }

    }

    /**
     * The PickUpResultRunnable constructor clears idleFlag on the caller's thread before the
     * worker starts, so a grab check queued in between already sees the handler as busy.
     */
    public void runPickUp(OrderPickUpResultBean orderPickUpResultBean, OrderInfo order, Runnable runnable){
        PickUpResultRunnable pickUpResultRunnable = new PickUpResultRunnable(orderPickUpResultBean, order, runnable);

        Thread thread = new Thread(pickUpResultRunnable);
        thread.start();
    }

    public void refreshMainActivity() {
        if(currentActivity instanceof MainActivity) {
            MainActivity activity = (MainActivity)currentActivity;
        }

    }

    /**
     * && binds tighter than ||, so this reads as (activity set and not finishing) or (fragment set
     * and added).
     */
    public boolean isActive() {

        return attachedActivity != null && !this.attachedActivity.isFinishing() || attachedFragment != null && this.attachedFragment.isAdded();
    }

    private Activity getContext() {
        return this.currentActivity;
    }

    /**
     * Has a side effect: a controller that has stopped running is dropped here, so the next call
     * finds nothing pending.
     */
    public boolean isPendingClear() {
        boolean clear = true;
        if(pendingOrderTask != null) {
            if(pendingOrderTask.isRunning()) {
                clear = false;
            } else {
                pendingOrderTask = null;
            }
        }

        return clear;
    }

    /**
     * Everything that passes through this handler while it is inactive is discarded rather than
     * deferred, including Runnables given to post, such as the callback posted by
     * PickUpResultRunnable.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if(isActive()) {
            super.dispatchMessage(msg);
        }

    }

    /**
     * Maps the order and its charge onto record columns. type is always 1, evaluate starts at 0
     * and created is the current time. country_code falls back to "86" when the order has none, so
     * an order with an empty code is stored as "86".
     */
    private ContentValues buildRecordValues(OrderInfo rabItem, int deduction, int balance, long startTime) {
        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(1));
        values.put("order_type", Integer.valueOf(rabItem.getOrderType()));
        values.put("order_id", rabItem.getOid());
        values.put("user_id", App.getInstance2().getSession().getUserId());
        values.put("target_uid", rabItem.getPid());
        values.put("consume", Integer.valueOf(deduction));
        values.put("balance", Integer.valueOf(balance));
        values.put("promote", Integer.valueOf(rabItem.getPromote()));
        values.put("name", rabItem.getName());
        values.put("level", Integer.valueOf(rabItem.getLevel()));
        values.put("mobileStr", rabItem.getMob());
        values.put("from_loc", rabItem.getFrom());
        values.put("to_loc", rabItem.getTo());
        values.put("lat", Double.valueOf(rabItem.getFlat()));
        values.put("lng", Double.valueOf(rabItem.getFlng()));
        values.put("car_polling", Integer.valueOf(rabItem.getCarpool()));
        values.put("tip", Integer.valueOf(rabItem.getPrice()));
        values.put("lbr", Integer.valueOf(rabItem.getIntegrity()));
        values.put("created", Long.valueOf(System.currentTimeMillis()));
        values.put("stime", Long.valueOf(startTime));
        values.put("source", rabItem.getSource());
        values.put("sndurl", rabItem.getSndurl());
        values.put("ecp", Integer.valueOf(rabItem.getEcp()));
        values.put("plevel", Integer.valueOf(rabItem.getPlevel()));
        values.put("ptype", Integer.valueOf(rabItem.getPtype()));
        values.put("ptaxicount", Integer.valueOf(rabItem.getPtaxicount()));
        values.put("evaluate", Integer.valueOf(0));
        values.put("coin", Integer.valueOf(rabItem.getCoin()));
        values.put("note", rabItem.getRemarks());
        values.put("features", Integer.valueOf(rabItem.getFeatures()));
        values.put("action", Integer.valueOf(rabItem.getAction()));
        if (TextUtils.isEmpty(rabItem.getCountrycode())) {
            values.put("country_code", "86");
        } else {
            values.put("country_code", rabItem.getCountrycode());
        }
        values.put("kdpoint", Integer.valueOf(rabItem.getKdpoint()));
        values.put("tlat", Double.valueOf(rabItem.getTlat()));
        values.put("tlng", Double.valueOf(rabItem.getTlng()));
        values.put("toarea", rabItem.getToarea());
        return values;
    }

    /**
     * Looks up a stored record by order_id and returns CONTENT_URI with the first row's _id
     * appended. It returns null when the cursor is null or empty, and closes the cursor in both of
     * the other cases.
     */
    private Uri findRecordUri(String orderId) {
        Uri uri = null;
        String[] parameters = new String[1];
        parameters[0] = orderId;
        Cursor cursor = RecordsDao.queryRecords(getContext(), (String[]) null, "order_id=?", parameters, (String) null);
        if (cursor != null) {
            if(!cursor.moveToFirst()) {
                cursor.close();
            } else {
                int dbId = cursor.getInt(cursor.getColumnIndex("_id"));
                uri = ContentUris.withAppendedId(RecordsTable.CONTENT_URI, (long)dbId);
                cursor.close();
            }

        }

        return uri;
    }

    /**
     * The listener gets onPrimary only when a waiting view exists; clearMainActivity runs either
     * way.
     */
    private void hideWaiting() {
        if(progressView != null) {
            progressView.setVisibility(View.GONE);
            stateListener.onPrimary();
        }
        clearMainActivity();
    }

    /**
     * The timeout message carries the grab's state holder, so the MSG_ORDER_TIMEOUT case removes
     * exactly that interceptor. Example: a grab shown at time t is released at t + 60000 ms unless
     * a response path calls removeMessages(MSG_ORDER_TIMEOUT) first.
     */
    private void showWaiting(OrderStateSource holder) {
        if(progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            Message message = obtainMessage(MSG_ORDER_TIMEOUT);
            message.obj = holder;
            sendMessageDelayed(message, TIMEOUT_DELAY_MS);
            stateListener.onSecondary();
        }
        refreshMainActivity();
    }

    /**
     * Starts the location manager's state monitor for this order's type and id, using the
     * smoothing settings from the server result.
     */
    private void applySmoothMove(SmoothMoveConfig smoothMoveConfig, OrderInfo order) {
        ((LocationManager2)ManagerRegistry.getInstance().get("LocationManager")).getStateMonitor().startForOrder(order.getOrderType(), order.getOid(), smoothMoveConfig);
    }

    /**
     * Works on a copy of the order so that setRabIndex(1) marks only the grab copy. The returned
     * callback is registered as an interceptor and stored in the packet, which lets onComplete and
     * the timeout find and remove it. The tat timestamp is set on the caller's order before the
     * copy is made.
     */
    private OrderStateSource startGrab(OrderInfo order) {
        order.getRabLogger().setTat(System.currentTimeMillis());
        currentLocation = App.getInstance2().getLocation();
        OrderInfo grapOrderItem = new OrderInfo(order);
        grapOrderItem.setRabIndex(1);
        GrabStateCallback callback = new GrabStateCallback(grapOrderItem);
        PlayCenterMultiOrder.getInstance().postOrderComing(grapOrderItem);
        PlayCenterMultiOrder.getInstance().addInterceptor(callback);
        OrderAcceptLog log = new OrderAcceptLog(grapOrderItem);
        GrabResponseListener listener = new GrabResponseListener(log);
        DriverRabRequestDataPacket packet = new DriverRabRequestDataPacket(grapOrderItem, currentLocation);
        packet.setHolder(callback);
        requestSender.sendWithOptions(packet, listener);
        PlayCenterMultiOrder.getInstance().writeLog(new OrderFetchLog(grapOrderItem, 4, 5));
        return callback;
    }

    /**
     * Needs an attached activity or fragment, because currentActivity is dereferenced directly.
     */
    private String getStringRes(int resId) {
        return currentActivity.getString(resId);
    }

    /**
     * The builder is always prepared, but the dialog is shown only while the handler is active;
     * its OK button uses an ExitConfirmListener bound to this handler.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(this.getContext())).setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(this.getStringRes(R.string.workingactivity_ok), new ExitConfirmListener(this));
        if(this.isActive()) {
            builder.show();
        }

    }

    /**
     * One listener receives both the customer-service and the cancel button.
     */
    private void showConfirm(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(this.getContext())).setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.label_customer_service, listener);
        builder.setNegativeButton(R.string.update_version_optional_cancel, listener);
        if(this.isActive()) {
            builder.show();
        }

    }

    /**
     * The cancel listener is attached only when the dialog is cancelable; otherwise it is ignored.
     */
    private void showDialog(String title, String message, DialogInterface.OnClickListener listener, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(this.getContext())).setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.dialog_post_btn_SIM_absence, listener);
        if(cancelable) {
            builder.setOnCancelListener(cancelListener);
        }

        if(this.isActive()) {
            builder.show();
        }

    }

    /**
     * Builds the customer-service confirm with a DialServiceListener bound to this handler; used
     * for result code 2012.
     */
    private void showAlertWithCallback(String title, String message) {
        DialogInterface.OnClickListener listener = new DialServiceListener(this);
        showConfirm(title, message, listener);
    }

    /**
     * Always non-cancelable, so the user can leave only through the positive button.
     */
    private void showAlertWithListener(String title, String message, DialogInterface.OnClickListener listener) {
        showDialog(title, message, listener, false, null);
    }

    /**
     * Each case works on this handler's thread, which keeps idleFlag changes from the check and
     * grab cases in sequence with each other.
     */
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            case MSG_VERIFY_FAILED:
                showAlert(getStringRes(R.string.passengerpositionactivity_wait_for_verify), getStringRes(R.string.passengerpositionactivity_no_verify_pic));
                break;
            case MSG_GRAB_ORDER:
                // Starts the request first so that showWaiting can schedule the timeout with the
                // returned state holder; the debug tag depends on the action and the order type.
                OrderInfo order_info = (OrderInfo)message.obj;
                OrderStateSource order_state = startGrab(order_info);
                showWaiting(order_state);
                if(order_info.getAction() == 0) {
                    if(order_info.getOrderType() == 0) {
                        DebugLog.logDebug("Ca");
                    } else {
                        DebugLog.logDebug("Cc");
                    }
                } else {
                    DebugLog.logDebug("Ck");
                }
                break;
            case MSG_ORDER_TIMEOUT:
                // Releases the grab when no answer came within TIMEOUT_DELAY_MS: idle again,
                // interceptor removed, play center unlocked, waiting view hidden.
                idleFlag.set(true);
                OrderStateSource tmpSrc = (OrderStateSource)message.obj;
                PlayCenterMultiOrder.getInstance().removeInterceptor(tmpSrc);
                PlayCenterMultiOrder.getInstance().postUnlock();
                hideWaiting();
                break;
            case MSG_GRAB_CHECK:
                OrderInfo order = (OrderInfo)message.obj;
                UserInfo user = App.getInstance2().getUserInfo();
                // With no user info the check ends quietly; the order is neither grabbed nor
                // retried.
                if(user != null) {
                    if(user.getStatus() == 6) {
                        this.sendEmptyMessage(MSG_VERIFY_FAILED);
                        break;
                    } else {
                        // Clearing idleFlag here, before MSG_GRAB_ORDER is delivered, makes any
                        // later check in the queue see the handler as busy.
                        if(idleFlag.get() && isPendingClear()) {
                            idleFlag.set(false);
                            Message msg = this.obtainMessage(MSG_GRAB_ORDER);
                            msg.obj = order;
                            msg.sendToTarget();
                            break;
                        } else {
                            // When busy, every queued check is dropped and MSG_RETRY_GRAB is sent.
                            // That code's case does nothing, so a grab in flight keeps its idle
                            // flag and waiting view.
                            removeMessages(MSG_GRAB_CHECK);
                            this.sendEmptyMessage(MSG_RETRY_GRAB);
                        }
                    }
                }
                break;
            case MSG_RETRY_GRAB:
                break;
            case MSG_STATE_REFRESH:
                hideWaiting();
                break;
            default:
                // Any message code not listed above resets the idle flag and hides the waiting
                // view.
                idleFlag.set(true);
                hideWaiting();
                break;
        }
    }

    /**
     * Handles the server's answer to one grab request; the logged state travels with the listener
     * and the state holder with the request packet.
     */
    private class GrabResponseListener implements TransactionListener {
        private OrderAcceptLog statusLog = null;

        public GrabResponseListener(OrderAcceptLog status) {
            statusLog = status;
        }

        /**
         * A grab is never retried by the transport; failures go through resetGrab instead.
         */
        @Override
        public boolean supportsRetry() {
            return false;
        }

        @Override
        public void onComplete(int code, TransactionResult result) {
            DriverRabRequestDataPacket request = (DriverRabRequestDataPacket)result.getRequest();
            OrderStateSource holder = request.getHolder();
            TextPacket response = (TextPacket)result.getResponse();
            OrderInfo rabItem = request.getOrderInfo();
            // A response that does not parse is treated as a timeout and gets the same cleanup as
            // resetGrab, except that the order's rab index is left unchanged.
            OrderAcceptResponse acceptResponse = response.parse(OrderAcceptResponse.class);
            PlayCenterMultiOrder.getInstance().writeLog(new OrderFetchLog(rabItem, 4, 6));
            if(acceptResponse == null) {
                statusLog.markTimeout();
                LogManager.logEntry(statusLog);

                hideWaiting();

                PlayCenterMultiOrder.getInstance().removeInterceptor(holder);
                PlayCenterMultiOrder.getInstance().postUnlock();
                removeMessages(MSG_ORDER_TIMEOUT);
                idleFlag.set(true);
            } else {
                statusLog.setResponse(acceptResponse);
                LogManager.logEntry(statusLog);

                if(Logger.debugEnabled){
                    Logger.debug("playcenter", rabItem.consoleLine() + "," + acceptResponse.describe());
                }

                // Almost every branch first calls resetGrab so that a new grab can start. Code 0
                // hands off to a worker thread and code 5000 hands off to a pickup controller;
                // both clear the timeout and the interceptor by their own means.
                switch (acceptResponse.getCode()) {
                    case -200:
                        resetGrab(rabItem, holder);
                        ToastUtil.showToast(RabOrderHandler.this.getContext(), R.string.network_error_check);
                        break;
                    case 0:
                        // The grab counts as accepted only when the driver id in the result
                        // matches the logged-in user; otherwise it is reset with no message.
                        UserInfo userInfo = App.getInstance2().getUserInfo();
                        if(userInfo == null || !userInfo.getDid().equals(acceptResponse.getResult().getDid())) {
                            resetGrab(rabItem, holder);
                            break;
                        }

                        rabItem.setDid(acceptResponse.getResult().getDid());
                        AcceptResultRunnable runnable = new AcceptResultRunnable(acceptResponse, rabItem, holder);
                        Thread acceptHandleThread = new Thread(runnable);
                        acceptHandleThread.start();
                        break;
                    case 1008:
                        resetGrab(rabItem, holder);
                        showAlertWithListener(getStringRes(R.string.alert_default_title), getStringRes(R.string.rabaction_frozen_user), null);
                        break;
                    case 2007:
                        resetGrab(rabItem, holder);
                        String errmsg = TextUtils.isEmpty(acceptResponse.getMsg()) ? getStringRes(R.string.rabaction_frozen_account) : acceptResponse.getMsg();
                        showAlertWithListener(getStringRes(R.string.alert_default_title), errmsg, null);
                        break;
                    // 2008, 2009, 3010 and 3014 each set a new status on the order before
                    // reposting it to the play center; 2009 also keeps the car number and 3010 and
                    // 3014 also disable dispatch.
                    case 2008:
                        resetGrab(rabItem, holder);
                        rabItem.setStatus(2);
                        rabItem.setSubStatus(1);
                        PlayCenterMultiOrder.getInstance().postRabOrder(rabItem, false, false);
                        SoundPlayer.getInstance().play(25);
                        break;
                    case 2009:
                        resetGrab(rabItem, holder);
                        rabItem.setStatus(1);
                        if(acceptResponse.getResult() != null) {
                            rabItem.setCarno(acceptResponse.getResult().getCarno());
                        }

                        PlayCenterMultiOrder.getInstance().postRabOrder(rabItem, false, false);
                        PlayCenterMultiOrder.getInstance().enableDispatch();
                        String rabFailedMsg = TextUtils.isEmpty(acceptResponse.getMsg()) ? RabOrderHandler.this.getContext().getString(R.string.rabaction_grap_by_other_passenger) : acceptResponse.getMsg();
                        Toast.makeText(RabOrderHandler.this.getContext(), rabFailedMsg, Toast.LENGTH_LONG).show();
                        break;
                    case 2010:
                        resetGrab(rabItem, holder);
                        RabOrderHandler.this.showDialog(getStringRes(R.string.alert_default_title), getStringRes(R.string.rabaction_coin_lack_msg), null, false, null);
                        SoundPlayer.getInstance().play(25);
                        break;
                    case 2012:
                        resetGrab(rabItem, holder);
                        RabOrderHandler.this.showAlertWithCallback(getStringRes(R.string.alert_default_title), getStringRes(R.string.rabaction_verify_failed));
                        break;
                    case 3004:
                        resetGrab(rabItem, holder);
                        ToastUtil.showToast(RabOrderHandler.this.getContext(), R.string.rabaction_grap_too_many_orders);
                        break;
                    case 3010:
                        resetGrab(rabItem, holder);
                        rabItem.setStatus(2);
                        PlayCenterMultiOrder.getInstance().postRabOrder(rabItem, false, false);
                        PlayCenterMultiOrder.getInstance().disableDispatch();
                        String orderCancelMsg = TextUtils.isEmpty(acceptResponse.getMsg()) ? RabOrderHandler.this.getContext().getString(R.string.rabaction_order_canceled) : acceptResponse.getMsg();
                        Toast.makeText(RabOrderHandler.this.getContext(), orderCancelMsg, Toast.LENGTH_LONG).show();
                        break;
                    case 3014:
                        resetGrab(rabItem, holder);
                        rabItem.setStatus(2);
                        PlayCenterMultiOrder.getInstance().disableDispatch();
                        PlayCenterMultiOrder.getInstance().postRabOrder(rabItem, false, false);
                        String cancelMsg = TextUtils.isEmpty(acceptResponse.getMsg()) ? RabOrderHandler.this.getContext().getString(R.string.pushlistactivity_order_canceled) : acceptResponse.getMsg();
                        Toast.makeText(RabOrderHandler.this.getContext(), cancelMsg, Toast.LENGTH_LONG).show();
                        break;
                    case 3027:
                        resetGrab(rabItem, holder);
                        new TtsAlertHandler().sendPlayTts(acceptResponse.getMsg() == null ? "" : acceptResponse.getMsg());
                        break;
                    case 5000:
                        // Releases the wait state on this thread, then shows an
                        // OrderPickupController with the result's wait time. While that controller
                        // runs, isBusy stays true and new grab checks are turned away.
                        RabOrderHandler.this.hideWaiting();
                        RabOrderHandler.this.removeMessages(MSG_ORDER_TIMEOUT);
                        RabOrderHandler.this.idleFlag.set(true);
                        RabOrderHandler.this.refreshMainActivity();
                        PlayCenterMultiOrder.getInstance().removeInterceptor(holder);
                        OrderPickupController pickupTask = new OrderPickupController(currentLocation, RabOrderHandler.this, requestSender, rabItem, (ViewGroup)panelView, acceptResponse.getResult().getWtime());
                        pickupTask.showContainer();
                        RabOrderHandler.this.pendingOrderTask = pickupTask;
                        break;
                    case 5001:
                        resetGrab(rabItem, holder);
                        ToastUtil.showToast(RabOrderHandler.this.getContext(), R.string.pick_error_network);
                        break;
                    case 7006:
                        resetGrab(rabItem, holder);
                        new TtsAlertHandler().sendPlayTts(acceptResponse.getMsg() == null ? "" : acceptResponse.getMsg());
                        break;
                    case 8800:
                        resetGrab(rabItem, holder);
                        if(!TextUtils.isEmpty(acceptResponse.getMsg())) {
                            Toast.makeText(RabOrderHandler.this.currentActivity, acceptResponse.getMsg(), Toast.LENGTH_LONG).show();
                        }

                        SoundPlayer.getInstance().play(25);
                        break;
                    case 44444:
                        resetGrab(rabItem, holder);
                        break;
                    default:
                        resetGrab(rabItem, holder);
                        ToastUtil.showToast(RabOrderHandler.this.getContext(), R.string.passengerpositionactivity_no_faild_grap_order);
                }


            }
        }

        /**
         * Also cancels the pending timeout, so that a late MSG_ORDER_TIMEOUT cannot unlock the
         * play center during a later grab.
         */
        private void resetGrab(OrderInfo order, OrderStateSource holder) {
            order.setRabIndex(0);
            hideWaiting();

            PlayCenterMultiOrder.getInstance().removeInterceptor(holder);
            PlayCenterMultiOrder.getInstance().postUnlock();
            removeMessages(MSG_ORDER_TIMEOUT);

            idleFlag.set(true);
        }


        /**
         * Once the handler is inactive, the transaction counts as stopped.
         */
        @Override
        public boolean isStopped() {

            return !RabOrderHandler.this.isActive();
        }
    }

    /**
     * State holder registered with the play center for one grab copy; its answers change as rab
     * index and idleFlag change.
     */
    private class GrabStateCallback implements OrderStateSource {
        private OrderInfo orderHolder = null;

        public GrabStateCallback(OrderInfo orderInfo) {
            orderHolder = orderInfo;
        }

        @Override
        public boolean hasPendingOrder() {
            return RabOrderHandler.this.isActive();
        }

        @Override
        public int getStatus(OrderInfo order) {
            // Example: a copy for order "A" with rab index 1 returns 2 when asked about "A" and 3
            // for any other order; once the copy's rab index is 0, every order gets 3.
            boolean isGrabbing = orderHolder.getRabIndex() == 1;
            return isGrabbing && orderHolder.getOid().equals(order.getOid()) ? 2 : 3;
        }

        @Override
        public int getCount() {
            // Follows idleFlag: 3 while idle, 2 while a grab holds the flag.
            return RabOrderHandler.this.idleFlag.get() ? 3 : 2;
        }

        @Override
        public int getPriority(OrderInfo order) {
            return 3;
        }
    }

    /**
     * Background steps after a pickup result: save the voice file, stop the sound, store or reuse
     * the record, navigate, then free the handler.
     */
    private class PickUpResultRunnable implements Runnable {

        private OrderPickUpResultBean pickUpResult;
        private OrderInfo orderInfo;
        private Runnable callback;

        public PickUpResultRunnable(OrderPickUpResultBean pickUpResult, OrderInfo rabItem, Runnable runnable) {
            this.pickUpResult = pickUpResult;
            this.orderInfo = rabItem;
            callback = runnable;
            // Runs on the caller's thread, so the handler is busy before the worker thread even
            // starts.
            RabOrderHandler.this.idleFlag.set(false);
        }

        @Override
        public void run() {
            PlayCenterMultiOrder.getInstance().writeLog(new OrderFetchLog(orderInfo, 4, 7));
            String path = CommonUtil.getAmrPath(DeviceUtils.SOUND_TEMP_DIR, this.orderInfo.getOid());
            String voicePath = CommonUtil.getAmrPath(DeviceUtils.VOICE_DIR, this.orderInfo.getOid());
            File file = new File(path);
            File audio = new File(voicePath);
            // The temporary sound file for the order, if one exists, is copied into the voice
            // directory under the same order id.
            if(file.exists()) {
                DeviceUtils.copyFile(file.getPath(), audio.getPath(), true, false);
            }
            RabOrderHandler.this.releaseOrder(orderInfo);
            orderInfo.setDid(pickUpResult.getDid());

            long stime;
            // Order type 0 takes its start time from the server result; any other type keeps the
            // order's own stime, and that value is also passed to OrderTimeUtil.
            if(orderInfo.getOrderType() == 0) {
                stime = pickUpResult.getCstime();
            } else {
                stime = orderInfo.getStime();
            }

            // An existing record for the order is reused as is, so a repeated pickup does not
            // insert a duplicate row.
            Uri orderUri = RabOrderHandler.this.findRecordUri(orderInfo.getOid());
            if(orderUri == null) {
                ContentValues contentValues = RabOrderHandler.this.buildRecordValues(orderInfo, pickUpResult.getConsume(), pickUpResult.getBalance(), stime);
                orderUri = RecordsDao.insertRecord(RabOrderHandler.this.getContext(), contentValues);
            }


            PlayCenterMultiOrder.getInstance().writeLog(new OrderFetchLog(orderInfo, 4, 8));
            SoundPlayer.getInstance().play(5);

            PlayCenterMultiOrder.getInstance().postCancelOrder(this.orderInfo, false);
            PlayCenterMultiOrder.getInstance().postResumeRab();
            RabOrderHandler.this.navigateToOrder(orderUri, orderInfo);
            RabOrderHandler.this.applyState(pickUpResult.getAmount());
            // The callback runs later on the handler's thread and is dropped if the handler is
            // inactive by then; idleFlag is set only after it has been posted.
            RabOrderHandler.this.post(callback);
            RabOrderHandler.this.idleFlag.set(true);
            OrderTimeUtil.recordOrder(this.orderInfo, orderUri, stime);
            RabOrderHandler.this.applySmoothMove(pickUpResult.getSmconfig(), orderInfo);
        }
    }

    /**
     * Background steps after a code-0 accept: the same file copy and record handling as for a
     * pickup, then the order is reposted as status 1 with the server's car number and driver id.
     */
    private class AcceptResultRunnable implements Runnable {
        private OrderInfo orderInfo = null;
        private OrderAcceptResponse response = null;
        private OrderStateSource holder = null;

        public AcceptResultRunnable(OrderAcceptResponse acceptResponse, OrderInfo rabItem, OrderStateSource stateHolder) {
            holder = stateHolder;
            response = acceptResponse;
            orderInfo = rabItem;
        }

        @Override
        public void run() {

            PlayCenterMultiOrder.getInstance().writeLog(new OrderFetchLog(orderInfo, 4, 7));
            String path = CommonUtil.getAmrPath(DeviceUtils.SOUND_TEMP_DIR, this.orderInfo.getOid());
            String voicePath = CommonUtil.getAmrPath(DeviceUtils.VOICE_DIR, this.orderInfo.getOid());
            File file = new File(path);
            File audio = new File(voicePath);
            if(file.exists()) {
                DeviceUtils.copyFile(file.getPath(), audio.getPath(), true, false);
            }
            RabOrderHandler.this.releaseOrder(orderInfo);
            long stime;
            // Example: an order of type 0 uses the result's cstime, while type 1 keeps
            // orderInfo.getStime().
            if(orderInfo.getOrderType() == 0) {
                stime = this.response.getResult().getCstime();
            } else {
                stime = this.orderInfo.getStime();
            }

            // The values are built before the lookup but used only when no record exists yet; the
            // second fetch log is written only on insert.
            ContentValues contentValues = RabOrderHandler.this.buildRecordValues(orderInfo, this.response.getResult().getConsume(), this.response.getResult().getBalance(), stime);
            Uri orderUri = RabOrderHandler.this.findRecordUri(orderInfo.getOid());
            if(orderUri == null) {
                orderUri = RecordsDao.insertRecord(RabOrderHandler.this.getContext(), contentValues);
                PlayCenterMultiOrder.getInstance().writeLog(new OrderFetchLog(orderInfo, 4, 8));

            }
            SoundPlayer.getInstance().play(5);


            RabOrderHandler.this.applyState(this.response.getResult().getAmount());
            // Clearing rab index and then removing the interceptor ends the grab's claim before
            // navigation starts.
            orderInfo.setRabIndex(0);

            PlayCenterMultiOrder.getInstance().removeInterceptor(holder);

            RabOrderHandler.this.navigateToOrder(orderUri, orderInfo);
            PlayCenterMultiOrder.getInstance().postResumeRab();
            // Cancels the 60-second timeout so that it cannot release a later grab.
            RabOrderHandler.this.removeMessages(MSG_ORDER_TIMEOUT);
            this.orderInfo.setStatus(1);
            this.orderInfo.setCarno(this.response.getResult().getCarno());
            this.orderInfo.setDid(this.response.getResult().getDid());

            PlayCenterMultiOrder.getInstance().postRabOrder(orderInfo, false, false);
            RabOrderHandler.this.idleFlag.set(true);
            OrderTimeUtil.recordOrder(this.orderInfo, orderUri, stime);
            // Hiding the waiting view is sent to the handler's thread rather than done from this
            // worker.
            RabOrderHandler.this.sendEmptyMessage(MSG_STATE_REFRESH);
            RabOrderHandler.this.applySmoothMove(this.response.getResult().getSmconfig(), orderInfo);

        }
    }

}
