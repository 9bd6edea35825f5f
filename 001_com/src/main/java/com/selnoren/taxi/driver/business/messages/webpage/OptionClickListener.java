package com.selnoren.taxi.driver.business.messages.webpage;

import android.content.DialogInterface;

/**
 * Positive-button listener: dispatches the selected option and finishes the render whatever the
 * result, since the dialog closes on the button click.
 */
class OptionClickListener implements DialogInterface.OnClickListener {
    final OptionDialogRender owner;

    OptionClickListener(OptionDialogRender object) {
        owner = object;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int result = owner.optionResolver.dispatchOption(owner.optionTriger, owner.selectedOption);
        switch (result) {
            default: {
                break;
            }
            case 0: 
        }
        owner.finish();
    }
}
