/*
 * Builds a password-change form kept as a singleton. createView inflates the layout, limits each
 * of the three inputs (old, new and repeated new) with a MaxLengthTextWatcher of 6, and gives this
 * page to BackClickListener and ConfirmClickListener. clearInputs empties all three inputs, so it
 * needs createView to have run first; before that the fields are null.
 */
package com.midalin.tradev2.ui.capital;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.util.MaxLengthTextWatcher;

public class UpdatePasswordPage {

	private static UpdatePasswordPage instance;
	private Button confirmButton;
	/**
	 * These fields have package visibility, so other classes in this package, such as the
	 * listeners given this page, can reach the inputs.
	 */
	EditText oldPwInput, newPwInput, confirmPwInput;

	private UpdatePasswordPage() {

	}

	public static UpdatePasswordPage getInstance() {
		if (instance == null) {
			instance = new UpdatePasswordPage();
		}
		return instance;
	}

	/**
	 * Each call inflates a new view and replaces the stored fields, so clearInputs and the
	 * listeners act on the most recently built form.
	 */
	public View createView() {
		LayoutInflater inflater = LayoutInflater.from(Main.getInstance());
		View view = inflater.inflate(R.layout.midalin_v2_update_bank_passworld, null);
		confirmButton = (Button)view.findViewById(R.id.btnConfirm);
		oldPwInput = (EditText)view.findViewById(R.id.et_old_pw);
		newPwInput = (EditText)view.findViewById(R.id.et_new_pw);
		confirmPwInput = (EditText)view.findViewById(R.id.et_new_pw_again);
		
		oldPwInput.addTextChangedListener(new MaxLengthTextWatcher(oldPwInput, 6));
		newPwInput.addTextChangedListener(new MaxLengthTextWatcher(newPwInput, 6));
		confirmPwInput.addTextChangedListener(new MaxLengthTextWatcher(confirmPwInput, 6));
		
		Button btnBack = (Button)view.findViewById(R.id.back);
		btnBack.setOnClickListener(new BackClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		return view;
	}

	public void clearInputs() {
		newPwInput.setText("");
		confirmPwInput.setText("");
		oldPwInput.setText("");
	}

}
