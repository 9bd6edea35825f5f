/*
 * Opens the editor's photo source dialog for the type of the Retranpic bound to this listener,
 * reaching the editor through the adapter's edit field.
 */
package com.selnoren.taxi.driver.view;

import android.view.View;

import com.selnoren.taxi.driver.response.RegistInfoResponse;

class RetranpicClickListener implements View.OnClickListener {
    final RegistInfoReEdit.CertificatePhotoAdapter holder;
    final RegistInfoResponse.Retranpic retranpic;

    RetranpicClickListener(RegistInfoReEdit.CertificatePhotoAdapter holder, RegistInfoResponse.Retranpic retranpic) {
        this.holder = holder;
        this.retranpic = retranpic;
    }

    @Override
    public void onClick(View v) {
        this.holder.edit.showPhotoSourceDialog(this.retranpic.getType());
    }
}
