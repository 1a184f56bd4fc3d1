/*
 * When the timer fires, toggles the soft keyboard through Main's imm.
 */
package com.midalin.tradev2;

import java.util.TimerTask;

class SoftInputTimerTask extends TimerTask
{
  final Main owner;

  SoftInputTimerTask(Main main)
  {
    this.owner = main;
  }

  public void run()
  {
    owner.imm.toggleSoftInput(0, 2);
  }
}
