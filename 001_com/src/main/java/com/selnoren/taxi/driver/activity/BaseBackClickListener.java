/*
 * Finishes the bound BaseActivity on click and only then calls its utBack, so the back hook runs
 * after finish is requested.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

/**
 * 基础返回按钮点击事件监听器
 */
class BaseBackClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseBackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.utBack();
    }

}
