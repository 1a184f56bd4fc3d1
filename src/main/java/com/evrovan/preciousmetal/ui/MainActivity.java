/*
 * Runs the app's main screen: a ViewPager of four pages driven by a bottom RadioGroup, plus a
 * separate trade button. Checking a tab calls onCheckedChanged, which turns the checked button's
 * position in the group into a page index, so button order and fragment order must agree. Incoming
 * intents are checked for an account notice extra, both when the activity is created and when a
 * running instance receives a new intent, and may show a dialog.
 */
package com.evrovan.preciousmetal.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.FragmentsAdapter;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.evrovan.preciousmetal.ui.mine.MineFragment;
import com.evrovan.preciousmetal.ui.news.NewsFragment;
import com.evrovan.preciousmetal.ui.price.PriceFragment2;
import com.evrovan.preciousmetal.ui.service.ServiceFragment;
import com.midalin.tradev2.MidalinTradeV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部标签栏切换各个页面
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /** 1 = 账号被移除，2 = 账号在其他设备登录（ChatHelper 发出） */
    public static final String EXTRA_ACCOUNT_TYPE = "extra_account_type";

    private ViewPager pager;
    private RadioGroup tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.main_pager);
        tabBar = (RadioGroup) findViewById(R.id.main_tab_bar);
        // 每个标签按钮对应一个页面，顺序一致
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new NewsFragment());
        fragments.add(new ServiceFragment());
        fragments.add(new PriceFragment2());
        fragments.add(new MineFragment());
        // The adapter gets the list in tab order, so list position N is the page for the group's
        // Nth child.
        pager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments));
        tabBar.setOnCheckedChangeListener(this);
        // Moves the pager to whichever button the layout checks at start, since the listener only
        // fires on later changes.
        onCheckedChanged(tabBar, tabBar.getCheckedRadioButtonId());
        // 交易：进入交易模块（交易环境、登录）
        findViewById(R.id.main_tab_trade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MidalinTradeV2.startTrade(MainActivity.this);
            }
        });
        showAccountNotice(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // started the activity.
        setIntent(intent);
        showAccountNotice(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // indexOfChild counts the group's direct children, so the third button gives index 2 and
        // shows PriceFragment2; false switches without a scroll animation.
        pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
    }

    /** 账号被移除或在其他设备登录时提示用户 */
    private void showAccountNotice(Intent intent) {
        // A missing extra gives 0, and any value other than 1 or 2 shows nothing; 1 picks
        // account_removed, 2 picks account_conflict.
        int type = intent.getIntExtra(EXTRA_ACCOUNT_TYPE, 0);
        if (type == 1 || type == 2) {
            new AlertDialog.Builder(this)
                    .setMessage(type == 1 ? R.string.account_removed : R.string.account_conflict)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    @Override
    public String getPageName() {
        return "MainActivity";
    }
}
