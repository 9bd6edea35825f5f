/*
 * Handles a click on the personal settings screen by starting LevelActivity with a title and a
 * page address in the "title" and "url" intent extras, then sends an analytics event.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.LevelActivity;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

/**
 * 点击 等级信息 弹出等级记录 页面
 */
class LevelInfoClickListener implements View.OnClickListener {
    final PersonalSettingFragment fragment;

    LevelInfoClickListener(PersonalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), LevelActivity.class);
        intent.putExtra("title", fragment.getResources().getString(R.string.tv_level_info));
        // The address is built by the app's formatWebViewUrl from the "level.htm" name, not passed
        // as a bare name.
        intent.putExtra("url",
                App.getInstance2().formatWebViewUrl("level.htm"));
        fragment.startActivity(intent);
        AnalyticsHelper.sendEvent("mbd", null);
    }
}
