/*
 * Handles replies for the online service screen, which arrive as JSON strings in message.obj, and
 * acts by message code. Auto-reply lists are passed on to the app; send results close the progress
 * dialog and report any failure.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.response.AssistantAutoReplyResponse;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

class OnlineServiceHandler extends Handler {
    final OnlineServiceActivity activity;

    OnlineServiceHandler(OnlineServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // For code 40030 the auto-reply result list goes to the app; JSON that fails to parse is
        // dropped without notice.
        if (40030 == message.what) {
            AssistantAutoReplyResponse replyResponse = JsonUtils
                    .fromJson((String) message.obj, AssistantAutoReplyResponse.class);
            if (replyResponse != null)
                App.getInstance2().sendAssistReplyList(replyResponse.getResult());
        } else if (message.what == 10011) {
            // The dialog is hidden before parsing, so it closes even when the reply is bad.
            activity.hideDialog();
            ResponseBean response = JsonUtils.fromJson((String) message.obj, ResponseBean.class);
            if (response != null) {
                // A nonzero code shows a hard-coded failure text, and a failed parse shows the
                // commit-failed resource; codes other than 40030 and 10011 are ignored.
                if (response.getCode() != 0)
                    ToastUtil.showToast(activity, "\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            } else {
                ToastUtil.showToast(activity, R.string.chatactivity_commit_failed);
            }
        }
    }
}
