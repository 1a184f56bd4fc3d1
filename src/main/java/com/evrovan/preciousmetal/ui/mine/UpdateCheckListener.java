/*
 * Handles the version-check reply for SettingActivity. It dismisses the progress dialog and parses
 * UpdateInfo; when hn is "1" it stores the reply and version, shows a forced or optional confirm
 * dialog, reveals the new-version marker and broadcasts a notify intent. Otherwise it records the
 * installed version name and reports that the app is up to date. Both dialog listeners call
 * activity.startUpdate().
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.ConfirmDialog;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.UpdateInfo;
import com.evrovan.preciousmetal.util.AppUtil;
import com.evrovan.preciousmetal.util.JsonUtil;
import com.evrovan.preciousmetal.util.ToastUtil;
import com.evrovan.preciousmetal.util.UserPrefs;

class UpdateCheckListener implements ResponseCallback{
    final SettingActivity activity;

    UpdateCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // The dialog is dismissed before anything else, so every path, including a parse failure,
        // clears it.
        activity.progressDialog.dismiss();
        UpdateInfo vi = JsonUtil.parseVersionInfo(response);
        if (vi == null) {
            ToastUtil.showToastResId(R.string.net_error, Toast.LENGTH_SHORT);
            return;
        }
        UserPrefs ap = UserPrefs.getInstance();
        // Only the literal "1" counts as an update; a null or any other hn goes to the up-to-date
        // branch.
        if ("1".equals(vi.hn)) {
            // The whole raw response is stored, not just the parsed fields.
            ap.saveUpdateJson(response);
            ap.saveVersion(vi.ver);
            final ConfirmDialog dialog;
            // When ifForce is "1" the dialog is made not cancelable; the optional dialog differs
            // in its listener and in the last constructor flag being true.
            if ("1".equals(vi.ifForce)) {
                dialog = new ConfirmDialog(activity.context,
                        new ForceUpdateDialogListener(this), false, false);
                dialog.setNotCancelable();
            } else {
                dialog = new ConfirmDialog(activity.context,
                        new NormalUpdateDialogListener(this), false, true);
            }

            dialog.setTitleText(activity.getString(R.string.dialog_title));
            dialog.setMessageText(activity.getString(R.string.update));
            dialog.setOkText(activity.getString(R.string.dialog_ok));
            dialog.show();
            activity.newVersionView.setVisibility(View.VISIBLE);

            Intent i = new Intent("action_notify");
            i.addCategory("category_guoxin_guijinshu");
            // The value 15 travels as extra_notify_type so receivers of action_notify can tell
            // this notification apart from others.
            i.putExtra("extra_notify_type", 15);
            activity.sendBroadcast(i);
        } else {
            // Saving the installed version name keeps the stored version in step with the running
            // app when no update is offered.
            ap.saveVersion(AppUtil.getVersionName(activity.context));
            activity.newVersionView.setVisibility(View.INVISIBLE);
            ToastUtil.showToast("已是最新版", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        activity.progressDialog.dismiss();
        ToastUtil.showToastResId(R.string.net_error, Toast.LENGTH_SHORT);
    }
}
