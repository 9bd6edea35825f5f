/*
 * Handles the title-bar back button. It logs a usage event, lets the bottom panel react, steps
 * back, and plays the slide-right exit animation.
 */
package com.selnoren.driverchat.stages;

import android.view.View;

import com.selnoren.driverchat.brige.Anims;

/**
 * 低栈回退，返回列表页面
 */
final class BackClickListener implements View.OnClickListener {

    private MainStage stage = null;

    BackClickListener(MainStage stage) {
        this.stage = stage;
    }

    @Override
    public final void onClick(View v) {
        stage.lotUT("oja");
        stage.bottomer.onBack();
        // 不重置？ 直接返回上一个页面
        stage.navigatorProxy.back();
        // These steps match MainStage.onBackPressed, but this path never calls exit.
        stage.context.overridePendingTransition(Anims.ANIM_NONE, Anims.ANIM_TRANS_RIGHT_OUT);
    }

}
