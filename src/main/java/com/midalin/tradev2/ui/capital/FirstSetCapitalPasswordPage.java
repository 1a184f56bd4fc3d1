/*
 * Lazily created single page that builds the first-time capital-password screen, with a
 * new-password field and a repeat field, each limited to 6 characters. The cancel and confirm
 * listeners both receive the page itself. Each createView call inflates a fresh layout and
 * replaces the view fields.
 */
package com.midalin.tradev2.ui.capital;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.util.MaxLengthTextWatcher;

public class FirstSetCapitalPasswordPage {

	private static FirstSetCapitalPasswordPage instance;
	
	public static FirstSetCapitalPasswordPage getInstance() {
		if (instance == null) {
			instance = new FirstSetCapitalPasswordPage();
		}
		return instance;
	}
	
	private FirstSetCapitalPasswordPage() {
	}
	
	EditText newPwView;
	EditText newPwAgainView;
	private Button confirmButton;
	private Button cancelButton;
	
	public View createView() {
		View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_first_set_capital_passworld, null);
		confirmButton = (Button) view.findViewById(R.id.btnConfirm);
		newPwView = (EditText) view.findViewById(R.id.et_new_pw);
		newPwAgainView = (EditText) view.findViewById(R.id.et_new_pw_again);
		// Both inputs get the same 6-character limit watcher.
		newPwAgainView.addTextChangedListener(new MaxLengthTextWatcher(newPwAgainView, 6));
		newPwView.addTextChangedListener(new MaxLengthTextWatcher(newPwView, 6));
		cancelButton = (Button) view.findViewById(R.id.btnCancle);
		cancelButton.setOnClickListener(new SetPasswordCancelListener(this));
		confirmButton.setOnClickListener(new SetPasswordConfirmListener(this));
		return view;
	}
}
