/*
 * Reconfigures the alert form when its type spinner changes: position 0 fills stuffTypeSpinner
 * with commodity names and requirementSpinner with buy conditions, while positions 1 to 4 put a
 * single fixed label in stuffTypeSpinner and comparison signs in requirementSpinner. When the new
 * type equals savedTypeIndex the stored indices are restored; otherwise selections reset to 0 and
 * valueEdit is seeded from AccountInfo. The typeIndex and savedTypeIndex values written here are
 * also read by ContractSpinnerListener and PriceSpinnerListener.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class TypeSpinnerListener implements AdapterView.OnItemSelectedListener{
	final WarningMessageView form;
	
	TypeSpinnerListener(WarningMessageView form){
		this.form = form;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Stored first because the savedTypeIndex checks below and the other spinner listeners
		// test typeIndex; a position above 4 only stores it and hides infoText.
		form.typeIndex = position;
		
		// One comparison-sign adapter serves as requirementSpinner content for types 1 to 4.
		@SuppressWarnings("rawtypes")
		ArrayAdapter adatper = new ArrayAdapter<String>(Main.getInstance()
				,R.layout.midalin_v2_myspinner, form.comparisonSigns);
		
		if(position == 1){
			form.infoText.setVisibility(View.VISIBLE);
		}else {
			form.infoText.setVisibility(View.GONE);
		}
		@SuppressWarnings("unchecked")
		ArrayAdapter s_adapter;
		switch (position) {
		case 0:
			List<String> names = new ArrayList<String>();
				
			s_adapter = new ArrayAdapter<String>(Main.getInstance()
					,R.layout.midalin_v2_myspinner, TradeRequestManager.commodityNames);
			form.stuffTypeSpinner.setAdapter(s_adapter);

			// A match leaves savedTypeIndex at 0, so the commodity and requirement listeners can
			// still restore currentValue; a mismatch sets it to -1, which also fails the
			// requirement check below, so both spinners reset to 0.
			if (form.typeIndex == form.savedTypeIndex)
				form.stuffTypeSpinner.setSelection(form.requirementIndex);
			else {
				form.savedTypeIndex = -1;
				form.stuffTypeSpinner.setSelection(0);
			}

			ArrayAdapter priceAdapter = new ArrayAdapter<String>(Main
					.getInstance(), R.layout.midalin_v2_myspinner,
					form.buyConditionNames);
			form.requirementSpinner.setAdapter(priceAdapter);

			if (form.typeIndex == form.savedTypeIndex)
				form.requirementSpinner.setSelection(form.methodIndex);
			else {
				form.savedTypeIndex = -1;
				form.requirementSpinner.setSelection(0);
			}

			break;

		case 1:
			//\u98ce\u9669\u503c\u7684\u7edf\u8ba1
			String[] riskValues = new String[1];
			
			riskValues[0] = "\u98ce\u9669\u503c";
			s_adapter = new ArrayAdapter<String>(Main.getInstance()
					,R.layout.midalin_v2_myspinner, riskValues);
			form.stuffTypeSpinner.setAdapter(s_adapter);
			form.requirementSpinner.setAdapter(adatper);
			// Types 1 to 4 restore methodIndex and currentValue once and then clear savedTypeIndex
			// to -1, so reselecting the same type later seeds a fresh value.
			if (form.typeIndex == form.savedTypeIndex) {
				form.requirementSpinner.setSelection(form.methodIndex);
				form.valueEdit.setText(form.currentValue);
				form.savedTypeIndex = -1;
			} else {
				form.savedTypeIndex = -1;
				form.requirementSpinner.setSelection(0);
				// The version string is parsed as a number (a non-numeric one makes Double.valueOf
				// throw); at 1.2 or above the seed comes from fundsRiskRatio, eqtAmount, ufAmount
				// or profitSummary[1], below it from accountValues indices 4, 0, 1 or 3. A ratio
				// of 1.5 seeds formatPrice2 of 150.0.
				if(Double.valueOf(SessionInfo.getVersion()) >= 1.2)
					form.valueEdit.setText(CommonUtils.formatPrice2(""+AccountInfo.getInstance().fundsRiskRatio*100));
				else
					form.valueEdit.setText(CommonUtils.formatPrice2(""+AccountInfo.getInstance().accountValues[4]*100));
			}

			break;
		case 2:
			//\u8d26\u6237\u5f53\u524d\u6743\u76ca\u7684\u7edf\u8ba1
			String[] netValues = new String[1];
			
			netValues[0] = "\u5f53\u524d\u6743\u76ca";
			s_adapter = new ArrayAdapter<String>(Main.getInstance()
					,R.layout.midalin_v2_myspinner, netValues);
			form.stuffTypeSpinner.setAdapter(s_adapter);
			form.requirementSpinner.setAdapter(adatper);


			if (form.typeIndex == form.savedTypeIndex) {
				form.requirementSpinner.setSelection(form.methodIndex);
				form.valueEdit.setText(form.currentValue);
				form.savedTypeIndex = -1;
			} else {
				form.savedTypeIndex = -1;
				form.requirementSpinner.setSelection(0);
				// Same version switch as the risk case, here eqtAmount versus accountValues[0].
				if(Double.valueOf(SessionInfo.getVersion()) >= 1.2)
					form.valueEdit.setText(CommonUtils.formatPrice2(""+AccountInfo.getInstance().eqtAmount));
				else
					form.valueEdit.setText(CommonUtils.formatPrice2(""+AccountInfo.getInstance().accountValues[0]));
			}

			break;
		case 3:
			//\u8d26\u6237\u53ef\u7528\u4fdd\u8bc1\u91d1\u7684\u7edf\u8ba1
			String[] margins = new String[1];
			
			margins[0] = "\u53ef\u7528\u4fdd\u8bc1\u91d1";
			s_adapter = new ArrayAdapter<String>(Main.getInstance()
					, R.layout.midalin_v2_myspinner,margins);
			form.stuffTypeSpinner.setAdapter(s_adapter);
			form.requirementSpinner.setAdapter(adatper);
			
			if(form.typeIndex == form.savedTypeIndex){
				form.requirementSpinner.setSelection(form.methodIndex);
				form.valueEdit.setText(form.currentValue);
				form.savedTypeIndex = -1;
			}else{
				form.savedTypeIndex = -1;
				form.requirementSpinner.setSelection(0);
				// Same switch again, ufAmount versus accountValues[1].
				if(Double.valueOf(SessionInfo.getVersion()) >= 1.2)
					form.valueEdit.setText(CommonUtils.formatPrice2(""+AccountInfo.getInstance().ufAmount));
				else
					form.valueEdit.setText(CommonUtils.formatPrice2(""+AccountInfo.getInstance().accountValues[1]));
			}
			
			break;
		case 4:
			//\u8d26\u6237\u603b\u6d6e\u52a8\u76c8\u4e8f\u7684\u7edf\u8ba1
			String[] queryInfo = new String[1];
			queryInfo[0] = "\u603b\u6d6e\u52a8\u76c8\u4e8f";
			s_adapter = new ArrayAdapter<String>(Main.getInstance()
					,R.layout.midalin_v2_myspinner, queryInfo);
			form.stuffTypeSpinner.setAdapter(s_adapter);		
			form.requirementSpinner.setAdapter(adatper);
			
			if(form.typeIndex == form.savedTypeIndex){
				form.requirementSpinner.setSelection(form.methodIndex);
				form.valueEdit.setText(form.currentValue);
				form.savedTypeIndex = -1;
			}else{
				form.savedTypeIndex = -1;
				form.requirementSpinner.setSelection(0);
				// Same switch again, profitSummary[1] versus accountValues[3].
				if(Double.valueOf(SessionInfo.getVersion())>=1.2)
					form.valueEdit.setText(CommonUtils.formatPrice2(""+AccountInfo.getInstance().profitSummary[1]));
				else
					form.valueEdit.setText(CommonUtils.formatPrice2(""+AccountInfo.getInstance().accountValues[3]));
			}		
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {}
}
