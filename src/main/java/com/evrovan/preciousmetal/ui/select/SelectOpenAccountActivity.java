/*
 * Menu screen for choosing where to open an account. One button launches
 * OpenAccountGuiJinShuActivity, the other launches OpenAccountShiHuaActivity, and the back control
 * finishes this activity.
 */
package com.evrovan.preciousmetal.ui.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.ui.base.BaseActivity;

public class SelectOpenAccountActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectOpenAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "SelectOpenAccountActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_open_account);
        initViews();
    }

    /**
     * Views are looked up directly, and this activity is the click listener, so onClick receives
     * only the three ids registered here.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.tv_title_title)).setText("我要开户");
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.btn_open_account_guijinshu).setOnClickListener(this);
        findViewById(R.id.btn_open_account_shihua).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Launched screens open on top of this one, and only the back control finishes it, so
        // returning from an account screen lands back here.
        switch (v.getId()) {
            case R.id.btn_open_account_guijinshu:
                OpenAccountGuiJinShuActivity.start(this);
                break;
            case R.id.btn_open_account_shihua:
                OpenAccountShiHuaActivity.start(this);
                break;
            case R.id.tv_title_back:
                finish();
                break;
        }
    }
}
