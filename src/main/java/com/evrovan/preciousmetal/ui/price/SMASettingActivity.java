/*
 * Shows a page that has only a title bar. The page uses the shared title layout, sets its title to
 * the moving-average settings string, and closes when the back button is tapped.
 */
package com.evrovan.preciousmetal.ui.price;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Description: 均线设置（由行情列表选择对话框的"均匀线"一行打开）
 */
public class SMASettingActivity extends BaseActivity {
    @ViewInject(R.id.tv_title_title)
    TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_title_page);
        // Injection has to come after setContentView, because the views are looked up in the
        // content that was just set; titleView is null until this line runs.
        ViewUtils.inject(this);
        titleView.setText(R.string.sma_setting);
    }

    @OnClick({R.id.tv_title_back})
    public void onClick(View view) {
        // Finishing returns to the screen that opened this page; the page keeps no state to save.
        finish();
    }

    @Override
    public String getPageName() {
        return SMASettingActivity.class.getSimpleName();
    }
}
