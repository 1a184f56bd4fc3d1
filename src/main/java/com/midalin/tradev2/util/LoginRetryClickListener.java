/*
 * Positive-button listener for the login error alert in ResponseHandler; each click calls
 * requestStuffInfo again with an empty string and code 183.
 */
package com.midalin.tradev2.util;

import android.content.DialogInterface;

import com.midalin.tradev2.control.trading.TradeRequestManager;

class LoginRetryClickListener implements DialogInterface.OnClickListener {
    
    final ResponseHandler owner;
    
    LoginRetryClickListener(ResponseHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeRequestManager.getInstance().requestStuffInfo("", 183);
    }
    
}
