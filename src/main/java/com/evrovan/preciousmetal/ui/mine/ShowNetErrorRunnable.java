/*
 * Shows the network-error string as a long toast, using the activity only to resolve the string
 * resource.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.widget.Toast;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.util.ToastUtil;

class ShowNetErrorRunnable implements Runnable{

    private  AccountMangerActivity activity;

    ShowNetErrorRunnable(AccountMangerActivity mineSectionFragment) {
        this.activity = mineSectionFragment;
    }

    @Override
    public void run() {
        ToastUtil.showToast(activity.getString(R.string.net_error),Toast.LENGTH_LONG);
    }
}
