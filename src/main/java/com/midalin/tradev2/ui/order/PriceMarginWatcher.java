/*
 * Text watcher for the order quantity field that keeps its length in bounds and recomputes the
 * occupied-margin label on each edit. onTextChanged stores the new text, and afterTextChanged uses
 * it to trim overlong input. It then runs the same rate or fixed calculation as MarginWatcher
 * against the OrderPanel fields and writes quantity and price back into the panel.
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
 * Recomputes the occupied-margin label on every edit of secondNumberEdit, and trims input longer than
 * maxLength (19) characters.
 */
class PriceMarginWatcher implements TextWatcher {
    PriceMarginWatcher(OrderPanel owner) {
        this.owner = owner;
        maxLength = 19;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The cursor is read before trimming, so the character removed is the one just before the
        // cursor. secondNumberEdit must be non-null here, even though it is checked again below.
        selectionStart = owner.secondNumberEdit.getSelectionStart();
        selectionEnd = owner.secondNumberEdit.getSelectionEnd();
        //超过最大长度时删除刚输入的字符
        if (temp.length() > maxLength) {
            // Deletes the single character before the cursor; with 20 characters and the cursor at
            // 20, index 19 is removed and 19 remain. Changing the text here triggers this watcher
            // again, so the margin is also computed on the trimmed text.
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            owner.secondNumberEdit.setText(s);
            owner.secondNumberEdit.setSelection(tempSelection);
        }
        if (owner.secondNumberEdit != null) {
            // The quantity is always read from secondNumberEdit, even when the price field is empty.
            owner.numberValue = owner.secondNumberEdit.getText().toString();
        } else {
            owner.numberValue = "";
        }
        double occupy = 0.0;
        // Rate mode "1" multiplies price by rate, multiplier and quantity; other modes leave the
        // price out. Example: price 4000, rate 0.08, multiplier 10 and quantity 3 give 4000 * 0.08
        // * 10 * 3 = 9600.
        if (owner.marginMode.equals("1")) {
            if (owner.priceFromMarket) {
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
        // Keeps the text after each change for the length check in afterTextChanged, which Android
        // calls after this method.
        temp = s;
    }

    private final OrderPanel owner;
    private CharSequence temp;
    private int selectionStart;
    private int selectionEnd;
    private int maxLength;
}
