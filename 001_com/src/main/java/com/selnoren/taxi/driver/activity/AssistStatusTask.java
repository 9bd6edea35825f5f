package com.selnoren.taxi.driver.activity;

import android.os.AsyncTask;
import android.view.View;

import com.selnoren.taxi.driver.domain.DriverImportantNotice;
import com.selnoren.taxi.driver.view.notice.NoticeStore;

/**
 * 异步加载小助手状态：未读的重要通知数
 */
class AssistStatusTask extends AsyncTask<Void, Void, Integer> {

    final AssistActivity activity;

    AssistStatusTask(AssistActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int unread = 0;
        for (DriverImportantNotice notice : NoticeStore.getNotices()) {
            if (notice.getIsRead() == 0) {
                unread++;
            }
        }
        return unread;
    }

    /**
     * Same badge rule as the message count: 0 hides it, 100 and more shows "99+".
     */
    @Override
    protected void onPostExecute(Integer count) {
        if (count == 0) {
            activity.noticeCountView.setVisibility(View.INVISIBLE);
        } else if (count >= 100) {
            activity.noticeCountView.setVisibility(View.VISIBLE);
            activity.noticeCountView.setText("99+");
        } else {
            activity.noticeCountView.setVisibility(View.VISIBLE);
            activity.noticeCountView.setText(String.valueOf(count));
        }
    }
}
