/*
 * On each broadcast received, it stores restart = true in Main's network preferences, then logs
 * out through LoginManager.
 */
package com.midalin.tradev2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midalin.tradev2.control.LoginManager;

class RestartReceiver extends BroadcastReceiver
{
  final Main owner;

  RestartReceiver(Main main)
  {
    this.owner = main;
  }

  public void onReceive(Context context, Intent intent)
  {
    // Committed before the logout, so the flag is already saved.
    this.owner.netPrefsEditor.putBoolean("restart", true).commit();
    LoginManager.getInstance().logout();
  }
}
