package com.midalin.tradev2;

import android.view.View;

class NetSetCloseListener
  implements View.OnClickListener
{
  final NetSet owner;

  NetSetCloseListener(NetSet paramNetSet)
  {
    this.owner = paramNetSet;
  }

  public void onClick(View paramView)
  {
    // Closing only finishes the screen; each choice was already committed on tap.
    owner.finish();
  }
}
