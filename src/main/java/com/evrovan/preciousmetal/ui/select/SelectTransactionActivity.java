/*
 * Transaction screen that shows its layout with the title set. Its only wired interaction is the
 * back control, which finishes the activity.
 */
package com.evrovan.preciousmetal.ui.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.ui.base.BaseActivity;

public class SelectTransactionActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectTransactionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "SelectTransactionActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_transaction);
        ((TextView) findViewById(R.id.tv_title_title)).setText("我的交易");
        // Only the back control gets a listener, so onClick handles that id alone and no other
        // view in the layout gets click handling from this class.
        findViewById(R.id.tv_title_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
        }
    }
}
