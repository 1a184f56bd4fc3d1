/*
 * Validates the entrust form when submit is pressed, then either submits directly or asks for
 * confirmation first. The checks form one else-if chain, so only the first failure raises an
 * alert. They cover account state, close permission for the chosen side, the quantity, and the cut
 * and reverse fields when those options are on. Input that passes is range-checked for its
 * combination of options. With confirmEnabled a summary dialog appears whose positive button
 * submits; otherwise EntrustPage.submitOrder runs at once.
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

class OrderSubmitListener implements View.OnClickListener {
    final EntrustPage page;

    OrderSubmitListener(EntrustPage page) {
        this.page = page;
    }

    public void onClick(View v) {
        // All four bounds are parsed before any check, so a missing commodityInfo entry or a
        // non-numeric bound throws before any alert. Entries 17 and 18 bound the cut, and entries
        // 10 and 11 bound the reverse quantity.
        ArrayList meta = (ArrayList) TradeRequestManager.getInstance().commodityInfo.get(page.productCode);
        final double cutLow = Double.valueOf((String) meta.get(17)).doubleValue();
        final double cutHigh = Double.valueOf((String) meta.get(18)).doubleValue();
        final double reverseLow = Double.valueOf((String) meta.get(10)).doubleValue();
        final double reverseHigh = Double.valueOf((String) meta.get(11)).doubleValue();
        StringBuffer sb;
        // Only account state "N" passes; any other value, including null, raises the alert.
        if (!"N".equals(Main.getInstance().getAccountState())) {
            CommonUtils.showAlert(Main.getInstance(), "您的账户状态处于非正常状态  请确认账户状态");
        } else if (page.buySide && ((String) ((HashMap) TradeRequestManager.getInstance()
                .quoteDetailMap.get(page.productCode)).get("B_L_P")).equals("0")) {
            // Reached when the product's B_L_P flag is "0" on the buy side; S_L_P plays the same
            // role for sell below. A product absent from quoteDetailMap throws instead of
            // alerting.
            CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品买入市平权限");
        } else if (!page.buySide && ((String) ((HashMap) TradeRequestManager.getInstance()
                .quoteDetailMap.get(page.productCode)).get("S_L_P")).equals("0")) {
            CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品卖出市平权限");
        } else if (page.numberInput.getText().toString().length() <= 0) {
            CommonUtils.showAlert(Main.getInstance(), "手数不能为空");
        } else if (!CommonUtils.isValidNumber(page.numberInput.getText().toString())
                || page.numberInput.getText().toString().contains(".")) {
            // A quantity that passes isValidNumber but contains a dot, such as "1.5", is rejected
            // as not an integer.
            CommonUtils.showAlert(Main.getInstance(), "数量必须为整数");
        } else if (page.cutEnabled && page.cutsInput.getText().toString().length() <= 0) {
            // The cut checks apply only when cutEnabled: an empty field, a non-number or one
            // containing a dot each raises an alert. The reverse field gets the same three checks
            // when reverseEnabled.
            CommonUtils.showAlert(Main.getInstance(), "点差不能为空");
        } else if (page.cutEnabled && !CommonUtils.isValidNumber(page.cutsInput.getText().toString())) {
            CommonUtils.showAlert(Main.getInstance(), "点差必须为数字");
        } else if (page.cutEnabled && page.cutsInput.getText().toString().contains(".")) {
            CommonUtils.showAlert(Main.getInstance(), "点差必须为数字");
        } else if (page.reverseEnabled && page.reverseInput.getText().toString().length() <= 0) {
            CommonUtils.showAlert(Main.getInstance(), "反手建仓数量不能为空");
        } else if (page.reverseEnabled && !CommonUtils.isValidNumber(page.reverseInput.getText().toString())) {
            CommonUtils.showAlert(Main.getInstance(), "反手建仓的数量必须为整数");
        } else if (page.reverseEnabled && page.reverseInput.getText().toString().contains(".")) {
            CommonUtils.showAlert(Main.getInstance(), "反手建仓的数量必须为整数");
        } else if (page.reverseEnabled && !page.cutEnabled) {
            // Reverse only: the quantity must lie within reverseLow..reverseHigh inclusive. With
            // bounds 1 and 50, an entry of 60 alerts with "(1~50)", because the bounds are cast to
            // int for display.
            page.reverseQty = Double.parseDouble(page.reverseInput.getText().toString());
            if (page.reverseQty < reverseLow || page.reverseQty > reverseHigh) {
                sb = new StringBuffer();
                sb.append("反手建仓请输入范围(").append((int) reverseLow).append("~")
                        .append((int) reverseHigh).append(")").append("内的数");
                CommonUtils.showAlert(Main.getInstance(), sb.toString());
            } else if (page.confirmEnabled) {
                // The summary lists product name and code, the shown price and the quantity. The
                // direction is always labelled 平仓 followed by the side.
                sb = new StringBuffer();
                sb.append("商品:").append(page.productName).append("[")
                        .append(page.productCode).append("]").append("\n");
                sb.append("商品价格:").append(page.priceView.getText()).append("\n");
                sb.append("商品数量:").append(page.numberInput.getText()).append("\n");
                sb.append("买卖方向:").append("平仓").append(page.buySide ? "买入" : "卖出").append("\n");
                if (page.reverseEnabled)
                    sb.append("反手建仓数量:").append(page.reverseInput.getText()).append("\n");
                sb.append("确认下单吗？");
                // Double-click guard shared through EntrustPage.lastClickTime. If the last dialog
                // appeared at 1000 ms, a click at 1300 does nothing and one at 1401 shows the
                // dialog.
                long found = System.currentTimeMillis();
                if (found - EntrustPage.lastClickTime > 400L) {
                    EntrustPage.lastClickTime = found;
                    new AlertDialog.Builder(Main.getInstance()).setTitle("订单信息").setMessage(sb.toString())
                            .setPositiveButton(R.string.midalin_v2_confirm, new OrderConfirmListener(this))
                            .setNegativeButton(R.string.midalin_v2_cancel, null).show();
                }
            } else
                page.submitOrder();
        } else if (page.cutEnabled && !page.reverseEnabled) {
            // Cut only: the cut must lie within cutLow..cutHigh inclusive. These bounds print as
            // doubles, so bounds 0 and 5 show as "(0.0~5.0)".
            page.cutPrice = Double.parseDouble(page.cutsInput.getText().toString());
            if (page.cutPrice < cutLow || page.cutPrice > cutHigh) {
                sb = new StringBuffer();
                sb.append("成交价和报价的最大点差请输入范围(").append(cutLow).append("~").append(cutHigh)
                        .append(")").append("内的数");
                CommonUtils.showAlert(Main.getInstance(), sb.toString());
            } else if (page.confirmEnabled) {
                sb = new StringBuffer();
                sb.append("商品:").append(page.productName).append("[")
                        .append(page.productCode).append("]").append("\n");
                sb.append("商品价格:").append(page.priceView.getText()).append("\n");
                sb.append("商品数量:").append(page.numberInput.getText()).append("\n");
                sb.append("买卖方向:").append("平仓").append(page.buySide ? "买入" : "卖出").append("\n");
                if (page.reverseEnabled)
                    sb.append("反手建仓数量:").append(page.reverseInput.getText()).append("\n");
                sb.append("确认下单吗？");
                long found = System.currentTimeMillis();
                if (found - EntrustPage.lastClickTime > 400L) {
                    EntrustPage.lastClickTime = found;
                    // Here the positive button hands off to DismissRefreshOnClickListener instead
                    // of OrderConfirmListener.
                    new AlertDialog.Builder(Main.getInstance()).setTitle("订单信息").setMessage(sb.toString())
                            .setPositiveButton(R.string.midalin_v2_confirm, new DismissRefreshOnClickListener(this))
                            .setNegativeButton(R.string.midalin_v2_cancel, null).show();
                }
            } else
                page.submitOrder();
        } else if (page.cutEnabled && page.reverseEnabled) {
            // Both options on: both fields are parsed first, then the reverse range is checked
            // before the cut range. If both are out of range, only the reverse alert shows.
            page.reverseQty = Double.parseDouble(page.reverseInput.getText().toString());
            page.cutPrice = Double.parseDouble(page.cutsInput.getText().toString());
            if (page.reverseQty < reverseLow || page.reverseQty > reverseHigh) {
                sb = new StringBuffer();
                sb.append("反手建仓请输入范围(").append((int) reverseLow).append("~")
                        .append((int) reverseHigh).append(")").append("内的数");
                CommonUtils.showAlert(Main.getInstance(), sb.toString());
            } else if (page.cutPrice < cutLow || page.cutPrice > cutHigh) {
                sb = new StringBuffer();
                sb.append("成交价和报价的最大点差请输入范围(").append(cutLow).append("~").append(cutHigh)
                        .append(")").append("内的数");
                CommonUtils.showAlert(Main.getInstance(), sb.toString());
            } else if (page.confirmEnabled) {
                sb = new StringBuffer();
                sb.append("商品:").append(page.productName).append("[")
                        .append(page.productCode).append("]").append("\n");
                sb.append("商品价格:").append(page.priceView.getText()).append("\n");
                sb.append("商品数量:").append(page.numberInput.getText()).append("\n");
                sb.append("买卖方向:").append("平仓").append(page.buySide ? "买入" : "卖出").append("\n");
                if (page.reverseEnabled)
                    sb.append("反手建仓数量:").append(page.reverseInput.getText()).append("\n");
                sb.append("确认下单吗？");
                long found = System.currentTimeMillis();
                if (found - EntrustPage.lastClickTime > 400L) {
                    EntrustPage.lastClickTime = found;
                    // Here the positive button hands off to DismissReloadOnClickListener.
                    new AlertDialog.Builder(Main.getInstance()).setTitle("订单信息").setMessage(sb.toString())
                            .setPositiveButton(R.string.midalin_v2_confirm, new DismissReloadOnClickListener(this))
                            .setNegativeButton(R.string.midalin_v2_cancel, null).show();
                }
            } else
                page.submitOrder();
        } else if (page.confirmEnabled) {
            // Neither option on, so no range checks run. With confirmEnabled the summary dialog,
            // under the same 400 ms guard, uses DismissUpdateOnClickListener; otherwise the order
            // is submitted straight away.
            sb = new StringBuffer();
            sb.append("商品:").append(page.productName).append("[")
                    .append(page.productCode).append("]").append("\n");
            sb.append("商品价格:").append(page.priceView.getText()).append("\n");
            sb.append("商品数量:").append(page.numberInput.getText()).append("\n");
            sb.append("买卖方向:").append("平仓").append(page.buySide ? "买入" : "卖出").append("\n");
            if (page.reverseEnabled)
                sb.append("反手建仓数量:").append(page.reverseInput.getText()).append("\n");
            sb.append("确认下单吗？");
            long found = System.currentTimeMillis();
            if (found - EntrustPage.lastClickTime > 400L) {
                EntrustPage.lastClickTime = found;
                new AlertDialog.Builder(Main.getInstance()).setTitle("订单信息").setMessage(sb.toString())
                        .setPositiveButton(R.string.midalin_v2_confirm, new DismissUpdateOnClickListener(this))
                        .setNegativeButton(R.string.midalin_v2_cancel, null).show();
            }
        } else
            page.submitOrder();
    }
}
