package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.util.CommonUtils;

/**
 * Toggles the price row of the owning panel. The panel's winEnabled flag decides the
 * direction of a click, not the checkbox state.
 */
class PriceEntryToggleListener implements View.OnClickListener {
    final OrderPanel owner;

    PriceEntryToggleListener(OrderPanel panel) {
        super();
        this.owner = panel;
    }

    public void onClick(View view) {
        // Both directions first require priceEdit to be non-empty and a valid number. On failure,
        // both price rows are hidden and both checkboxes cleared.
        if(this.owner.winEnabled) {
            if(this.owner.priceEdit.getText().toString().length() > 0) {
                if(CommonUtils.isValidNumber(this.owner.priceEdit.getText().toString())) {
                    this.owner.winEnabled = false;
                    this.owner.winCheck.setChecked(false);
                    // View.INVISIBLE keeps the row's layout space.
                    this.owner.winLayout.setVisibility(View.INVISIBLE);
                    this.owner.winText.setText(null);
                    // winEdit is cleared here, and the open path never sets it, so it starts
                    // empty when the row is shown again.
                    this.owner.winEdit.setText(null);
                    Main.getInstance().closeInput();
                    return;
                }

                this.owner.loseLayout.setVisibility(View.INVISIBLE);
                this.owner.winLayout.setVisibility(View.INVISIBLE);
                this.owner.loseCheck.setChecked(false);
                this.owner.winCheck.setChecked(false);
                this.owner.winEnabled = false;
                this.owner.loseEnabled = false;
                CommonUtils.showAlert(Main.getInstance(), "\u4ef7\u683c\u5fc5\u987b\u4e3a\u6570\u5b57\uff0c\u8bf7\u8f93\u5165\u6570\u5b57");
                return;
            }

            this.owner.loseLayout.setVisibility(View.INVISIBLE);
            this.owner.winLayout.setVisibility(View.INVISIBLE);
            this.owner.loseCheck.setChecked(false);
            this.owner.winCheck.setChecked(false);
            this.owner.winEnabled = false;
            this.owner.loseEnabled = false;
            CommonUtils.showAlert(Main.getInstance(), "\u8bf7\u60a8\u8f93\u5165\u4ef7\u683c");
            return;
        }

        if(this.owner.priceEdit.getText().toString().length() > 0) {
            if(CommonUtils.isValidNumber(this.owner.priceEdit.getText().toString())) {
                this.owner.winEnabled = true;
                this.owner.winCheck.setChecked(true);
                this.owner.winLayout.setVisibility(View.VISIBLE);
                TextView valueView = this.owner.winText;
                // The reference text comes from the buy or sell side, chosen by buyFlag.
                String valueText = this.owner.buyFlag ? this.owner.computeWinValueBuy() : this.owner.computeWinValueSell();
                valueView.setText(valueText);
                this.owner.winEdit.requestFocus();
                Main.getInstance().openInput();
                return;
            }

            this.owner.loseLayout.setVisibility(View.INVISIBLE);
            this.owner.winLayout.setVisibility(View.INVISIBLE);
            this.owner.loseCheck.setChecked(false);
            this.owner.winCheck.setChecked(false);
            this.owner.loseEnabled = false;
            CommonUtils.showAlert(Main.getInstance(), "\u4ef7\u683c\u5fc5\u987b\u4e3a\u6570\u5b57\uff0c\u8bf7\u8f93\u5165\u6570\u5b57");
            return;
        }

        this.owner.loseLayout.setVisibility(View.INVISIBLE);
        this.owner.winLayout.setVisibility(View.INVISIBLE);
        this.owner.loseCheck.setChecked(false);
        this.owner.winCheck.setChecked(false);
        this.owner.loseEnabled = false;
        CommonUtils.showAlert(Main.getInstance(), "\u8bf7\u60a8\u8f93\u5165\u4ef7\u683c");
    }
}
