/*
 * Handles the positive button of the order-finished dialog. It resets the main stage's panel mode,
 * clears the kick flag so the dialog is not shown again, and finishes the stage for the
 * controller's session with the allfinish tag.
 */
package com.selnoren.groupchat.controller;

import android.content.DialogInterface;

import com.selnoren.groupchat.common.PluginSettings;
import com.selnoren.groupchat.common.StageManager;
import com.selnoren.groupchat.stages.MainStage;

final class FinishDialogListener implements android.content.DialogInterface.OnClickListener {
	
	private SessionController controller;
	
	FinishDialogListener(SessionController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainStage.resetPanelMode();
		PluginSettings.getInstance().setKick(false);
		StageManager.getInstance();
		StageManager.finishStage(controller.session, "allfinish");
	}

}
