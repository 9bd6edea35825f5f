/*
 * Click handler for a MainStage: it calls the static stopAndFinish with true, then reports event
 * code "tda" on that stage's session.
 */
package com.selnoren.groupchat.stages;

import android.view.View;

import com.selnoren.drivertaxi.media.AppUtils;

final class ToggleClickListener implements View.OnClickListener {
	
	private MainStage stage;
    ToggleClickListener(MainStage stage) {
        this.stage=stage;
    }

    @Override
    public final void onClick(View v) {
    	// Every click stops playback and closes all stages.
    	MainStage.stopAndFinish(stage, true);
        // The event is sent only after stopAndFinish returns.
        AppUtils.sendUt(stage.session, "tda");
    }
}
