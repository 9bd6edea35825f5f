package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.domain.Bank;

import java.util.List;

/** The bank picked in the bank dialog becomes the card's bank. */
class BankSelectListener implements DialogInterface.OnClickListener {

	final BindBankCardActivity activity;
	final List<Bank> bankList;

	BankSelectListener(BindBankCardActivity activity, List<Bank> bankList) {
		this.activity = activity;
		this.bankList = bankList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.bankName = bankList.get(which).getBname();
		activity.bankNameView.setText(activity.bankName);
	}
}
