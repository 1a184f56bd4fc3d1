package com.midalin.tradev2.ui.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.midalin.common.format.FormatUtils;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import java.util.HashMap;

/**
 * Same margin calculation as PriceMarginWatcher, without the length limit. It reads the rate from
 * priceEdit, not from the edited text.
 */
class MarginWatcher implements TextWatcher {
    MarginWatcher(OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.priceEdit != null) {
            owner.marginRate = owner.priceEdit.getText().toString();
        } else {
            owner.marginRate = "";
        }
        double occupy = 0.0;
        // Mode "1" multiplies in the entry price, e.g. 100 × 2 × 10 × 0.1 = 200. Otherwise, 2 × 10
        // × 0.1 = 2.
        if (owner.priceMode.equals("1")) {
            if (owner.expanded) {
                HashMap quoteInfoMap = (HashMap) TradeRequestManager.getInstance().quoteMap.get(owner.commodityCode);
                owner.entryPrice = (String) quoteInfoMap.get(owner.isBuy ? "buy" : "sell");
            } else {
                if (owner.manualPriceEdit != null) {
                    owner.entryPrice = owner.manualPriceEdit.getText().toString();
                } else {
                    owner.entryPrice = "";
                }
            }
            // Any empty input gives 0, so partial entry never throws.
            if (TextUtils.isEmpty(owner.entryPrice) || TextUtils.isEmpty(owner.quantity) || TextUtils.isEmpty(owner.multiplier) || TextUtils.isEmpty(owner.marginRate)) {
                occupy = 0;
            } else {
                occupy = Double.valueOf(owner.entryPrice) * Double.valueOf(owner.quantity) * Double.valueOf(owner.multiplier) * Double.valueOf(owner.marginRate);
            }
        } else {
            if (TextUtils.isEmpty(owner.quantity) || TextUtils.isEmpty(owner.multiplier) || TextUtils.isEmpty(owner.marginRate)) {
                occupy = 0;
            } else {
                occupy = Double.valueOf(owner.quantity) * Double.valueOf(owner.multiplier) * Double.valueOf(owner.marginRate);
            }
        }
        if (owner.marginLabel != null) {
            owner.marginLabel.setText(Main.getInstance().getResources().getString(R.string.label_occupy_margin,
                    owner.priceMode.equals("1") ? owner.commodityLabel + owner.unitLabel : "按固定值" + owner.quantity,
                    FormatUtils.formatDecimal(String.valueOf(occupy), "0.00")));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private final OrderPanel owner;
}
