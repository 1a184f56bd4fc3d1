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

  /**
   * Checks run in order: new password entered, confirmation entered, both equal, different from
   * the old one; the first failure shows a toast and stops.
   */
  public void onClick(View v)
  {
    String str1 = this.owner.newPasswordField.getText().toString();
    String str2 = this.owner.confirmPasswordField.getText().toString();
    if ((str1 == null) || ("".equals(str1)))
    {
      CommonUtils.showToast("请输入新密码");
      return;
    }
    if ((str2 == null) || ("".equals(str2)))
    {
      CommonUtils.showToast("请重复输入新密码");
      return;
    }
    if (!str1.equals(str2))
    {
      CommonUtils.showToast("两次输入的新密码不一致");
      return;
    }
    if (str1.equals(this.oldPassword))
    {
      CommonUtils.showToast("请输入与旧密码不同的新密码");
      return;
    }
    String[] params = { "0", this.oldPassword, str1 };
    CapitalManager.getInstance().updateAppPassword(params, 91);
    // The fields are cleared right after the request is sent, before any result arrives.
    this.owner.newPasswordField.setText("");
    this.owner.confirmPasswordField.setText("");
  }
}
