/*
 * Saves the tapped server row as the choice for the URL kind now shown (savedNetType 0, 1 or 2).
 * It copies the row's URL into the matching ServerConfig field and stores the row index and the
 * URL in preferences under userId-prefixed keys.
 */
package com.midalin.tradev2;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class NetSetItemClickListener
  implements AdapterView.OnItemClickListener
{
  final NetSet owner;

  NetSetItemClickListener(NetSet netSet)
  {
    this.owner = netSet;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    owner.prefsEditor.putBoolean(owner.userId, true).commit();
    owner.adapter.setSelectedIndex(position);
    HashMap line = owner.adapter.getMap(position);
    // With savedNetType 1 and position 3, quoteUrl takes the row's url_fund value, and keys
    // userId+"1" = 3 and userId+"fund" = that URL are stored. Any other type saves only the flag.
    switch (owner.savedNetType)
    {
    case 0:
      ServerConfig.serviceUrl = ((String)line.get("url_trade"));
      owner.prefsEditor.putInt(owner.userId + "0", position);
      owner.prefsEditor.putString(owner.userId + "trade", ServerConfig.serviceUrl);
      owner.adapter.setUrlKey("url_trade");
      break;
    case 1:
      ServerConfig.quoteUrl = ((String)line.get("url_fund"));
      owner.prefsEditor.putInt(owner.userId + "1", position);
      owner.prefsEditor.putString(owner.userId + "fund", ServerConfig.quoteUrl);
      owner.adapter.setUrlKey("url_fund");
      break;
    case 2:
      ServerConfig.tradeUrl = ((String)line.get("url_notice"));
      owner.prefsEditor.putInt(owner.userId + "2", position);
      owner.prefsEditor.putString(owner.userId + "notice", ServerConfig.tradeUrl);
      owner.adapter.setUrlKey("url_notice");
    }
    owner.prefsEditor.commit();
  }
}
