/*
 * Lazily created single page for changing passwords, with two field groups (login password and
 * phone password), each holding old, new and repeat inputs. The package-private fields are state
 * shared with the tab, confirm and back listeners, which all receive this page. passwordMode
 * records which group is visible, and the tab listeners change the screen only when it flips.
 * createView resets passwordMode to true, so every freshly built view starts on the login group.
 */
package com.midalin.tradev2.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.util.MaxLengthTextWatcher;

public class PasswordUpdatePage {

	private static PasswordUpdatePage instance;
	
	public static PasswordUpdatePage getInstance() {
		if (instance == null) {
			instance = new PasswordUpdatePage();
		}
		return instance;
	}
	
	private PasswordUpdatePage() {
	}
	
	LinearLayout pwLayout;
	LinearLayout phonePwLayout;
	EditText oldPwView;
	EditText newPwView;
	EditText newPwAgainView;
	EditText oldPhonePwView;
	EditText newPhonePwView;
	EditText newPhonePwAgainView;
	private Button confirmButton;
	/**
	 * True while the login group is shown; each tab listener ignores clicks on the tab that is
	 * already selected.
	 */
	boolean passwordMode = true;
	
	/**
	 * Must run before any listener touches the view fields, since they are only assigned here;
	 * each call replaces them with views from a new layout.
	 */
	public View createView() {
		passwordMode = true;
		View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_update_passworld, null);
		confirmButton = (Button) view.findViewById(R.id.btnConfirm);
		pwLayout = (LinearLayout) view.findViewById(R.id.ll1);
		phonePwLayout = (LinearLayout) view.findViewById(R.id.ll2);
		oldPwView = (EditText) view.findViewById(R.id.et_old_pw);
		newPwView = (EditText) view.findViewById(R.id.et_new_pw);
		newPwAgainView = (EditText) view.findViewById(R.id.et_new_pw_again);
		oldPhonePwView = (EditText) view.findViewById(R.id.et_old_pw_phone);
		newPhonePwView = (EditText) view.findViewById(R.id.et_new_pw_phone);
		newPhonePwAgainView = (EditText) view.findViewById(R.id.et_new_pw_again_phone);
		
		// Every one of the six inputs gets the same 16-character limit watcher.
		oldPwView.addTextChangedListener(new MaxLengthTextWatcher(oldPwView, 16));
		newPwView.addTextChangedListener(new MaxLengthTextWatcher(newPwView, 16));
		newPwAgainView.addTextChangedListener(new MaxLengthTextWatcher(newPwAgainView, 16));
		oldPhonePwView.addTextChangedListener(new MaxLengthTextWatcher(oldPhonePwView, 16));
		newPhonePwView.addTextChangedListener(new MaxLengthTextWatcher(newPhonePwView, 16));
		newPhonePwAgainView.addTextChangedListener(new MaxLengthTextWatcher(newPhonePwAgainView, 16));
		
		// Both tab listeners receive this same bar, so either one can swap its background to mark
		// the selected side.
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.buildbar);
		LinearLayout loginPwdLayout = (LinearLayout) view.findViewById(R.id.ll_login);
		loginPwdLayout.setOnClickListener(new PasswordTabListener(this, layout));
		LinearLayout phonePwdLayout = (LinearLayout) view.findViewById(R.id.ll_phonepwd);
		phonePwdLayout.setOnClickListener(new PhoneTabListener(this, layout));
		
		confirmButton.setOnClickListener(new PasswordConfirmListener(this));
		Button button = (Button) view.findViewById(R.id.back);
		button.setOnClickListener(new PasswordBackListener(this));
		return view;
	}
	
}
