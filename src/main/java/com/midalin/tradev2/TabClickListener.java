package com.midalin.tradev2;

import android.view.View;

class TabClickListener
  implements View.OnClickListener
{
  final Main owner;

  TabClickListener(Main paramMain)
  {
    this.owner = paramMain;
  }

  public void onClick(View paramView)
  {
    // Each tab's tag holds its index; tapping the current tab does nothing.
    int i = ((Integer)paramView.getTag()).intValue();
    if (Main.state != i)
    {
      owner.setButton(i);
      owner.setView(owner.getView(i), i);
    }
  }
}
