package com.selnoren.groupchat.stages;

import android.view.View;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.bridge.Anims;

final class TeamMemberClickListener implements View.OnClickListener {
    private MainStage stage;

    TeamMemberClickListener(MainStage stage) {
        this.stage = stage;
    }

    @Override
    public final void onClick(View view) {
        // Playback stops before navigating. The team member stage then slides in from the right.
        MainStage.stopAudio(this.stage);
        AppUtils.sendUt(stage.session, "tdb");
        this.stage.navigatorProxy.navTo(GroupChatTeamMemberStage.class);
        this.stage.context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
    }
}
