/*
 * Submits a driver's evaluation for an order and cleans up afterwards. submitComment stores the
 * order id and callback URL, then hands an evaluation task to the util CommentSubmitter.
 * CommentResultCallback receives the result code. Success, code 3011 and any other code start
 * cleanup at once, while code -200 starts it only from the fourth such result onward. CleanupTask
 * runs on its own thread. It deletes the local order record named by the URL's last path segment,
 * then sends a modify packet and a final packet carrying the URL over the current session.
 */
package com.selnoren.taxi.driver.business.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.actions.CommentTtsHandler;
import com.selnoren.taxi.driver.business.orders.OrderRecord2;
import com.selnoren.taxi.driver.db.OrderRecordDao;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.response.CommentResponse;
import com.selnoren.taxi.driver.rpc.order.FinalOrderPacket;
import com.selnoren.taxi.driver.rpc.order.ModifyOrderPacket;

/**
 * 同步评价结果到乘客端
 */
public class CommentSubmitter {

    /**
     * Reads orderId, callbackUrl, retryCount and context from the outer instance, which
     * submitComment fills before starting the task.
     */
    private class CommentResultCallback implements com.selnoren.taxi.driver.util.CommentSubmitter.EvaluateResultListener {

        @Override
        public void onEvaluateResult(int resultCode, CommentResponse response) {
            switch (resultCode) {
                case -200:
                    //网络异常,累计超过两次后清理数据
                    if (retryCount > 2) {
                        CleanupTask cleanupTask = new CleanupTask(Uri.parse(callbackUrl));
                        new Thread(cleanupTask).start();
                    }
                    retryCount++;
                    break;
                case 0:
                    //一键评价成功,清除评价标识
                    com.selnoren.taxi.driver.util.CommentSubmitter.CommentDao.getInstance().updateDefaultEvaluate(orderId);
                    Intent toPassenger = new Intent("broadcast_received_pessager");
                    toPassenger.putExtra("AppCode", TaxiApp.getInstance().hashCode());
                    context.sendBroadcast(toPassenger);
                    CommentTtsHandler handler = new CommentTtsHandler();
                    handler.speakComment(response);
                    CleanupTask cleanupTask = new CleanupTask(Uri.parse(callbackUrl));
                    new Thread(cleanupTask).start();
                    break;
                case 3011: // 评价关闭
                    Toast.makeText(context, R.string.alert_comment_disable, Toast.LENGTH_LONG).show();
                    cleanupTask = new CleanupTask(Uri.parse(callbackUrl));
                    new Thread(cleanupTask).start();
                    break;
                default:
                    //唤起接口失败,清除数据
                    cleanupTask = new CleanupTask(Uri.parse(callbackUrl));
                    new Thread(cleanupTask).start();
                    break;
            }
        }
    }

    /**
     * Static, so it keeps no reference to the submitter; everything it needs comes from the URI.
     */
    private static class CleanupTask implements Runnable {

        private Uri uri = null;

        public CleanupTask(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void run() {
            // The last segment must parse as an int: a path ending in /12345 looks up record
            // 12345, while a non-numeric segment makes parseInt throw and ends the thread before
            // any packet is sent.
            String orderId = uri.getLastPathSegment();
            OrderRecord2 record = OrderRecordDao.findOrderRecord(App.getInstance2(), Integer.parseInt(orderId));
            if (record != null) {
                OrderRecordDao.deleteOrderRecord(App.getInstance2(), record);
            }
            // The packets are sent even when no local record was found.
            Session2 session = Session2.current();
            session.send(new ModifyOrderPacket());
            session.send(new FinalOrderPacket(uri.toString()));
        }
    }

    private Context context = null;
    private String orderId = null;
    private String callbackUrl = null;
    /**
     * Kept per instance and never reset by submitComment, so failures add up across submissions
     * made through the same object.
     */
    private int retryCount = 0;
    private com.selnoren.taxi.driver.util.CommentSubmitter commentSender = new com.selnoren.taxi.driver.util.CommentSubmitter();

    public CommentSubmitter(Context context) {
        this.context = context;
    }

    /**
     * 开始提交评价
     */
    public void submitComment(String orderId, String callbackUrl) {
        this.orderId = orderId;
        this.callbackUrl = callbackUrl;
        commentSender.submitEvaluation(com.selnoren.taxi.driver.util.CommentSubmitter.EvaluationTask.EvaluationLoader.loadTask(context, orderId, 11, null, new CommentResultCallback()));
    }
}
