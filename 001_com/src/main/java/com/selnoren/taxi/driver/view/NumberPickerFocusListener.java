package com.selnoren.taxi.driver.view;

import android.view.View;

/**
 * When the view gains focus, all of the picker's input text is selected. On losing focus the
 * selection collapses to the start, and the picker then handles the lost focus for that view.
 */
class NumberPickerFocusListener implements View.OnFocusChangeListener {
    final NumberPicker picker;

    NumberPickerFocusListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.picker.inputText.selectAll();
            return;
        }
        this.picker.inputText.setSelection(0, 0);
        this.picker.onFocusLost(v);
    }
}
