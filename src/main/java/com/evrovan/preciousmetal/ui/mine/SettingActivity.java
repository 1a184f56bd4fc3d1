/*
 * Settings screen. Two checkboxes mirror boolean flags in the private preference file MsgSetting,
 * and a version row shows the installed version and a marker when a different newer version is
 * recorded. The flags are read once in onCreate and written on each click. Tapping the version row
 * sends the installed version to the server, and UpdateCheckListener, which is given this
 * activity, handles the reply; startUpdate starts DownLoadService.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.common.api.UserApi;
import com.evrovan.preciousmetal.customview.LoadingDialog;
import com.evrovan.preciousmetal.services.DownLoadService;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.evrovan.preciousmetal.util.AppUtil;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Description: 设置：消息提醒的震动和声音（SharedPreferences "MsgSetting"），版本和检查更新
 */
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.tv_title_title)
    TextView titleView;
    @ViewInject(R.id.cb_vibrate)
    CheckBox vibrateBox;
    @ViewInject(R.id.cb_sound)
    CheckBox soundBox;
    @ViewInject(R.id.tv_version)
    TextView versionText;
    @ViewInject(R.id.tv_new_version)
    View newVersionView;

    LoadingDialog progressDialog;
    private SharedPreferences msgSetting;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_setting);
        ViewUtils.inject(this);
        titleView.setText(R.string.setting);
        progressDialog = new LoadingDialog(context, false);
        msgSetting = getSharedPreferences("MsgSetting", MODE_PRIVATE);
        // Both flags default to true, so a flag that was never saved shows as checked.
        vibrateBox.setChecked(msgSetting.getBoolean("zhendong", true));
        soundBox.setChecked(msgSetting.getBoolean("shengyin", true));
        String installed = AppUtil.getVersionName(context);
        versionText.setText(getString(R.string.current_version, installed));
        String newVersion = UserPrefs.getInstance().getNewVersionName();
        // The marker is hidden when no new version is recorded or when the strings match exactly.
        // For example, installed "1.2" and recorded "1.3" shows it, and any difference in spelling
        // also shows it.
        newVersionView.setVisibility(TextUtils.isEmpty(newVersion) || installed.equals(newVersion)
                ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick({R.id.tv_title_back, R.id.cb_vibrate, R.id.cb_sound, R.id.rl_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.cb_vibrate:
                // A CheckBox toggles before its click is delivered, so isChecked is already the
                // new state. apply() writes the change in the background.
                msgSetting.edit().putBoolean("zhendong", vibrateBox.isChecked()).apply();
                break;
            case R.id.cb_sound:
                msgSetting.edit().putBoolean("shengyin", soundBox.isChecked()).apply();
                break;
            case R.id.rl_version:
                progressDialog.show();
                // The installed version name is sent for the server to compare.
                UserApi.getApkVersion(getPageName(), AppUtil.getVersionName(context), new UpdateCheckListener(this));
                break;
            default:
                break;
        }
    }

    /** 下载新版本 */
    void startUpdate() {
        DownLoadService.start(context);
    }

    @Override
    public String getPageName() {
        return SettingActivity.class.getSimpleName();
    }
}
