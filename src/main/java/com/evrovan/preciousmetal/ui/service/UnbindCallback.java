/*
 * Handles the reply to an unbind request for ServiceDetailActivity. The JSON is checked in a fixed
 * order. A non-empty SurplusTime or CountDate means unbinding is not yet allowed and is reported
 * by toast. Otherwise status chooses between an error toast and the success path, which resets the
 * room and sets the activity result. The loading dialog is dismissed on every path, including a
 * JSON error.
 */
package com.evrovan.preciousmetal.ui.service;

import com.android.volley.VolleyError;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrovan.preciousmetal.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UnbindCallback implements ResponseCallback {
    final ServiceDetailActivity activity;

    UnbindCallback(ServiceDetailActivity roomDetailActivity) {
        activity = roomDetailActivity;
    }

    @Override
    public void onError(VolleyError volleyError) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "解除绑定失败：" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            String tmpString = jsonObject.optString("SurplusTime");
            Intent intent;
            // These early returns dismiss the dialog themselves because they skip the dismiss call
            // at the end of the method.
            if (!TextUtils.isEmpty(tmpString)) {
                Toast.makeText(activity, "距可解绑日期剩余" + tmpString, Toast.LENGTH_SHORT).show();
                activity.loadingDialog.dismiss();
                return;
            }
            tmpString = jsonObject.optString("CountDate");
            if (!TextUtils.isEmpty(tmpString)) {
                Toast.makeText(activity, "剩余" + tmpString + "天可以解绑", Toast.LENGTH_SHORT).show();
                activity.loadingDialog.dismiss();
                return;
            }
            // optString yields "" when status is absent, so a reply without a status is treated
            // the same as "1", as a success.
            switch (jsonObject.optString("status")) {
                case "0":
                    // getString throws if Error is missing. The catch below then shows the
                    // parse-error toast instead.
                    Toast.makeText(activity, "解除绑定失败：" + jsonObject.getString("Error"), Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                case "":
                    Toast.makeText(activity, "解绑成功", Toast.LENGTH_SHORT).show();
                    activity.bindButton.setText("绑定");
                    // The room, now marked with CustomerId "0", goes back in the result intent
                    // under intent_extra_room with RESULT_OK.
                    activity.room.CustomerId = "0";
                    intent = new Intent();
                    intent.putExtra("intent_extra_room", activity.room);
                    activity.setResult(Activity.RESULT_OK, intent);
                    break;
                // An unknown status shows no toast, but the dialog is still dismissed after the
                // switch.
                default:
                    break;
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            Toast.makeText(activity, "解析数据出错，解除绑定失败", Toast.LENGTH_SHORT).show();
        }
        activity.loadingDialog.dismiss();
    }
}
