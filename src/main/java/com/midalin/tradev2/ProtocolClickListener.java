/*
 * Handles the gree and refuse buttons of a risk prompt dialog. Based on the current item's Y/N
 * flag, it posts a protocal_sign request to accept or decline, or moves on to the next prompt. A
 * click turns clicks off, and ClickCooldownThread turns them back on 20 seconds later, so taps in
 * that window are ignored.
 */
package com.midalin.tradev2;

import android.view.View;

import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.ProtocolCodec;

import java.util.HashMap;

public class ProtocolClickListener implements View.OnClickListener
{
	final RiskPromptManager owner;
	/**
	 * Shared with ClickCooldownThread, which sets it back to true from its own thread.
	 */
	boolean clickable;
	
	public ProtocolClickListener(RiskPromptManager riskPromptManager) {
		this.owner = riskPromptManager;
		clickable = true;
	}

	private synchronized void lockClicks() {
		clickable = false;
	}	
	
    public void onClick(View view)
    {
    	if (clickable) {
			lockClicks();
			if (view.getId() == R.id.gree)
			{
			  // Accepting sends ptotocal_s "1" for both Y and N items. Any other flag sends
			  // nothing but still starts the cooldown.
			  if (((this.owner.currentItem.getAddress().equals("Y")) || (this.owner.currentItem.getAddress().equals("N"))))
			  {
                  HashMap params = new HashMap();
                  params.put("userid", SessionInfo.getUserId());
                  params.put("sid", SessionInfo.getSid());
                  params.put("ptotocal_id", this.owner.currentItem.getName());
                  params.put("ptotocal_s", "1");
          		  HttpSender.startDialogPost(this.owner.context, ProtocolCodec.getInstance().buildPacket(params, "protocal_sign"), 2);
			  }
			}
			else if (view.getId() == R.id.refuse)
			{
			  // Refusing an N item sends no request and only advances via the handler; a Y item
			  // sends ptotocal_s "0".
			  if (this.owner.currentItem.getAddress().equals("N"))
			  {
				this.owner.handler.sendEmptyMessage(1);
			  }
			  else
			  {
			    if (this.owner.currentItem.getAddress().equals("Y"))
			    {
				  HashMap params = new HashMap();
                  params.put("userid", SessionInfo.getUserId());
                  params.put("sid", SessionInfo.getSid());
                  params.put("ptotocal_id", this.owner.currentItem.getName());
                  params.put("ptotocal_s", "0");
              	HttpSender.startDialogPost(this.owner.context, ProtocolCodec.getInstance().buildPacket(params, "protocal_sign"), 3);
			    }
			  }
			}
			new ClickCooldownThread(this).start();
		}
    }
}
