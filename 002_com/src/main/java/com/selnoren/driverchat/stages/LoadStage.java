/*
 * Entry stage: it shows a loading layout, forwards its launch extras to MainStage with a slide-in
 * animation, and then finishes itself.
 */
package com.selnoren.driverchat.stages;

import android.content.Intent;
import android.os.Bundle;

import com.selnoren.driverchat.brige.Anims;
import com.synetec.snail.plugins.BaseStage;

public class LoadStage extends BaseStage {

    @Override
    public void onCreate(Bundle savedInstanceState, Intent loadData) {
        this.setContentView(com.selnoren.driverchat.R.layout.activity_load);
        this.navigatorProxy.navTo(MainStage.class, loadData.getExtras());
        // The transition override comes right after navTo so that it applies to that navigation.
        context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
        this.navigatorProxy.finish();
    }

}
