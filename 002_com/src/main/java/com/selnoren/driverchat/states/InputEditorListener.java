/*
 * Dispatches the owning TextInputState's input text when the keyboard editor action fires,
 * skipping empty text.
 */
package com.selnoren.driverchat.states;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

final class InputEditorListener implements TextView.OnEditorActionListener {

    private TextInputState owner = null;

    InputEditorListener(TextInputState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        String text = owner.inputEdit.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            owner.sendText(text);
        }
        // Returning true consumes the action even when nothing was sent, so the keyboard's default
        // handling for that action does not run.
        return true;
    }

}
