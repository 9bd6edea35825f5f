/*
 * Dialog click handler that wraps the clicked item index in a DelayedStageAction and runs it 500
 * ms later.
 */
package com.selnoren.groupchat.stages;

import android.content.DialogInterface;
import android.os.Handler;

final class DialogClickListener implements DialogInterface.OnClickListener {
	
	final MainStage stage;
    DialogClickListener(MainStage stage) {
        this.stage=stage;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // new Handler() binds to the looper of the thread calling onClick, so the delayed action
        // runs on that same thread.
        new Handler().postDelayed(new DelayedStageAction(this, i),500);
    }
}
