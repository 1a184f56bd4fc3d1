/*
 * Checks the new-password and confirm fields on click and stops at the first failure with a toast.
 * If all checks pass, it asks CapitalManager to change the app password and clears both fields.
 */
package com.midalin.tradev2;

import android.view.View;

import com.midalin.tradev2.control.capital.CapitalManager;
import com.midalin.tradev2.util.CommonUtils;

class PasswordChangeListener
  implements View.OnClickListener
{
  final Main owner;
  final String oldPassword;

  PasswordChangeListener(Main main, String oldPassword)
  {
    this.owner = main;
    this.oldPassword = oldPassword;
  }

  public void onClick(View v)
  {
    String newPassword = this.owner.newPasswordField.getText().toString();
    String confirmPassword = this.owner.confirmPasswordField.getText().toString();
    // Checks run in order: new password empty, confirm empty, the two differ, same as oldPassword.
    // Only input that passes all four is sent.
    if ((newPassword == null) || ("".equals(newPassword)))
    {
      CommonUtils.showToast("请输入新密码");
      return;
    }
    if ((confirmPassword == null) || ("".equals(confirmPassword)))
    {
      CommonUtils.showToast("请重复输入新密码");
      return;
    }
    if (!newPassword.equals(confirmPassword))
    {
      CommonUtils.showToast("两次输入的新密码不一致");
      return;
    }
    if (newPassword.equals(this.oldPassword))
    {
      CommonUtils.showToast("请输入与旧密码不同的新密码");
      return;
    }
    // The parameter order is "0", then the old password, then the new one.
    String[] params = { "0", this.oldPassword, newPassword };
    CapitalManager.getInstance().updateAppPassword(params, 91);
    this.owner.newPasswordField.setText("");
    this.owner.confirmPasswordField.setText("");
  }
}
