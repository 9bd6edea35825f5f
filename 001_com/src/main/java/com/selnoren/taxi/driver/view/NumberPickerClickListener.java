/*
 * Steps the NumberPicker by one on a tap, after cancelling pending actions and clearing input
 * focus. The view with id np__increment steps up, and any other view steps down.
 */
package com.selnoren.taxi.driver.view;

import android.view.View;

import com.selnoren.taxi.driver.R;

class NumberPickerClickListener implements View.OnClickListener {
    final NumberPicker picker;

    NumberPickerClickListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        this.picker.cancelPendingActions();
        this.picker.inputText.clearFocus();
        if (v.getId() == R.id.np__increment) {
            this.picker.changeValueByOne(true);
        } else {
            this.picker.changeValueByOne(false);
        }
    }
}
