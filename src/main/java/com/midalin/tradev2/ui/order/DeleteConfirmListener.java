/*
 * Positive-button handler of the delete confirmation built in WarningMessageView.onClick: it
 * deletes the captured rule by id through the owner's WarningDao, shows a deleted toast, navigates
 * with 0 and false, and reloads the alert list.
 */
package com.midalin.tradev2.ui.order;

import android.content.DialogInterface;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.warning.AlertRule;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final WarningMessageView owner;
    final AlertRule rule;

    DeleteConfirmListener(WarningMessageView owner, AlertRule rule) {
        this.owner = owner;
        this.rule = rule;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dataManager.deleteWarning(rule.getId());
        Toast.makeText(Main.getInstance(), "已删除", Toast.LENGTH_SHORT).show();
        MoreNavigator.getInstance().navigate(0, false);
        owner.refreshList();
    }
}
