/*
 * Dialog handler for the plate prefix picker: the negative button copies the picked item into the
 * prefix field, and any other button only dismisses the dialog.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.view.NumberPicker;

class RegSecondPickerListener implements DialogInterface.OnClickListener {

    private final RegSecondActivity activity;
    private final NumberPicker picker;
    private final String[] items;


    RegSecondPickerListener(RegSecondActivity activity, NumberPicker picker, String[] items){
        this.activity = activity;
        this.picker = picker;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // The picker value is used directly as an index, so its range must match items; value
            // 2 writes items[2].
            int value = picker.getValue();
            activity.prefixInput.setText(items[value]);
        } else {
            dialog.dismiss();
        }
    }
}
