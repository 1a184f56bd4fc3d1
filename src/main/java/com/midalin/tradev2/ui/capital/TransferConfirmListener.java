package com.midalin.tradev2.ui.capital;

import android.content.DialogInterface;

import com.midalin.tradev2.control.capital.CapitalManager;

/**
 * Confirm of the transfer dialog: sends the deposit or withdrawal (request code 73). arr holds
 * the type (I/O), bank id, amount and password.
 */
class TransferConfirmListener implements DialogInterface.OnClickListener {
	TransferConfirmListener(OperationConfirmListener listener, String[] arr) {
		this.listener = listener;
		this.arr = arr;
	}

	final OperationConfirmListener listener;
	final String[] arr;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CapitalManager.getInstance().submitCapitalOperation(arr, 73);
		listener.page.amountInput.setText("");
		listener.page.passwordInput.setText("");
	}
}
