/*
 * Validates the alert editor that WarningMessageView builds and saves it as an AlertRule,
 * inserting in mode 0 or updating in mode 1 through the owner's WarningDao. The checks run in
 * order: start before end, a number in the value field, no negative threshold except for type 4,
 * then a decimal limit. Any failure shows an alert and returns before anything is stored. On
 * success it navigates with 0 and false and refreshes the list or the detail view.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.warning.AlertRule;

import java.util.ArrayList;

class SaveClickListener implements View.OnClickListener {
    final WarningMessageView owner;
    /**
     * 0 inserts a new rule; 1 updates the rule whose id is owner.recordId. bindViews passes its
     * own mode here.
     */
    final int mode;

    SaveClickListener(WarningMessageView owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Validate time range
        if (owner.startHour > owner.endHour) {
            CommonUtils.showAlert(Main.getInstance(), "预警开始时间应早于结束时间");
            return;
        }
        // Equal times are rejected as well: 09:30 to 09:30 fails here, while 10:00 to 09:59
        // already failed on the hour check above.
        if (owner.startHour == owner.endHour && owner.startMinute >= owner.endMinute) {
            CommonUtils.showAlert(Main.getInstance(), "预警开始时间应早于结束时间");
            return;
        }

        // Validate numeric value
        if (!CommonUtils.isValidSignedNumber(owner.valueEdit.getText().toString())) {
            CommonUtils.showAlert(Main.getInstance(), "请输入正确的数字金额");
            return;
        }

        AlertRule rule = new AlertRule();
        if (mode == 1) {
            rule.setId(owner.recordId);
        }

        int typeIdx = owner.warningTypeSpinner.getSelectedItemPosition();
        // Only type 4, the total floating profit and loss alert, may go below zero: -500 passes
        // for type 4 but fails for type 1.
        if (typeIdx != 4 && Double.valueOf(owner.valueEdit.getText().toString()) < 0) {
            CommonUtils.showAlert(Main.getInstance(), "此项预警阀值不得为负数");
            return;
        }

        int stuffIdx = owner.stuffTypeSpinner.getSelectedItemPosition();
        // The condition code packs three indexes as type * 1000 + stuff * 10 + condition: type 0,
        // stuff 3, condition 5 gives 35. bindViews splits it back with / 1000, % 1000 / 10 and %
        // 10, a round trip that holds while stuff stays below 100 and condition below 10.
        int conditionIdx = owner.requirementSpinner.getSelectedItemPosition();

        // Build composite condition code
        rule.setConditionCode(typeIdx * 1000 + stuffIdx * 10 + conditionIdx);

        rule.setTypeName(owner.alertTypes[typeIdx]);
        String typeName = "";
        switch (typeIdx) {
            case 0:
                typeName = (String) TradeRequestManager.commodityNames.get(stuffIdx);
                break;
            case 1:
                typeName = "风险值";
                break;
            case 2:
                typeName = "当前权益";
                break;
            case 3:
                typeName = "可用保证金";
                break;
            case 4:
                typeName = "总浮动盈亏";
                break;
        }
        rule.setItemName(typeName);

        if (typeIdx == 0) {
            rule.setCommodityCode((String) TradeRequestManager.commodityCodes.get(stuffIdx));

            // Element 12 of the commodity's info list is a string whose decimal-place count caps
            // the threshold's decimals; if it has one decimal, 3500.25 is rejected.
            ArrayList commodityData = (ArrayList) TradeRequestManager.commodityInfo.get(
                    TradeRequestManager.commodityCodes.get(stuffIdx));
            int maxDecimalPlaces = Integer.valueOf(
                    CommonUtils.getDecimalPlaces((String) commodityData.get(12)));

            if (Integer.valueOf(CommonUtils.getDecimalPlaces(
                    owner.valueEdit.getText().toString())) > maxDecimalPlaces) {
                // A limit of 0 shows the integer-only message, and other limits name the count.
                if (maxDecimalPlaces == 0) {
                    CommonUtils.showAlert(Main.getInstance(), "该商品行情预警阀值只能输入整数");
                } else {
                    CommonUtils.showAlert(Main.getInstance(),
                            "该商品行情预警阀值最多输入" + maxDecimalPlaces + "位小数");
                }
                return;
            }
        } else {
            if (Integer.valueOf(CommonUtils.getDecimalPlaces(
                    owner.valueEdit.getText().toString())) > 2) {
                CommonUtils.showAlert(Main.getInstance(), "该预警阀值最多输入2位小数");
                return;
            }
            // Non-market rules store this fixed marker instead of a commodity code;
            // WarningMessageView.onClick checks commodity codes only for type 0.
            rule.setCommodityCode("非行情预警");
        }

        // Type 0 picks from the six buy-price and sell-price condition names, and other types pick
        // from the three comparison signs, both by the same condition position.
        rule.setCondition(typeIdx == 0 ? owner.buyConditionNames[conditionIdx] : owner.comparisonSigns[conditionIdx]);
        rule.setStartTime(owner.startButton.getText().toString());
        rule.setEndTime(owner.endButton.getText().toString());
        rule.setValue(owner.valueEdit.getText().toString());

        // Position 0 stores "11" and any other position stores "10"; buildDetailItems shows "11"
        // as a popup with sound and "10" as a popup without sound.
        if (owner.typeChoseSpinner.getSelectedItemPosition() == 0) {
            rule.setAlertMethod("11");
        } else {
            rule.setAlertMethod("10");
        }

        if (owner.enableCheckBox.isChecked()) {
            rule.setEnabled(1);
        } else {
            rule.setEnabled(0);
        }

        if (mode == 0) {
            // Insert new rule
            if (owner.dataManager.insertWarning(rule) != -1) {
                Toast.makeText(Main.getInstance(), "添加成功", 1000).show();
                MoreNavigator.getInstance().navigate(0, false);
                owner.refreshList();
            }
        } else if (mode == 1) {
            // Update existing rule
            if (owner.dataManager.updateWarning(rule) != -1) {
                Toast.makeText(Main.getInstance(), "修改成功", 1000).show();
                MoreNavigator.getInstance().navigate(0, false);
                owner.refreshDetail();
            }
        }
    }
}
