/*
 * Forwards clicks to a wrapped listener, passing the PromptInputItem as the clicked view instead
 * of the view actually clicked.
 */
package com.selnoren.taxi.driver.view;

import android.view.View;

class PromptItemClickListener implements View.OnClickListener {
    final PromptInputItem item;
    final View.OnClickListener listener;

    PromptItemClickListener(PromptInputItem item, View.OnClickListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.listener.onClick(this.item);
    }
}
