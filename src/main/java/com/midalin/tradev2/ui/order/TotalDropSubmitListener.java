/*
 * Handles the submit tap of a TotalDropView panel. It reads the product's back-build and spread
 * bounds, then refuses the order if the account state is not N or the side lacks its permission
 * flag. Next it validates the quantity and each enabled option in turn, alerting on the first
 * failure. An order that passes goes straight to panel.submitOrder, or, when isSubmitting is set,
 * into a summary dialog whose positive button gets one of four listener classes, chosen by which
 * options are on. A static 400 ms stamp on TotalDropView keeps rapid taps from stacking dialogs.
 */
package com.midalin.tradev2.ui.order;

import android.app.AlertDialog;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/** 下单 submit */
class TotalDropSubmitListener implements android.view.View.OnClickListener {
    /**
     * The panel whose inputs, option flags and submitOrder this listener reads and drives.
     */
    final TotalDropView panel;

    TotalDropSubmitListener(TotalDropView panel) {
        this.panel = panel;
    }

    /**
     * Each tap ends in at most one outcome: an alert, a summary dialog, a direct panel.submitOrder
     * call, or nothing when the 400 ms stamp swallows a dialog.
     */
    @Override
    public void onClick(android.view.View v) {
        // Precondition: commodityInfo holds a list for productCode with numeric strings at 10, 11,
        // 17 and 18. All four are read before any check runs.
        double lowCons =
                Double.valueOf(
                        (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                                .get(panel.productCode)).get(17));
        double highCons =
                Double.valueOf(
                        (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                                .get(panel.productCode)).get(18));
        // Indices 10 and 11 bound the back-build value kept in priceLow, while 17 and 18 bound the
        // spread value kept in priceHigh. A missing list or a non-numeric entry throws here,
        // before any alert, even for an order with no options.
        double lowPos =
                Double.valueOf(
                        (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                                .get(panel.productCode)).get(10));
        double highPos =
                Double.valueOf(
                        (String) ((ArrayList) TradeRequestManager.getInstance().commodityInfo
                                .get(panel.productCode)).get(11));

        // Only state "N" may trade; any other value, null included, stops here before the quantity
        // is looked at.
        String accountState = Main.getInstance().getAccountState();
        if (!"N".equals(accountState)) {
            // Only the alert happens on this path; no panel field changes.
            CommonUtils.showAlert(Main.getInstance(), "您的账户状态处于非正常状态  请确认账户状态");
            return;
        } else if (panel.isBuy) {
            // Precondition: quoteDetailMap holds a map for productCode with a B_L_P entry, since a
            // missing entry makes equals throw. Only the exact string "0" blocks the buy; any
            // other value lets the order continue.
            if (((HashMap) TradeRequestManager.getInstance().quoteDetailMap
                            .get(panel.productCode)).get("B_L_P")
                    .equals("0")) {
                CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品买入市平权限");
                return;
            }
        } else if (((HashMap) TradeRequestManager.getInstance().quoteDetailMap
                        .get(panel.productCode)).get("S_L_P")
                .equals("0")) {
            // Sell-side counterpart keyed on S_L_P; which key is used depends only on panel.isBuy
            // at tap time.
            CommonUtils.showAlert(Main.getInstance(), "对不起，您没有此商品卖出市平权限");
            return;
        }

        // Checks run in order and only the first failure is alerted. The branches below run only
        // when every earlier check passed.
        if (panel.numberEdit.getText().toString().length() <= 0) {
            // An empty field is caught first, so an empty string never reaches isValidNumber.
            CommonUtils.showAlert(Main.getInstance(), "手数不能为空");
        } else if (!(CommonUtils.isValidNumber(panel.numberEdit.getText().toString())
                && !panel.numberEdit.getText().toString().contains("."))) {
            // Needs both isValidNumber and no decimal point, so "3.0" stops here even if
            // isValidNumber accepts it.
            CommonUtils.showAlert(Main.getInstance(), "数量必须为整数");
        } else if (panel.pointCutEnabled
                && panel.cutsEdit.getText().toString().length() <= 0) {
            // The spread and back-build checks apply only to an enabled option; text left in a
            // disabled option's field is never read.
            CommonUtils.showAlert(Main.getInstance(), "点差不能为空");
        } else if (panel.pointCutEnabled
                && !CommonUtils.isValidNumber(panel.cutsEdit.getText().toString())) {
            // A non-number stops here and a number with a decimal point stops at the next check,
            // both with the same alert text.
            CommonUtils.showAlert(Main.getInstance(), "点差必须为整数");
        } else if (panel.pointCutEnabled
                && panel.cutsEdit.getText().toString().contains(".")) {
            CommonUtils.showAlert(Main.getInstance(), "点差必须为整数");
        } else if (panel.backBuildEnabled
                && panel.backBuildEdit.getText().toString().length() <= 0) {
            // Back-build input follows the same three-step pattern as the spread: empty, not a
            // number, then a decimal point.
            CommonUtils.showAlert(Main.getInstance(), "反手建仓数量不能为空");
        } else if (panel.backBuildEnabled
                && !CommonUtils
                        .isValidNumber(panel.backBuildEdit.getText().toString())) {
            // A non-number and a decimal value give the same alert text, from two separate checks.
            CommonUtils.showAlert(Main.getInstance(), "反手建仓的数量必须为数字");
        } else if (panel.backBuildEnabled
                && panel.backBuildEdit.getText().toString().contains(".")) {
            CommonUtils.showAlert(Main.getInstance(), "反手建仓的数量必须为数字");
        } else if (panel.backBuildEnabled && !panel.pointCutEnabled) {
            // Stored on the panel before the range check, so priceLow keeps an out-of-range value
            // when the check fails.
            panel.priceLow =
                    Double.parseDouble(panel.backBuildEdit.getText().toString());
            // The range is inclusive. The bounds are shown cast to int, so with lowPos 1.0 and
            // highPos 100.0 the alert reads (1~100), and 1.5 would show as 1.
            if (panel.priceLow < lowPos || panel.priceLow > highPos) {
                StringBuffer rangeMessage = new StringBuffer();

                CommonUtils.showAlert(
                        Main.getInstance(),
                        rangeMessage
                                .append("反手建仓请输入范围(")
                                .append(((int) lowPos))
                                .append("~")
                                .append(((int) highPos))
                                .append(")")
                                .append("内的数")
                                .toString());
                // Returning here leaves lastConfirmTime unchanged, so a corrected tap right after
                // can open the dialog at once.
                return;
            }
            // With the confirm checkbox off, the order goes straight to submitOrder with no
            // dialog.
            if (panel.isSubmitting) {
                // The summary lines are joined with "\n" and end with the question line; no spread
                // value is listed in this or any other branch's summary.
                StringBuffer confirmMessage = new StringBuffer();
                confirmMessage
                        .append("商品：")
                        .append(panel.metalName)
                        .append("[")
                        .append(panel.productCode)
                        .append("]");
                confirmMessage.append("\n");
                // The price is what priceText shows at tap time, not a value from the quote maps.
                confirmMessage.append("商品价格：").append(panel.priceText.getText());
                confirmMessage.append("\n");
                // The quantity appears as typed in numberEdit, not as a parsed number.
                confirmMessage.append("商品数量：").append(panel.numberEdit.getText());
                confirmMessage.append("\n");
                // "平仓" and the direction are joined with no separator, e.g. "平仓买入".
                confirmMessage.append("买卖方向：").append("平仓");
                String direction =
                        panel.isBuy
                                ? "买入"
                                : "卖出";
                confirmMessage.append(direction);
                confirmMessage.append("\n");
                // The back-build quantity appears as typed in backBuildEdit, not as the parsed
                // priceLow.
                confirmMessage.append("反手建仓数量：")
                        .append(panel.backBuildEdit.getText());
                confirmMessage.append("\n");

                confirmMessage.append("确认下单吗？");
                // 400 ms debounce on a static shared by all panels. If a dialog opened at t=1000,
                // a tap at 1300 shows nothing, while one at 1401 opens a new dialog.
                long now = System.currentTimeMillis();
                if (now - TotalDropView.lastConfirmTime > 400) {
                    TotalDropView.lastConfirmTime = now;

                    // Only the positive button submits. Cancel has a null listener, so it just
                    // closes the dialog.
                    new AlertDialog.Builder(Main.getInstance())
                        .setTitle("订单信息")
                        .setMessage(confirmMessage.toString())
                        .setPositiveButton(
                                R.string.midalin_v2_confirm,
                                new OrderConfirmFirstListener(this))
                        .setNegativeButton(R.string.midalin_v2_cancel, null)
                        .show();
                }
            } else {
                // Confirm off: the order is sent at once, with no summary and no debounce, since
                // the stamp only gates dialogs.
                panel.submitOrder();
            }
        } else if (panel.pointCutEnabled && !panel.backBuildEnabled) {
            // Spread-only branch: the spread is stored in priceHigh before its range check, and
            // priceLow is not touched here.
            panel.priceHigh =
                    Double.parseDouble(panel.cutsEdit.getText().toString());
            // Unlike the back-build message, these bounds print as doubles, e.g. (0.0~50.0).
            if (panel.priceHigh < lowCons || panel.priceHigh > highCons) {
                StringBuffer rangeMessage = new StringBuffer();
                CommonUtils.showAlert(
                        Main.getInstance(),
                        rangeMessage
                                .append("成交价和报价的最大差点请输入范围(")
                                .append(lowCons)
                                .append("~")
                                .append(highCons)
                                .append(")")
                                .append("内的数")
                                .toString());
                return;
            }
            // Same dialog flow as the back-build branch, but the positive button gets
            // OrderConfirmSecondListener.
            if (panel.isSubmitting) {
                StringBuffer confirmMessage = new StringBuffer();
                confirmMessage
                        .append("商品：")
                        .append(panel.metalName)
                        .append("[")
                        .append(panel.productCode)
                        .append("]");
                confirmMessage.append("\n");
                confirmMessage.append("商品价格：").append(panel.priceText.getText());
                confirmMessage.append("\n");
                confirmMessage.append("商品数量：").append(panel.numberEdit.getText());
                confirmMessage.append("\n");
                confirmMessage.append("买卖方向：").append("平仓");
                String direction =
                        panel.isBuy
                                ? "买入"
                                : "卖出";
                confirmMessage.append(direction);
                confirmMessage.append("\n");
                if (panel.backBuildEnabled) {
                    confirmMessage.append("反手建仓数量：")
                            .append(panel.backBuildEdit.getText());
                    confirmMessage.append("\n");
                }

                confirmMessage.append("确认下单吗？");
                long now = System.currentTimeMillis();
                if (now - TotalDropView.lastConfirmTime > 400) {
                    // The stamp is shared with the other three dialog paths, so a dialog from one
                    // branch also blocks another branch's dialog for 400 ms.
                    TotalDropView.lastConfirmTime = now;

                    new AlertDialog.Builder(Main.getInstance())
                        .setTitle("订单信息")
                        .setMessage(confirmMessage.toString())
                        .setPositiveButton(
                                R.string.midalin_v2_confirm,
                                new OrderConfirmSecondListener(this))
                        .setNegativeButton(R.string.midalin_v2_cancel, null)
                        .show();
                }
            } else {
                panel.submitOrder();
            }
        } else if (panel.pointCutEnabled && panel.backBuildEnabled) {
            // Both values are parsed first. The back-build range is checked before the spread
            // range, so when both are out of range only the back-build alert shows.
            panel.priceLow =
                    Double.parseDouble(panel.backBuildEdit.getText().toString());
            panel.priceHigh =
                    Double.parseDouble(panel.cutsEdit.getText().toString());
            if (panel.priceLow < lowPos || panel.priceLow > highPos) {
                StringBuffer rangeMessage = new StringBuffer();
                CommonUtils.showAlert(
                        Main.getInstance(),
                        rangeMessage
                                .append("反手建仓请输入范围(")
                                .append(((int) lowPos))
                                .append("~")
                                .append(((int) highPos))
                                .append(")")
                                .append("内的数")
                                .toString());
                return;
            }
            // Reached only with the back-build value in range. A spread failure here still leaves
            // both priceLow and priceHigh updated; e.g. with lowCons 0.0 and highCons 50.0, a
            // spread of 50 passes and 51 alerts.
            if (panel.priceHigh < lowCons || panel.priceHigh > highCons) {
                StringBuffer rangeMessage = new StringBuffer();
                CommonUtils.showAlert(
                        Main.getInstance(),
                        rangeMessage
                                .append("成交价和报价的最大差点请输入范围(")
                                .append(lowCons)
                                .append("~")
                                .append(highCons)
                                .append(")")
                                .append("内的数")
                                .toString());
                return;
            }
            // This summary always carries the back-build line, and its positive button gets
            // OrderConfirmThirdListener.
            if (panel.isSubmitting) {
                StringBuffer confirmMessage = new StringBuffer();
                confirmMessage
                        .append("商品：")
                        .append(panel.metalName)
                        .append("[")
                        .append(panel.productCode)
                        .append("]");
                confirmMessage.append("\n");
                confirmMessage.append("商品价格：").append(panel.priceText.getText());
                confirmMessage.append("\n");
                confirmMessage.append("商品数量：").append(panel.numberEdit.getText());
                confirmMessage.append("\n");
                confirmMessage.append("买卖方向：").append("平仓");
                String direction =
                        panel.isBuy
                                ? "买入"
                                : "卖出";
                confirmMessage.append(direction);
                confirmMessage.append("\n");
                confirmMessage.append("反手建仓数量：")
                        .append(panel.backBuildEdit.getText());
                confirmMessage.append("\n");

                confirmMessage.append("确认下单吗？");
                long now = System.currentTimeMillis();
                if (now - TotalDropView.lastConfirmTime > 400) {
                    TotalDropView.lastConfirmTime = now;

                    new AlertDialog.Builder(Main.getInstance())
                        .setTitle("订单信息")
                        .setMessage(confirmMessage.toString())
                        .setPositiveButton(
                                R.string.midalin_v2_confirm,
                                new OrderConfirmThirdListener(this))
                        .setNegativeButton(R.string.midalin_v2_cancel, null)
                        .show();
                }
            } else {
                // Both options on and confirm off: submitOrder runs with priceLow and priceHigh
                // both freshly set from the inputs.
                panel.submitOrder();
            }
        } else if (panel.isSubmitting) {
            // Neither option is on here; the dialog's positive button gets
            // OrderConfirmFourthListener.
            StringBuffer confirmMessage = new StringBuffer();
            confirmMessage
                    .append("商品：")
                    .append(panel.metalName)
                    .append("[")
                    .append(panel.productCode)
                    .append("]");
            confirmMessage.append("\n");
            confirmMessage.append("商品价格：").append(panel.priceText.getText());
            confirmMessage.append("\n");
            confirmMessage.append("商品数量：").append(panel.numberEdit.getText());
            confirmMessage.append("\n");
            confirmMessage.append("买卖方向：").append("平仓");
            String direction =
                    panel.isBuy
                            ? "买入"
                            : "卖出";
            confirmMessage.append(direction);
            confirmMessage.append("\n");
            if (panel.backBuildEnabled) {
                confirmMessage.append("反手建仓数量：")
                        .append(panel.backBuildEdit.getText());
                confirmMessage.append("\n");
            }

            confirmMessage.append("确认下单吗？");
            long now = System.currentTimeMillis();
            if (now - TotalDropView.lastConfirmTime > 400) {
                TotalDropView.lastConfirmTime = now;

                new AlertDialog.Builder(Main.getInstance())
                    .setTitle("订单信息")
                    .setMessage(confirmMessage.toString())
                    .setPositiveButton(
                            R.string.midalin_v2_confirm, new OrderConfirmFourthListener(this))
                    .setNegativeButton(R.string.midalin_v2_cancel, null)
                    .show();
            }
        } else {
            // No options and confirm off: submits immediately.
            panel.submitOrder();
        }
    }
}
