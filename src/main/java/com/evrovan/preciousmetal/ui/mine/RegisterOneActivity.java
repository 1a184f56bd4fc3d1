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
 * Description: 注册 / 找回密码（mode 0 注册，1 找回密码）
 */
public class RegisterOneActivity extends BaseActivity {
    @ViewInject(R.id.tv_title_title)
    TextView titleView;

    public static void launch(Context context, int mode) {
        Intent intent = new Intent(context, RegisterOneActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_title_page);
        ViewUtils.inject(this);
        titleView.setText(getIntent().getIntExtra("mode", 0) == 0 ? R.string.register : R.string.forget_password);
    }

    @OnClick({R.id.tv_title_back})
    public void onClick(View view) {
        finish();
    }

    @Override
    public String getPageName() {
        return RegisterOneActivity.class.getSimpleName();
    }
}
