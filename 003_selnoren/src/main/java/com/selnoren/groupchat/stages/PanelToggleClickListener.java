/*
 * Forwards any click to the stage's togglePanel, always passing true.
 */
package com.selnoren.groupchat.stages;

import android.view.View;

final class PanelToggleClickListener implements View.OnClickListener
{

    private MainStage stage;

    PanelToggleClickListener(MainStage stage)
    {
        this.stage = stage;
    }

    public final void onClick(View v)
    {
        stage.togglePanel(true);
    }
}
