/*
 * Cancel button handler. It posts message 1, which closes the dialog and shows the next prompt if
 * one remains.
 */
package com.midalin.tradev2;

import android.view.View;

class RiskPromptCancelListener implements View.OnClickListener
  {
    final RiskPromptManager owner;

    RiskPromptCancelListener(RiskPromptManager riskPromptManager)
    {
      this.owner = riskPromptManager;
    }

    public void onClick(View v)
    {
      this.owner.handler.sendEmptyMessage(1);
    }
  }
