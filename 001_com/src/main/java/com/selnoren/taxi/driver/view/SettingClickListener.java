/*
 * Routes clicks inside QuickSettingView by view id to its listener and updates the view itself for
 * some of them. The carpooling input and address rows share one case. The clear button empties the
 * carpooling UI first. Each order row shows a toast, calls the listener and then switches the
 * shown filter. The confirm button only toasts and notifies. Unknown ids are ignored.
 */
package com.selnoren.taxi.driver.view;

import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.util.ToastUtil;

class SettingClickListener implements View.OnClickListener {
    final QuickSettingView settingView;

    SettingClickListener(QuickSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        // A missing listener skips the callback but never the UI change in the same branch.
        // QuickSetDialogFragment takes the carpooling row as onReset, its clear button as onClose,
        // the rows as onConfirmClick (all), onCarpoolingClick (immediate) and onClearClick
        // (reserve), and the confirm button as onFilterClick.
        switch (v.getId()) {
            // Both views lead to the same single callback and change no view state.
            case R.id.carpooling_input:
            case R.id.carpooling_address_layout:
                if (this.settingView.listener != null) {
                    this.settingView.listener.onReset();
                    return;
                }
                return;
            case R.id.carpooling_clearbutton:
                // The carpooling UI is already empty when onClose runs.
                this.settingView.setCarPoolingUI("");
                if (this.settingView.listener != null) {
                    this.settingView.listener.onClose();
                    return;
                }
                return;
            case R.id.qs_order_all:
                ToastUtil.showNoopToast(this.settingView.context, "听所有订单");
                if (this.settingView.listener != null) {
                    this.settingView.listener.onConfirmClick(v);
                }
                // The filter switch comes after the callback for each of the three order rows.
                this.settingView.showFilter(PlayCenterMultiOrder.FilterKind.ALL);
                return;
            case R.id.qs_order_actural:
                ToastUtil.showNoopToast(this.settingView.context, "听实时订单");
                if (this.settingView.listener != null) {
                    this.settingView.listener.onCarpoolingClick(v);
                }
                this.settingView.showFilter(PlayCenterMultiOrder.FilterKind.IMMEDIATE);
                return;
            case R.id.qs_order_book:
                ToastUtil.showNoopToast(this.settingView.context, "听预约订单");
                if (this.settingView.listener != null) {
                    this.settingView.listener.onClearClick(v);
                }
                this.settingView.showFilter(PlayCenterMultiOrder.FilterKind.RESERVE);
                return;
            // Confirm changes no view state here; every case, with or without the early return,
            // ends the method.
            case R.id.dialog_btn_confirm:
                ToastUtil.showNoopToast(this.settingView.context, "确定");
                if (this.settingView.listener != null) {
                    this.settingView.listener.onFilterClick(v);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
