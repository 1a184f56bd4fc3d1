/*
 * Receives the reply to an SMS-code request for RegisterPresenter. It unwraps the parenthesized
 * text, strips double quotes, then clears the tip and hands the result to onSmsCode.
 */
package com.evrovan.preciousmetal.ui.mine;

import com.evrovan.preciousmetal.network.ResponseCallback;

/**
 * 获取验证码监听器
 */
class SmsCodeListener  implements ResponseCallback {
    final RegisterPresenter ap;

    SmsCodeListener(RegisterPresenter ap) {
        this.ap = ap;
    }

    @Override
    public void onSuccess(String response) {
        String jasonValue = response;
        // keep only the text inside the outer parentheses
        if (jasonValue.indexOf("(") >= 0) {
            jasonValue = jasonValue.substring(jasonValue.indexOf("(") + 1,
                    jasonValue.length() - 1);
            // Quotes are removed only when a "(" was found. Example: cb("1234") becomes "1234" and
            // then 1234, while a reply without "(" reaches onSmsCode unchanged.
            jasonValue = jasonValue.replace("\"", "");
        }
        ap.view.showTip("");
        ap.view.onSmsCode(jasonValue);
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        // Only a net error is shown on failure; loading is not hidden here.
        ap.view.showNetError();
    }
}
