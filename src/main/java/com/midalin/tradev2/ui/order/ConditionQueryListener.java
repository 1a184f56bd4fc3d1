/*
 * Runs the first page of a trust-record query. It reads the five filter spinners of its
 * TrustQueryFragment, turns each position into a code string, and sends the six-slot array to
 * TradeRequestManager.requestTrust with code 301. It also resets the shared static pageNumber to 0
 * and sets suppressSelection, which ConditionSearchListener checks before it fetches later pages,
 * so this listener must run before any next-page request.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class ConditionQueryListener implements View.OnClickListener {
    final TrustQueryFragment owner;

    ConditionQueryListener(TrustQueryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String[] queryConditions = new String[6];

        // Commodity filter
        int commodityIdx = owner.stuffTypeSpinner.getSelectedItemPosition();
        // Position 0 gives an empty string, and position N reads commodityCodes at N - 1, so
        // position 3 sends the code at index 2; a negative position leaves slot 0 null.
        if (commodityIdx == 0) {
            queryConditions[0] = "";
        } else if (commodityIdx > 0) {
            queryConditions[0] = (String) TradeRequestManager.commodityCodes.get(
                    owner.stuffTypeSpinner.getSelectedItemPosition() - 1);
        }

        // Offset filter
        switch (owner.dropSpinner.getSelectedItemPosition()) {
            // Each filter switch maps position 0 to an empty string and position N to the digit
            // string N; a position without a case leaves its slot null.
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

        // First page index
        queryConditions[5] = "1";
        // Slot 5 is the 1-based start record, so the first page starts at 1; resetting pageNumber
        // makes ConditionSearchListener's next page start at 21.
        TrustQueryFragment.pageNumber = 0;

        owner.suppressSelection = true;
        // Request trust record list
        TradeRequestManager.getInstance().requestTrust(queryConditions, 301);
    }
}
