/*
 * Recomputes an OrderPanel's enabled stop-price labels whenever its price field gains or loses
 * focus, with buyFlag picking the buy or sell formula.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.util.CommonUtils;

class PriceFocusListener implements View.OnFocusChangeListener {

	final OrderPanel owner;

	PriceFocusListener(OrderPanel orderPanel) {
		owner = orderPanel;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A blank price still recomputes enabled labels, which receive "" and so clear;
		// non-numeric text is alerted and cleared without touching the labels.
		if ("".equals(owner.priceEdit.getText().toString().trim())) {
			if (owner.loseEnabled)
				owner.loseText.setText(owner.buyFlag ? owner.computeLoseValueBuy() : owner.computeLoseValueSell());

			if (owner.winEnabled)
				owner.winText.setText(owner.buyFlag ? owner.computeWinValueBuy() : owner.computeWinValueSell());

		} else {

			if (!CommonUtils.isValidNumber(owner.priceEdit.getText().toString())) {
				CommonUtils.showAlert(Main.getInstance(), "价格必须为数字，请输入数字");
				owner.priceEdit.setText("");
			} else {
				if (owner.loseEnabled)
					owner.loseText.setText(owner.buyFlag ? owner.computeLoseValueBuy() : owner.computeLoseValueSell());

				if (owner.winEnabled)
					owner.winText.setText(owner.buyFlag ? owner.computeWinValueBuy() : owner.computeWinValueSell());

			}


		}
	}
}
