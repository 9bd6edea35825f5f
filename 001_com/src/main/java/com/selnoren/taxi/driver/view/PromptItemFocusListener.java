/*
 * When the view gains focus, focus moves on to the item's inputEdit field; losing focus does
 * nothing.
 */
package com.selnoren.taxi.driver.view;

import android.view.View;

class PromptItemFocusListener implements View.OnFocusChangeListener {
    final PromptInputItem item;

    PromptItemFocusListener(PromptInputItem item) {
        this.item = item;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.item.inputEdit.requestFocus();
        }
    }
}
