/*
 * Handles the title bar's left button: it logs an analytics event, releases the bottom panel and
 * finishes MainStage with the same transition the back key uses.
 */
package com.selnoren.taxi.driverchat.stages;

import android.view.View;

import com.selnoren.taxi.driverchat.resource.ChatResourceIds;

class ExitClickListener implements View.OnClickListener {
	final MainStage stage;

	ExitClickListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void onClick(View view) {
		stage.sendAnalyticsEvent("oja");
		stage.bottomController.release();
		stage.finish();
		stage.overridePendingTransition(ChatResourceIds.statusIconBusy,ChatResourceIds.statusIconOffline);
	}
	
}
