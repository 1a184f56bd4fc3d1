/*
 * Stores the tapped row position as the owner's selectedIndex, which the detail view and its
 * buttons pass to listAdapter.getItemAt, then navigates with 82 and true.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.notice.MoreNavigator;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final WarningMessageView owner;

    ListItemClickListener(WarningMessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.selectedIndex = position;
        MoreNavigator.getInstance().navigate(82, true);
    }
}
