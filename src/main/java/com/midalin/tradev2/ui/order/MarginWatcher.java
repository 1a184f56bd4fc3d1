/*
 * Text watcher that recomputes the occupied margin shown in secondMarginText whenever the watched
 * text changes. It reads quantity, price, margin and multiplier from the OrderPanel and writes the
 * quantity and price back into it. The margin shown is zero when any needed input is empty or
 * fails to parse.
 */
package com.midalin.tradev2.ui.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.midalin.a.format.CommonUtils;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import java.util.HashMap;

/**
 * Same margin calculation as PriceMarginWatcher, without the length limit. It reads the quantity
 * from secondNumberEdit, not from the edited text.
 */
class MarginWatcher implements TextWatcher {
    MarginWatcher(OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.secondNumberEdit != null) {
            owner.numberValue = owner.secondNumberEdit.getText().toString();
        } else {
            owner.numberValue = "";
        }
        double occupy = 0.0;
        // Mode "1" charges margin as a rate on the price; any other mode uses marginValue as a
        // fixed amount. Example: price 3500, rate 0.1, multiplier 10 and quantity 2 give 3500 *
        // 0.1 * 10 * 2 = 7000, while a fixed 500 gives 500 * 10 * 2 = 10000.
        if (owner.marginMode.equals("1")) {
            if (owner.priceFromMarket) {
                // With market pricing, the price comes from the cached quote for stuffCode, on the
                // buy side when isBuy is set. The quote map for that code must exist.
                HashMap quoteInfoMap = (HashMap) TradeRequestManager.getInstance().quoteMap.get(owner.stuffCode);
                owner.priceValue = (String) quoteInfoMap.get(owner.isBuy ? "buy" : "sell");
            } else {
                if (owner.priceEdit != null) {
                    owner.priceValue = owner.priceEdit.getText().toString();
                } else {
                    owner.priceValue = "";
                }
            }
            if (TextUtils.isEmpty(owner.priceValue) || TextUtils.isEmpty(owner.marginValue) || TextUtils.isEmpty(owner.multiplier) || TextUtils.isEmpty(owner.numberValue)) {
                occupy = 0;
            } else {
                try {
                    occupy = Double.valueOf(owner.priceValue) * Double.valueOf(owner.marginValue) * Double.valueOf(owner.multiplier) * Double.valueOf(owner.numberValue);
                } catch (NumberFormatException e) {
                    occupy = 0;
                }
            }
        } else {
            if (TextUtils.isEmpty(owner.marginValue) || TextUtils.isEmpty(owner.multiplier) || TextUtils.isEmpty(owner.numberValue)) {
                occupy = 0;
            } else {
                try {
                    occupy = Double.valueOf(owner.marginValue) * Double.valueOf(owner.multiplier) * Double.valueOf(owner.numberValue);
                } catch (NumberFormatException e) {
                    occupy = 0;
                }
            }
        }
        if (owner.secondMarginText != null) {
            // In rate mode the label gets the rate text plus its suffix; otherwise it gets 按固定值
            // and the fixed value. The margin is formatted to two decimals in both cases.
            owner.secondMarginText.setText(Main.getInstance().getResources().getString(R.string.label_occupy_margin,
                    owner.marginMode.equals("1") ? owner.ratioLabel + owner.marginSuffix : "按固定值" + owner.marginValue,
                    CommonUtils.formatDecimal(String.valueOf(occupy), "0.00")));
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
