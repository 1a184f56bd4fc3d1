/*
 * Account-and-password login screen that serves as the MineView for the LoginPresenterImpl it
 * creates in initViews. The login button passes the trimmed fields and the device's Android ID to
 * the presenter. The presenter and its callbacks then drive the loading dialog, the error text
 * line and the keyboard through the view methods here. Dialog dismissal and error-text updates are
 * posted to the UI thread. On success the screen broadcasts a login action, saves the username for
 * the next prefill and finishes the host activity.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.LoadingDialog;
import com.evrovan.preciousmetal.ui.base.ContextFragment;
import com.evrovan.preciousmetal.util.CursorUtil;
import com.evrovan.preciousmetal.util.KeyboardUtil;
import com.evrovan.preciousmetal.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class AccountLoginFragment extends ContextFragment implements MineView {
    /**
     * Filled by ViewUtils.inject in onCreateView from the layout ids, and null until then.
     */
    @ViewInject(R.id.et_username)
    EditText usernameEdit;
    @ViewInject(R.id.et_password)
    EditText passwordEdit;
    @ViewInject(R.id.tv_error_msg)
    TextView errorText;

    /**
     * Created in initViews, shown by refreshLoginState and dismissed through
     * DismissLoadingRunnable.
     */
    LoadingDialog progressDialog;

    LoginPresenter presenter;

    public static AccountLoginFragment newInstance() {
        return new AccountLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_login_account, container, false);
        // Injection must happen before onViewCreated calls initViews, which uses the injected
        // fields.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume gives focus back to the username field.
        usernameEdit.requestFocus();
        usernameEdit.setFocusable(true);
        usernameEdit.setFocusableInTouchMode(true);
    }

    @OnClick({R.id.tv_account_login, R.id.tv_free_regitster, R.id.tv_forget_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_account_login:
                String username = usernameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // The Android ID goes to the presenter as its phoneId argument.
                String PhoneId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                //调用登录接口
                presenter.loginByAccount(LoginActivity.class.getSimpleName(), PhoneId, username, password);

                break;
            case R.id.tv_free_regitster:  //免费注册
                // The same registration screen opens with 0 for free registration and 1 for a
                // forgotten password, and each click logs an analytics event with the label
                // "zhdl".
                RegisterOneActivity.launch(context, 0);
                MobclickAgent.onEvent(context,"login_register","zhdl");
                break;
            case R.id.tv_forget_pwd: //忘记密码
                RegisterOneActivity.launch(context, 1);
                MobclickAgent.onEvent(context,"login_password","zhdl");
                break;
        }
    }

    public void initViews() {
        CursorUtil.setCursorDrawable(usernameEdit);
        CursorUtil.setCursorDrawable(passwordEdit);

        progressDialog = new LoadingDialog(context, false);
        // The presenter keeps this fragment as its view, so its calls land on the methods below.
        presenter = new LoginPresenterImpl(this);
        // Reads the username saved by onLoginSuccess; the empty default leaves the field blank on
        // first use.
        SharedPreferences preferences = context.getSharedPreferences("userName", Context.MODE_PRIVATE);

        //取出上次登陆的账户
        String lastUsername = preferences.getString("userName", "");
        usernameEdit.setText(lastUsername);
    }

    public void setUsername(String username) {
        // Guards against calls made before onCreateView has injected the field.
        if (usernameEdit != null) {
            usernameEdit.setText(username);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshLoginState() {
        // The presenter calls this after its input checks pass, just before each request.
        progressDialog.show();
    }

    @Override
    public void refreshNewMsgBadges() {
        // Shown both as a long toast and in the error text line; the login callbacks call this
        // from onError.
        ToastUtil.showToast(getString(R.string.net_error), Toast.LENGTH_LONG);
        errorText.setText(getString(R.string.net_error));
    }

    /**
     * Callbacks may arrive off the UI thread, so dismissal is posted. When getActivity() returns null, the
     * dialog is left as it is.
     */
    @Override
    public void hideLoading() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DismissLoadingRunnable(this));
        }
    }

    @Override
    public void showToast(String msg) {
        Activity activity = getActivity();
        if (activity != null) {
            // The message replaces the error text, and the presenter passes an empty string to
            // clear it before a request.
            activity.runOnUiThread(new ShowErrorRunnable(this, msg));
        }
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(context, usernameEdit.getWindowToken());
    }

    @Override
    public void onLoginSuccess() {

        //发送登录成功广播
        Intent intent = new Intent("action_login");
        // Because the intent carries a category, a receiver's filter must list this category as
        // well as the action to match it.
        intent.addCategory("category_guoxin_guijinshu");
        context.sendBroadcast(intent);

        ToastUtil.showToast("登录成功", Toast.LENGTH_SHORT);

        // Saves the trimmed username under the key that initViews reads back.
        context.getSharedPreferences("userName", Context.MODE_PRIVATE)
                .edit().putString("userName", usernameEdit.getText().toString().trim()).apply();

        Activity activity = getActivity();
        // Skipped when the fragment is detached or the activity is already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void showError(String error) {

    }

}
