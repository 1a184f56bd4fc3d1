package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.util.CommonUtils;

/**
 * Toggles the alternate price row, driven by the panel's altPriceEntryActive flag.
 */
class AltPriceEntryToggleListener implements View.OnClickListener {
    final OrderPanel owner;

    AltPriceEntryToggleListener(OrderPanel panel) {
        super();
        this.owner = panel;
    }

    public void onClick(View view) {
        if(this.owner.altPriceEntryActive) {
            // Validation reads priceInput, the same field the other toggle checks, not
            // altPriceField. An empty or non-numeric value clears both rows and both checkboxes.
            if(this.owner.priceInput.getText().toString().length() > 0) {
                if(CommonUtils.isValidNumber(this.owner.priceInput.getText().toString())) {
                    this.owner.altPriceEntryActive = false;
                    this.owner.altPriceCheck.setChecked(false);
                    this.owner.altPriceRow.setVisibility(4);
                    // altPriceField is cleared on close, and the open path never refills it.
                    this.owner.altPriceField.setText(null);
                    this.owner.altPriceValueText.setText(null);
                    Main.getInstance().closeInput();
                    return;
                }

                this.owner.altPriceRow.setVisibility(4);
                this.owner.priceRow.setVisibility(4);
                this.owner.altPriceCheck.setChecked(false);
                this.owner.priceCheck.setChecked(false);
                CommonUtils.showAlert(Main.getInstance(), "\u4ef7\u683c\u5fc5\u987b\u4e3a\u6570\u5b57\uff0c\u8bf7\u8f93\u5165\u6570\u5b57");
                return;
            }

            this.owner.altPriceRow.setVisibility(4);
            this.owner.priceRow.setVisibility(4);
            this.owner.altPriceCheck.setChecked(false);
            this.owner.priceCheck.setChecked(false);
            CommonUtils.showAlert(Main.getInstance(), "\u8bf7\u60a8\u8f93\u5165\u4ef7\u683c");
            return;
        }

        if(this.owner.priceInput.getText().toString().length() > 0) {
            if(CommonUtils.isValidNumber(this.owner.priceInput.getText().toString())) {
                this.owner.altPriceEntryActive = true;
                this.owner.altPriceCheck.setChecked(true);
                // 0 is View.VISIBLE. Every failure branch uses 4, View.INVISIBLE.
                this.owner.altPriceRow.setVisibility(0);
                TextView valueView = this.owner.altPriceValueText;
                // The reference text comes from the buy or sell side, chosen by useBuyPrice.
                String valueText = this.owner.useBuyPrice ? this.owner.buyPriceAltText() : this.owner.sellPriceAltText();
                valueView.setText(valueText);
                this.owner.altPriceField.requestFocus();
                Main.getInstance().openInput();
                return;
            }

            this.owner.altPriceRow.setVisibility(4);
            this.owner.priceRow.setVisibility(4);
            this.owner.altPriceCheck.setChecked(false);
            this.owner.priceCheck.setChecked(false);
            CommonUtils.showAlert(Main.getInstance(), "\u4ef7\u683c\u5fc5\u987b\u4e3a\u6570\u5b57\uff0c\u8bf7\u8f93\u5165\u6570\u5b57");
            return;
        }

        this.owner.altPriceRow.setVisibility(4);
        this.owner.priceRow.setVisibility(4);
        this.owner.altPriceCheck.setChecked(false);
        this.owner.priceCheck.setChecked(false);
        CommonUtils.showAlert(Main.getInstance(), "\u8bf7\u60a8\u8f93\u5165\u4ef7\u683c");
    }
}
