/*
 * Saves the settings screen. It maps the alert-type spinner position to the isJump and isSound
 * flags, stores the out-time and refresh indexes, and commits. It then shows a confirmation, has
 * Main reload the out-time and reset its alarm, and updates the polling interval.
 */
package com.midalin.tradev2.ui;

import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.trading.PollingThread;
import com.midalin.tradev2.util.CommonUtils;

class SaveClickListener implements View.OnClickListener {
    final SettingsView panel;

    SaveClickListener(SettingsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {

        // 跳转类型提醒
        switch (panel.typeSpinner.getSelectedItemPosition()) {
            case 0:
                panel.editor.putBoolean("isJump", true);
                panel.editor.putBoolean("isSound", true);
                break;

            case 1:
                panel.editor.putBoolean("isJump", true);
                panel.editor.putBoolean("isSound", false);
                break;
            case 2:
                panel.editor.putBoolean("isJump", false);
                panel.editor.putBoolean("isSound", false);
                break;
            default:
                break;
        }
        // 中断时间
        panel.editor.putInt("out_time", panel.outTimeIndex);

        // 刷新间隔
        panel.editor.putInt("refreshTime", panel.refreshIndex);

        // commit writes the edits synchronously and returns only afterwards, so the stored values
        // are in place before the calls below.
        panel.editor.commit();

        CommonUtils.showAlert(Main.getInstance(), "设置成功");

        Main.getInstance().getOutTimeMilins();
        Main.getInstance().reSetalarm();
        // alarmSeconds is multiplied by 1000, so a value of 30 gives a pollInterval of 30000.
        PollingThread.pollInterval = panel.alarmSeconds * 1000;
    }
}
