/*
 * When this spinner changes while the form's typeIndex is 0, fills valueEdit either with the saved
 * currentValue or with a fresh quote for the commodity selected in stuffTypeSpinner.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class ContractSpinnerListener implements AdapterView.OnItemSelectedListener{
	final WarningMessageView form;
	
	ContractSpinnerListener(WarningMessageView form){
		this.form = form;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (form.typeIndex == 0)// \u9608\u503c\u6761\u4ef6
		{
			// The saved value comes back only when the commodity position matches
			// savedRequirementIndex, this spinner's position matches savedMethodIndex and
			// savedTypeIndex is still 0; any mismatch sets savedTypeIndex to -1 so later changes
			// keep reloading quotes.
			if (form.stuffTypeSpinner.getSelectedItemPosition() == form.savedRequirementIndex
					&& position == form.savedMethodIndex && form.savedTypeIndex == 0) // \u4e0a\u6b21\u8bbe\u7f6e\u7684\u9608\u503c\u6761\u4ef6
				form.valueEdit.setText(form.currentValue); // \u91cd\u7f6e
			else {
				form.savedTypeIndex = -1;
				// Requirement positions 0 to 2 take the quote's buy field, 3 and above its sell
				// field.
				if (form.requirementSpinner.getSelectedItemPosition() < 3) // \u4e70\u4ef7
					form.valueEdit
							.setText((String) (TradeRequestManager.getInstance().getQuote(
									(String) TradeRequestManager.commodityCodes.get(form.stuffTypeSpinner.getSelectedItemPosition()))
									.get("buy"))); // \u91cd\u65b0\u52a0\u8f7d
				else
					form.valueEdit
							.setText((String) (TradeRequestManager.getInstance().getQuote(
									(String) TradeRequestManager.commodityCodes.get(form.stuffTypeSpinner.getSelectedItemPosition()))
									.get("sell"))); // \u91cd\u65b0\u52a0\u8f7d

			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {}
}
