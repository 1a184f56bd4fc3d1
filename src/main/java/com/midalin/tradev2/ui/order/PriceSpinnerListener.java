/*
 * While typeIndex is 0, restores currentValue when this spinner's position equals
 * savedRequirementIndex, requirementSpinner's equals savedMethodIndex and savedTypeIndex is 0;
 * otherwise sets savedTypeIndex to -1 and loads the buy (requirement position below 3) or sell
 * quote for commodityCodes at this position.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class PriceSpinnerListener implements AdapterView.OnItemSelectedListener{
	final WarningMessageView form;
	
	PriceSpinnerListener(WarningMessageView form){
		this.form=form;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(form.typeIndex == 0){
			if(position == form.savedRequirementIndex && form.requirementSpinner.getSelectedItemPosition()== form.savedMethodIndex && form.savedTypeIndex == 0)
				form.valueEdit.setText(form.currentValue);
			else{
				form.savedTypeIndex = -1;
				if(form.requirementSpinner.getSelectedItemPosition() < 3)
					form.valueEdit.setText((String) TradeRequestManager.getInstance().getQuote((String) TradeRequestManager.commodityCodes.get(position)).get("buy"));
				else
					form.valueEdit.setText((String) TradeRequestManager.getInstance().getQuote((String) TradeRequestManager.commodityCodes.get(position)).get("sell"));
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {}
}
