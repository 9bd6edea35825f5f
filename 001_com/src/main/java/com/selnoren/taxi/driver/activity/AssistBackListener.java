package com.selnoren.taxi.driver.activity;

import android.view.View;

class AssistBackListener implements View.OnClickListener {

    final AssistActivity activity;

    AssistBackListener(AssistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
