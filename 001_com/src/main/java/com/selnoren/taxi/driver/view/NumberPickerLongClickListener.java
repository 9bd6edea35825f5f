package com.selnoren.taxi.driver.view;

import android.view.View;

import com.selnoren.taxi.driver.R;

/**
 * Starts repeated stepping on a long press, up for np__increment and down for any other view,
 * after cancelling pending actions and clearing input focus.
 */
class NumberPickerLongClickListener implements View.OnLongClickListener {
    final NumberPicker picker;

    NumberPickerLongClickListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onLongClick(View v) {
        this.picker.cancelPendingActions();
        this.picker.inputText.clearFocus();
        if (v.getId() == R.id.np__increment) {
            this.picker.changeValueByLongPress(true, 0);
        } else {
            this.picker.changeValueByLongPress(false, 0);
        }
        // Returning true consumes the long press, so no click is delivered for the same touch.
        return true;
    }
}
