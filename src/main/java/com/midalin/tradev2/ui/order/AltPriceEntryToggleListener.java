/*
 * Handles clicks on the alternate price row of an OrderPanel, using loseEnabled to decide whether
 * the click closes or opens the row. Both directions first require priceEdit to hold a non-empty,
 * valid number. On success, the row's flag, checkbox and visibility change together, and the soft
 * keyboard is closed or opened. On failure, both price rows are hidden, both checkboxes are
 * cleared and an alert is shown, leaving both win and lose flags false.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.util.CommonUtils;

/**
 * Toggles the alternate price row, driven by the panel's loseEnabled flag.
 */
class AltPriceEntryToggleListener implements View.OnClickListener {
    final OrderPanel owner;

    AltPriceEntryToggleListener(OrderPanel panel) {
        super();
        this.owner = panel;
    }

    public void onClick(View view) {
        // True means the row is open, so this branch closes it. The flag decides the direction,
        // not loseCheck.
        if(this.owner.loseEnabled) {
            // Validation reads priceEdit, the same field the other toggle checks, not
            // loseEdit. An empty or non-numeric value clears both rows and both checkboxes.
            if(this.owner.priceEdit.getText().toString().length() > 0) {
                if(CommonUtils.isValidNumber(this.owner.priceEdit.getText().toString())) {
                    // Flag and checkbox change together, so the next click and the box agree.
                    this.owner.loseEnabled = false;
                    this.owner.loseCheck.setChecked(false);
                    this.owner.loseLayout.setVisibility(View.INVISIBLE);
                    // loseEdit is cleared on close, and the open path never refills it.
                    this.owner.loseEdit.setText(null);
                    this.owner.loseText.setText(null);
                    // Pairs with openInput in the open branch, so the keyboard follows the row.
                    Main.getInstance().closeInput();
                    return;
                }

                // An invalid number while the row is open resets both rows, not just this one, so
                // neither price row stays shown or flagged.
                this.owner.loseLayout.setVisibility(View.INVISIBLE);
                this.owner.winLayout.setVisibility(View.INVISIBLE);
                this.owner.loseCheck.setChecked(false);
                this.owner.winCheck.setChecked(false);
                this.owner.winEnabled = false;
                this.owner.loseEnabled = false;
                CommonUtils.showAlert(Main.getInstance(), "\u4ef7\u683c\u5fc5\u987b\u4e3a\u6570\u5b57\uff0c\u8bf7\u8f93\u5165\u6570\u5b57");
                return;
            }

            // An empty price while the row is open gets the same reset as an invalid number; only
            // the alert text differs.
            this.owner.loseLayout.setVisibility(View.INVISIBLE);
            this.owner.winLayout.setVisibility(View.INVISIBLE);
            this.owner.loseCheck.setChecked(false);
            this.owner.winCheck.setChecked(false);
            this.owner.winEnabled = false;
            this.owner.loseEnabled = false;
            CommonUtils.showAlert(Main.getInstance(), "\u8bf7\u60a8\u8f93\u5165\u4ef7\u683c");
            return;
        }

        // Closed path: the row opens only when priceEdit holds a valid number.
        if(this.owner.priceEdit.getText().toString().length() > 0) {
            if(CommonUtils.isValidNumber(this.owner.priceEdit.getText().toString())) {
                this.owner.loseEnabled = true;
                this.owner.loseCheck.setChecked(true);
                // Every failure branch uses View.INVISIBLE.
                this.owner.loseLayout.setVisibility(View.VISIBLE);
                TextView valueView = this.owner.loseText;
                // The reference text comes from the buy or sell side, chosen by buyFlag.
                String valueText = this.owner.buyFlag ? this.owner.computeLoseValueBuy() : this.owner.computeLoseValueSell();
                // The reference text is filled in before focus moves to loseEdit and the keyboard
                // opens.
                valueView.setText(valueText);
                this.owner.loseEdit.requestFocus();
                Main.getInstance().openInput();
                return;
            }

            // loseEnabled is not reset here because this branch runs only while it is already
            // false.
            this.owner.loseLayout.setVisibility(View.INVISIBLE);
            this.owner.winLayout.setVisibility(View.INVISIBLE);
            this.owner.loseCheck.setChecked(false);
            this.owner.winCheck.setChecked(false);
            this.owner.winEnabled = false;
            CommonUtils.showAlert(Main.getInstance(), "\u4ef7\u683c\u5fc5\u987b\u4e3a\u6570\u5b57\uff0c\u8bf7\u8f93\u5165\u6570\u5b57");
            return;
        }

        // An empty price while the row is closed gets the same reset as an invalid number, with a
        // different alert.
        this.owner.loseLayout.setVisibility(View.INVISIBLE);
        this.owner.winLayout.setVisibility(View.INVISIBLE);
        this.owner.loseCheck.setChecked(false);
        this.owner.winCheck.setChecked(false);
        this.owner.winEnabled = false;
        CommonUtils.showAlert(Main.getInstance(), "\u8bf7\u60a8\u8f93\u5165\u4ef7\u683c");
    }
}
