package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.navigation.ViewNavigator;

/**
 * Callback invoked when ListView item is touched
 */
class ItemPositionListener implements AdapterView.OnItemClickListener {
    final TrustQueryFragment owner;

    ItemPositionListener(TrustQueryFragment owner) {
        this.owner = owner;
    }

    /**
     * Position 0 is the header row. The first record is stored as selectedIndex 0, and a tap on
     * the header stores -1.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        //  Adjust for header row and show detail
        TrustQueryFragment.selectedIndex = position - 1;
        ViewNavigator.getInstance().navigateTo(301, true);
    }
}
