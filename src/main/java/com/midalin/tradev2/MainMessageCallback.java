/*
 * Handles messages posted to Main. When what is -1 it resets to tab 0; any other message shows
 * msg.obj as a short toast.
 */
package com.midalin.tradev2;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MainMessageCallback
  implements Handler.Callback
{
  final Main owner;

  MainMessageCallback(Main main)
  {
    this.owner = main;
  }

  public boolean handleMessage(Message msg)
  {
    if (msg.what == -1)
    {
      owner.setButton(0);
      owner.setView(owner.getView(0), 0);
    }
    else
    {
      // A toast needs a live Main; when none is set, the message is dropped.
      if (Main.instance != null)
        Toast.makeText(Main.instance, (String)msg.obj, Toast.LENGTH_SHORT).show();
    }
    return true;
  }
}
