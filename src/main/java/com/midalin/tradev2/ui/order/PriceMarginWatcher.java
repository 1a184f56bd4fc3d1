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
 * Recomputes the occupied-margin label on every edit of priceEdit, and trims input longer than
 * maxLength (19) characters.
 */
class PriceMarginWatcher implements TextWatcher {
    PriceMarginWatcher(OrderPanel owner) {
        this.owner = owner;
        maxLength = 19;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // temp was set in onTextChanged, which runs before this, so it holds the new text.
        selectionStart = owner.priceEdit.getSelectionStart();
        selectionEnd = owner.priceEdit.getSelectionEnd();
        //超过最大长度时删除刚输入的字符
        if (temp.length() > maxLength) {
            // Removes the character just typed before the cursor. setText fires this watcher
            // again, and that pass is within the limit.
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            owner.priceEdit.setText(s);
            owner.priceEdit.setSelection(tempSelection);
        }
        if (owner.priceEdit != null) {
            // The rate is always read from priceEdit, even when the manual price field is empty.
            owner.marginRate = owner.priceEdit.getText().toString();
        } else {
            owner.marginRate = "";
        }
        double occupy = 0.0;
        // Mode "1": price × qty × multiplier × rate, e.g. 100 × 2 × 10 × 0.1 = 200. Other modes
        // leave out the price.
        if (owner.priceMode.equals("1")) {
            if (owner.expanded) {
                HashMap quoteInfoMap = (HashMap) TradeRequestManager.getInstance().quoteMap.get(owner.commodityCode);
                // When expanded, a buy uses the quote's "buy" price and a sell uses its "sell"
                // price.
                owner.entryPrice = (String) quoteInfoMap.get(owner.isBuy ? "buy" : "sell");
            } else {
                if (owner.manualPriceEdit != null) {
                    owner.entryPrice = owner.manualPriceEdit.getText().toString();
                } else {
                    owner.entryPrice = "";
                }
            }
            // Any empty input shows 0 instead of failing to parse.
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
        temp = s;
    }

    private final OrderPanel owner;
    private CharSequence temp;
    private int selectionStart;
    private int selectionEnd;
    private int maxLength;
}
