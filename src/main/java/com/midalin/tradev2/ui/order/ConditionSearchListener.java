/*
 * Fetches the next page of trust records with the same filters as ConditionQueryListener, but only
 * while the TrustQueryFragment's suppressSelection flag is set; otherwise a toast asks the user to
 * press the query button instead. It advances the shared static pageNumber and sends a start
 * record index to TradeRequestManager.requestTrust with code 302.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.trading.TradeRequestManager;

class ConditionSearchListener implements View.OnClickListener {
    final TrustQueryFragment owner;

    ConditionSearchListener(TrustQueryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // ConditionQueryListener sets suppressSelection, so paging is refused until a query has
        // run; the toast says the conditions have changed and the query button should be pressed
        // directly.
        if (!owner.suppressSelection) {
            Toast.makeText(Main.getInstance(), "查询条件已改变，请直接点击查询按钮", Toast.LENGTH_SHORT).show();
            return;
        }

        // Slots 0 to 4 are filled exactly as in ConditionQueryListener, so the next page uses the
        // same filter codes; the spinner positions are read again here rather than taken from the
        // earlier request.
        String[] queryConditions = new String[6];

        // Commodity filter
        int commodityIdx = owner.stuffTypeSpinner.getSelectedItemPosition();
        if (commodityIdx == 0) {
            queryConditions[0] = "";
        } else if (commodityIdx > 0) {
            queryConditions[0] = (String) TradeRequestManager.commodityCodes.get(
                    owner.stuffTypeSpinner.getSelectedItemPosition() - 1);
        }

        // Offset filter
        switch (owner.dropSpinner.getSelectedItemPosition()) {
            case 0:
                queryConditions[1] = "";
                break;
            case 1:
                queryConditions[1] = "1";
                break;
            case 2:
                queryConditions[1] = "2";
                break;
        }

        // Direction filter
        switch (owner.buySellSpinner.getSelectedItemPosition()) {
            case 0:
                queryConditions[2] = "";
                break;
            case 1:
                queryConditions[2] = "1";
                break;
            case 2:
                queryConditions[2] = "2";
                break;
        }

        // Order type filter
        switch (owner.trustTypeSpinner.getSelectedItemPosition()) {
            case 0:
                queryConditions[3] = "";
                break;
            case 1:
                queryConditions[3] = "1";
                break;
            case 2:
                queryConditions[3] = "2";
                break;
            case 3:
                queryConditions[3] = "3";
                break;
        }

        // Status filter
        switch (owner.stateSpinner.getSelectedItemPosition()) {
            case 0:
                queryConditions[4] = "";
                break;
            case 1:
                queryConditions[4] = "1";
                break;
            case 2:
                queryConditions[4] = "2";
                break;
            case 3:
                queryConditions[4] = "3";
                break;
        }

        // Pagination offset
        TrustQueryFragment.pageNumber++;
        // Pages hold 20 records and slot 5 is the 1-based start: after a first query pageNumber is
        // 0, so this call raises it to 1 and sends 21, and the next call sends 41.
        queryConditions[5] = String.valueOf(TrustQueryFragment.pageNumber * 20 + 1);

        // Send trust query request
        TradeRequestManager.getInstance().requestTrust(queryConditions, 302);
    }
}
