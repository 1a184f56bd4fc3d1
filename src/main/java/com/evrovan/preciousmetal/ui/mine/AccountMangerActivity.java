package com.evrovan.preciousmetal.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Description: 账户管理
 */
public class AccountMangerActivity extends BaseActivity {
    @ViewInject(R.id.tv_title_title)
    TextView titleView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountMangerActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_title_page);
        ViewUtils.inject(this);
        titleView.setText(R.string.account_manager);
    }

    @OnClick({R.id.tv_title_back})
    public void onClick(View view) {
        finish();
    }

    @Override
    public String getPageName() {
        return AccountMangerActivity.class.getSimpleName();
    }
}
