/*
 * Sends the text panel's input when the keyboard's editor action fires, ignoring empty text.
 */
package com.selnoren.taxi.driverchat.panel;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final TextInputPanel owner;

    EditorActionHandler(TextInputPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int id, KeyEvent e) {
        String content = owner.textInput.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            owner.sendText(content);
        }
        // Every action id is consumed, even when nothing is sent.
        return true;
    }
}
