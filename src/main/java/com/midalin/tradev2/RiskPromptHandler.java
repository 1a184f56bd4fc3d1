/*
 * On message 1, cancels the showing risk dialog and shows the next item while index is below the
 * item count. Every message is then passed on to Handler.
 */
package com.midalin.tradev2;

import android.os.Handler;
import android.os.Message;

class RiskPromptHandler extends Handler
  {
    final RiskPromptManager owner;

    RiskPromptHandler(RiskPromptManager riskPromptManager)
    {
      this.owner = riskPromptManager;
    }

    public void handleMessage(Message msg)
    {
      if (1 == msg.what)
      {
        if ((this.owner.riskDialog != null) && (this.owner.riskDialog.isShowing()))
          this.owner.riskDialog.cancel();

        // showRiskPrompt has already incremented index, so it now names the next item.
        if (this.owner.index < this.owner.items.size())
        {
          this.owner.showRiskPrompt();
        }
      }
      super.handleMessage(msg);
    }
  }
