/*
 * Handles the server reply to a bind-room request that ServiceDetailActivity started. A network
 * error, a failed status or unparseable JSON shows a toast. A status of "1" flips the room to
 * bound, relabels the button and sets it as the activity result. The loading dialog that the
 * activity showed before the request is dismissed on every path.
 */
package com.evrovan.preciousmetal.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evrovan.preciousmetal.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定直播间的回复：status "1" 为成功，直播间标记为已绑定并作为结果交回；否则显示 Error
 */
class BindCallback implements ResponseCallback {
    /**
     * The activity whose loading dialog, bind button, room and result this callback updates.
     */
    final ServiceDetailActivity activity;

    BindCallback(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError volleyError) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "绑定失败：" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // optString returns an empty string when status is missing, so a reply without status
            // counts as a failure.
            if ("1".equals(jsonObject.optString("status"))) {
                Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
                activity.bindButton.setText("解绑");
                // With CustomerId at "1", the next tap on the bind button sends the unbind request
                // instead.
                activity.room.CustomerId = "1";
                Intent intent = new Intent();
                intent.putExtra("intent_extra_room", activity.room);
                // The result carries the updated room back to the caller; it is delivered only
                // once this activity finishes.
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                Toast.makeText(activity, "绑定失败：" + jsonObject.optString("Error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException jsonException) {
            Toast.makeText(activity, "解析数据出错，绑定失败", Toast.LENGTH_SHORT).show();
        }
        // This runs after the success branch, the failure branch and the JSONException catch, so
        // the dialog never stays open after a reply.
        activity.loadingDialog.dismiss();
    }
}
