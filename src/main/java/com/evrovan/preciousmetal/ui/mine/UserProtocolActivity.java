/*
 * Activity that shows the mine_user_protcol layout, with the title back button as its only wired
 * action.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Description: 服务协议页面
 */
public class UserProtocolActivity extends BaseActivity {

    /**
     * Starts the activity from the given context without any extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, UserProtocolActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_user_protcol);

        // Injection runs after setContentView so the OnClick binding can find tv_title_back in the
        // inflated layout.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.tv_title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        // Returns "UserProtocolActivity" as the page name.
        return UserProtocolActivity.class.getSimpleName();
    }
}
