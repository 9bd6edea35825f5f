/*
 * Confirm callback for the notice shown when a phone change is allowed. Confirming opens the first
 * phone change step from the checker's fragment activity; cancelling does nothing.
 */
package com.selnoren.taxi.driver.manager.modifyphone;

import com.selnoren.taxi.driver.activity.modifyphone.MPStepOneActivity;
import com.selnoren.taxi.driver.util.DialogUtil;

class CanModifyPhoneDialogListener implements DialogUtil.ConfirmCallback {

	final ModifyPhoneChecker checker;

	CanModifyPhoneDialogListener(ModifyPhoneChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onConfirm() {
		MPStepOneActivity.start(checker.fragment.getActivity());
	}

	@Override
	public void onCancel() {

	}

}
