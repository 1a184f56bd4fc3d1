package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;

/**
 * Toggles the optional input field on each click. The owner's useCustomCut flag, not the checkbox,
 * decides the direction, so the two must stay in step.
 */
class InputToggleListener implements View.OnClickListener
{
	final OrderPanel owner;

	InputToggleListener(OrderPanel owner)
	{
		this.owner = owner;
	}

	public void onClick(View v)
	{
		if (owner.useCustomCut)
		{
			// Hiding also clears the text, so reopening always starts again from defaultValue.
			owner.useCustomCut = false;
			owner.pointCheck.setChecked(false);
			owner.cutsEdit.setVisibility(View.INVISIBLE);
			owner.cutsEdit.setText(null);
			Main.getInstance().closeInput();
		}
		else
		{
			owner.useCustomCut = true;
			owner.pointCheck.setChecked(true);
			owner.cutsEdit.setVisibility(View.VISIBLE);
			// Focus is requested before the text is filled and input is opened, so the opened
			// input goes to this field.
			owner.cutsEdit.requestFocus();
			owner.cutsEdit.setText(owner.defaultValue);
			Main.getInstance().openInput();

		}
	}
}
