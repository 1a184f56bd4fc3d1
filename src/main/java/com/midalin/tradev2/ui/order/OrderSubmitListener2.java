/*
 * Validates the OrderPanel form, then places the order either at once or after a confirmation
 * dialog. The checks run in a fixed order, and each failure shows an alert and returns. The
 * account state must be "N". Commodity row fields 10 and 11 must not both be "0". The quote detail
 * map must allow the chosen side. The quantity must be a whole number. With useCustomCut, the
 * slippage must be a whole number inside the commodity's range. An order that passes reaches
 * submitBuild on the panel.
 */
package com.midalin.tradev2.ui.order;

import android.app.AlertDialog;
import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

class OrderSubmitListener2 implements View.OnClickListener {
    final OrderPanel owner;

    OrderSubmitListener2(OrderPanel panel) {
        super();
        this.owner = panel;
    }

    public void onClick(View view) {
        // Slippage bounds come from the commodityInfo row for stuffCode: index 17 is the minimum
        // and index 18 the maximum, both stored as strings. They are parsed before any check runs.
        ArrayList row = (ArrayList) TradeRequestManager.getInstance().commodityInfo.get(this.owner.stuffCode);
        double minSlippage = Double.valueOf((String) row.get(17));
        row = (ArrayList) TradeRequestManager.getInstance().commodityInfo.get(this.owner.stuffCode);
        double maxSlippage = Double.valueOf((String) row.get(18));
        // Only the state "N" may trade. Because the literal is the receiver, a null state also
        // fails this check instead of throwing.
        if(!"N".equals(Main.getInstance().getAccountState())) {
            CommonUtils.showAlert(Main.getInstance(), "\u60a8\u7684\u8d26\u6237\u5904\u4e8e\u975e\u6b63\u5e38\u72b6\u6001\uff0c\u8bf7\u786e\u8ba4\u8d26\u6237\u72b6\u6001\uff01\u5982\u679c\u786e\u8ba4\u72b6\u6001\u6b63\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u91cd\u8bd5\uff01");
            return;
        }

        row = (ArrayList) TradeRequestManager.getInstance().commodityInfo.get(this.owner.stuffCode);
        // The order is blocked only when both field 10 and field 11 are "0"; a non-zero value in
        // either lets it continue.
        if(((String) row.get(10)).equals("0")) {
            row = (ArrayList) TradeRequestManager.getInstance().commodityInfo.get(this.owner.stuffCode);
            if(((String) row.get(11)).equals("0")) {
                CommonUtils.showAlert(Main.getInstance(), "\u60a8\u7684\u53ef\u4ea4\u6613\u624b\u6570\u4e3a0\uff0c\u8bf7\u786e\u8ba4\u8d26\u6237\u72b6\u6001\uff01\u5982\u786e\u8ba4\u8d26\u6237\u72b6\u6001\u6b63\u5e38\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u91cd\u8bd5\uff01");
                return;
            }
        }

        // Buys read key B_O_P and sells read S_O_P from this commodity's quote detail map; a value
        // of "0" blocks that side.
        if((this.owner.isBuy) && (((String) ((HashMap) TradeRequestManager.getInstance().quoteDetailMap.get(this.owner.stuffCode)).get("B_O_P")).equals("0"))) {
            CommonUtils.showAlert(Main.getInstance(), "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u6b64\u5546\u54c1\u4e70\u5165\u5e02\u5efa\u6743\u9650 ");
            return;
        }

        if((!this.owner.isBuy) && (((String) ((HashMap) TradeRequestManager.getInstance().quoteDetailMap.get(this.owner.stuffCode)).get("S_O_P")).equals("0"))) {
            CommonUtils.showAlert(Main.getInstance(), "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u6ca1\u6709\u6b64\u5546\u54c1\u5356\u51fa\u5e02\u5efa\u6743\u9650 ");
            return;
        }

        // An empty quantity gets its own alert before the number check runs.
        if(this.owner.firstNumberEdit.getText().toString().length() <= 0) {
            CommonUtils.showAlert(Main.getInstance(), "\u624b\u6570\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        // The quantity must parse as a number and contain no decimal point. For example, "5"
        // passes, while "5.0" falls through to the whole-number alert at the end.
        if((CommonUtils.isValidNumber(this.owner.firstNumberEdit.getText().toString())) && (!this.owner.firstNumberEdit.getText().toString().contains("."))) {
            // All slippage checks apply only when useCustomCut is set.
            if((this.owner.useCustomCut) && (!CommonUtils.isValidNumber(this.owner.cutsEdit.getText().toString()))) {
                CommonUtils.showAlert(Main.getInstance(), "\u70b9\u5dee\u5fc5\u987b\u4e3a\u6574\u6570");
                return;
            }

            // A valid number with a decimal point is rejected: "3" passes and "3.5" fails.
            if((this.owner.useCustomCut) && (this.owner.cutsEdit.getText().toString().contains("."))) {
                CommonUtils.showAlert(Main.getInstance(), "\u70b9\u5dee\u5fc5\u987b\u4e3a\u6574\u6570");
                return;
            }

            // The range is inclusive. With a minimum of 0 and a maximum of 50, a cut of 50 passes,
            // and 51 shows this alert with both bounds in its text.
            if((this.owner.useCustomCut) && ((Double.valueOf(this.owner.cutsEdit.getText().toString()).doubleValue() < minSlippage) || (Double.valueOf(this.owner.cutsEdit.getText().toString()).doubleValue() > maxSlippage))) {
                StringBuffer message = new StringBuffer();
                message.append("\u6210\u4ea4\u4ef7\u548c\u62a5\u4ef7\u7684\u6700\u5927\u70b9\u5dee\u8bf7\u8f93\u5165\u8303\u56f4(").append(minSlippage).append("~").append(maxSlippage).append(")").append("\u5185\u7684\u6570");
                CommonUtils.showAlert(Main.getInstance(), message.toString());
                return;
            }

            // The summary lists name and code, the displayed price, the quantity and the
            // direction, with the direction chosen by isBuy.
            if(this.owner.firstConfirmed) {
                StringBuffer message = new StringBuffer();
                message.append("\u5546\u54c1\uff1a").append(this.owner.metalName).append("[").append(this.owner.stuffCode).append("]").append("\n");
                message.append("\u5546\u54c1\u4ef7\u683c\uff1a").append(this.owner.priceText.getText()).append("\n");
                message.append("\u5546\u54c1\u6570\u91cf\uff1a").append(this.owner.firstNumberEdit.getText()).append("\n");
                message.append("\u4e70\u5356\u65b9\u5411\uff1a").append("\u5efa\u4ed3").append((!this.owner.isBuy ? "\u5356\u51fa" : "\u4e70\u5165")).append("\n");
                message.append("\u786e\u8ba4\u4e0b\u5355\u5417\uff1f");
                // lastSubmitTime is static on OrderPanel, so every panel shares the 400 ms window.
                long now = System.currentTimeMillis();
                // Ignore repeated taps within 400 ms so only one dialog opens
                if(now - OrderPanel.lastSubmitTime > 400) {
                    OrderPanel.lastSubmitTime = now;
                    // Both confirm listeners call submitBuild. useCustomCut only picks which one
                    // is attached.
                    new AlertDialog.Builder(Main.getInstance()).setTitle("\u8ba2\u5355\u4fe1\u606f").setMessage(message.toString()).setPositiveButton(R.string.midalin_v2_confirm, this.owner.useCustomCut ? new OrderDialogConfirmListener(this) : new OrderDialogConfirmAltListener(this)).setNegativeButton(R.string.midalin_v2_cancel, null).show();
                    return;
                }

                // A tap inside the window does nothing: no dialog opens and no order is placed.
                return;
            }

            // Without firstConfirmed, the order is placed at once.
            this.owner.submitBuild();
            return;
        }

        // Reached when the quantity is not a number or contains a decimal point.
        CommonUtils.showAlert(Main.getInstance(), "\u624b\u6570\u5fc5\u987b\u4e3a\u6574\u6570");
    }
}
