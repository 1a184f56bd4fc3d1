/*
 * Switches the NetSet list between trade, fund and notice URLs when the radio choice changes. It
 * sets the adapter's URL column and savedNetType, then restoreSelection marks the saved row.
 */
package com.midalin.tradev2;

import android.widget.RadioGroup;

class NetSetRadioListener implements RadioGroup.OnCheckedChangeListener
{
  final NetSet owner;

  NetSetRadioListener(NetSet netSet)
  {
    this.owner = netSet;
  }

  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    if (checkedId == R.id.ab0)
    {
      owner.adapter.setUrlKey("url_trade");
      owner.savedNetType = 0;
      owner.restoreSelection();
    }
    else if (checkedId == R.id.ab1)
    {
      owner.adapter.setUrlKey("url_fund");
      owner.savedNetType = 1;
      owner.restoreSelection();
    }
    else
    {
      // Any other id leaves the list unchanged.
      if (checkedId == R.id.ab2)
      {
        owner.savedNetType = 2;
        owner.adapter.setUrlKey("url_notice");
        owner.restoreSelection();
      }
    }
  }
}
