/*
 * Toggles the point-cut option of TotalDropView on each tap of its row, keeping the flag, the
 * checkbox, the edit box and the soft keyboard in step.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;

class PointCutToggleListener2
implements View.OnClickListener {

	final TotalDropView owner;
	PointCutToggleListener2(TotalDropView owner) {
		this.owner = owner;
	}

	public void onClick(View v)	{
		if (owner.pointCutEnabled){
			owner.pointCutEnabled = false;
			owner.pointCheckBox.setChecked(false);
			owner.cutsEdit.setVisibility(View.INVISIBLE);
			// Resetting the text to "0" does not reach an order, because submitOrder sends "65535"
			// whenever the flag is off.
			owner.cutsEdit.setText("0");
			Main.getInstance().closeInput();
		}
		else{
			owner.pointCutEnabled = true;
			owner.pointCheckBox.setChecked(true);
			owner.cutsEdit.setVisibility(View.VISIBLE);
			owner.cutsEdit.requestFocus();
			// Refills the edit with the commodity's default pointCutValue, discarding any earlier
			// typing.
			owner.cutsEdit.setText(owner.pointCutValue);
			Main.getInstance().openInput();
		}
	}
}
