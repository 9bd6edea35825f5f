/*
 * Handles the input dialog's negative button. If the trigger has feature 4, it builds an
 * InputManelAck from the trigger's local-page id, sver, event id and the typed text, and posts it
 * through the current Session2. Either way it then closes the dialog, dismisses the trigger and
 * stops the host.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.domain.message.InputManelAck;
import com.selnoren.taxi.driver.manager.message.TrigerBuilder;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.rpc.request.InputManelAckDataPacket;

class InputAckListener implements DialogInterface.OnClickListener {
    final InputDialogRender owner;
    
    InputAckListener(InputDialogRender object) {
        this.owner = object;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Without feature 4 no packet is sent, but the three closing steps below still run.
        if (this.owner.triger.hasSuchFeature(4)) {
            InputManelAck inputManelAck = new InputManelAck(TrigerBuilder.fromLocalPage(this.owner.triger.getId()), 4, this.owner.triger.getSver(),
                    this.owner.triger.getEventId(),
                    this.owner.input.getText().toString());
            InputManelAckDataPacket packet = new InputManelAckDataPacket(inputManelAck);
            Session2.current().post(packet);
        }
        dialogInterface.dismiss();
        Trigger.TriggerActions.dismiss(this.owner.triger);
        this.owner.host.stop();
    }
}
