package com.midalin.tradev2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midalin.tradev2.control.LoginManager;

class RestartReceiver extends BroadcastReceiver
{
  final Main owner;

  RestartReceiver(Main paramMain)
  {
    this.owner = paramMain;
  }

  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // The restart flag is written synchronously before logout starts.
    this.owner.netPrefsEditor.putBoolean("restart", true).commit();
    LoginManager.getInstance().logout();
  }
}
