/*
 * Closes the NetSet screen when its view is clicked.
 */
package com.midalin.tradev2;

import android.view.View;

class NetSetCloseListener
  implements View.OnClickListener
{
  final NetSet owner;

  NetSetCloseListener(NetSet netSet)
  {
    this.owner = netSet;
  }

  public void onClick(View v)
  {
    owner.finish();
  }
}
