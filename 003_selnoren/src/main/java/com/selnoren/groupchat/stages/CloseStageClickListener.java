/*
 * Close button for the manage-members stage: it hands the stage's stored resultCode back to the
 * caller, finishes the activity and plays a slide-right exit animation.
 */
package com.selnoren.groupchat.stages;

import android.view.View;

import com.selnoren.groupchat.bridge.Anims;

final class CloseStageClickListener implements View.OnClickListener {
	private GroupChatManageMembersStage stage;

	CloseStageClickListener(GroupChatManageMembersStage stage) {
		this.stage = stage;
	}

	@Override
	public final void onClick(View v) {
		// The result is set before finish() so the caller receives it.
		stage.context.setResult(stage.resultCode);
		stage.context.finish();
		stage.context.overridePendingTransition(Anims.ANIM_NONE,
				Anims.ANIM_TRANS_RIGHT_OUT);
	}
}
