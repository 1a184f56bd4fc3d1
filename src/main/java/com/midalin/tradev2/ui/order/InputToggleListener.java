package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.Main;

/**
 * Toggles the optional input field on each click. The owner's checked flag, not the checkbox,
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
		if (owner.checked)
		{
			// Hiding also clears the text, so reopening always starts again from defaultText.
			owner.checked = false;
			owner.checkBox.setChecked(false);
			owner.inputView.setVisibility(View.INVISIBLE);
			owner.inputView.setText(null);
			Main.getInstance().closeInput();
		}
		else
		{
			owner.checked = true;
			owner.checkBox.setChecked(true);
			owner.inputView.setVisibility(View.VISIBLE);
			// Focus is requested before the text is filled and input is opened, so the opened
			// input goes to this field.
			owner.inputView.requestFocus();
			owner.inputView.setText(owner.defaultText);
			Main.getInstance().openInput();

		}
	}
}
