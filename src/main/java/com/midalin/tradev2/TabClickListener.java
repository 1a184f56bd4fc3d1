/*
 * Switches Main to the tab index stored as an Integer in the clicked view's tag. Does nothing if
 * that tab is already current.
 */
package com.midalin.tradev2;

import android.view.View;

class TabClickListener
  implements View.OnClickListener
{
  final Main owner;

  TabClickListener(Main main)
  {
    this.owner = main;
  }

  public void onClick(View v)
  {
    int i = ((Integer)v.getTag()).intValue();
    if (Main.state != i)
    {
      owner.setButton(i);
      owner.setView(owner.getView(i), i);
    }
  }
}
