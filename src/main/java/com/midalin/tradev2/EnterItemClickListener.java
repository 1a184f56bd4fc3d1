/*
 * Handles a tap on a row of Enter's environment list. If a different row was picked, it clears the
 * typed account, password and captcha. It then makes the tapped entry the current environment and
 * re-applies its links.
 */
package com.midalin.tradev2;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.model.CategoryBean;
import com.midalin.tradev2.control.AccountState;

class EnterItemClickListener implements AdapterView.OnItemClickListener
{
  final Enter enter;

  EnterItemClickListener(Enter enter)
  {
    this.enter = enter;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
	  // Runs before selectEnvironment below, so the adapter still reports the previous row.
	  // Tapping the current row again keeps the typed fields.
	  if (this.enter.bankAdapter.getSelectedIndex() != position)
    {
      this.enter.accountField.setText("");
      this.enter.passwordField.setText("");
      this.enter.captchaField.setText("");
    }
	  this.enter.selectedEnv = ((CategoryBean)this.enter.versionInfo.getItems().get(position));
    Enter.environment = this.enter.selectedEnv.getSubtitle();
    this.enter.environmentId = this.enter.selectedEnv.getTitle();
    this.enter.applyDefaultLinks();
    AccountState.getInstance().attach(this.enter);
    this.enter.selectEnvironment(position);
  }
}
