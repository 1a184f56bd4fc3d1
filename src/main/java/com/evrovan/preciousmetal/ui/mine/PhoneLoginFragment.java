/*
 * Logs in with a phone number and an SMS code. Tapping get-code sends the number to
 * LoginPresenter, and the MineView callbacks then drive the page: showError stores the returned
 * token and starts a 60-second countdown, refreshLoginState shows the loading dialog,
 * refreshNewMsgBadges reports a network error, and onLoginSuccess broadcasts action_login and
 * closes the host activity. Login sends the device's ANDROID_ID, the phone, the typed code and
 * that token. hideLoading and showToast post to the UI thread and do nothing once the fragment is
 * detached.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.evrovan.preciousmetal.util.KeyboardUtil;
import com.evrovan.preciousmetal.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;

/**
 * 手机号 + 短信验证码登录页（LoginActivity 第二页）
 */
public class PhoneLoginFragment extends ContextFragment implements MineView {
    @ViewInject(R.id.et_phone)
    EditText phoneEdit;
    @ViewInject(R.id.et_verify_code)
    EditText codeEdit;
    @ViewInject(R.id.tv_get_code)
    TextView getCodeButton;
    @ViewInject(R.id.tv_error_msg)
    TextView messageText;

    LoadingDialog dialog;

    LoginPresenter presenter;

    /*获取验证码后服务器返回的凭证，登录时带上*/
    String token;

    /*验证码倒计时秒数*/
    int countdown;
    /**
     * Created by startCountdown and cancelled when the handler gets -1 or in onDestroy.
     */
    private Timer timer;

    /*倒计时：显示剩余秒数，-1 时恢复按钮*/
    Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only -1 ends the countdown; any other value, 0 included, is shown as a label such as
            // "0s".
            if (msg.what == -1) {
                timer.cancel();
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.get_verify_code);
            } else {
                getCodeButton.setText(msg.what + "s");
            }
        }
    };

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_login_phone, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialog = new LoadingDialog(context, false);
        // The presenter is built after view injection, with this fragment as its MineView.
        presenter = new LoginPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick({R.id.tv_get_code, R.id.tv_phone_login})
    public void onClick(View view) {
        // Read once for both buttons; neither case checks the number here.
        String phone = phoneEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_get_code:
                presenter.requestVerifyCode(LoginActivity.class.getSimpleName(), phone);
                break;
            case R.id.tv_phone_login:
                String phoneId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // token stays null until showError has stored one, and is passed on unchanged.
                presenter.loginByPhone(LoginActivity.class.getSimpleName(), phoneId, phone,
                        codeEdit.getText().toString().trim(), token);
                break;
        }
    }

    /** 开始60秒倒计时，期间不能再次获取验证码 */
    private void startCountdown() {
        countdown = 60;
        getCodeButton.setEnabled(false);
        // Shows "60s" at once, because the timer's first tick comes only after 1000 ms.
        getCodeButton.setText(countdown + "s");
        timer = new Timer();
        timer.schedule(new CountdownTimerTask(this), 1000, 1000);
    }

    /** 显示加载框 */
    @Override
    public void refreshLoginState() {
        dialog.show();
    }

    /** 网络错误 */
    @Override
    public void refreshNewMsgBadges() {
        ToastUtil.showToast(getString(R.string.net_error), Toast.LENGTH_LONG);
        messageText.setText(getString(R.string.net_error));
    }

    @Override
    public void hideLoading() {
        Activity activity = getActivity();
        if (activity != null) {
            // getActivity is null once the fragment is detached, so the dismiss is skipped;
            // otherwise it is posted to the UI thread.
            activity.runOnUiThread(new DismissDialogRunnable(this));
        }
    }

    /** 在错误提示行显示信息，空串清除 */
    @Override
    public void showToast(String msg) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new SetTextRunnable(this, msg));
        }
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(context, phoneEdit.getWindowToken());
    }

    @Override
    public void onLoginSuccess() {
        //发送登录成功广播
        Intent intent = new Intent("action_login");
        // A receiver gets this broadcast only if its filter matches both the action and this
        // category.
        intent.addCategory("category_guoxin_guijinshu");
        context.sendBroadcast(intent);

        ToastUtil.showToast("登录成功", Toast.LENGTH_SHORT);

        Activity activity = getActivity();
        // Skips finish when the host is gone or already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 验证码已发送：保存凭证并开始倒计时 */
    @Override
    public void showError(String u) {
        // The value is kept as the token for loginByPhone; each call starts the countdown again
        // with a new Timer.
        token = u;
        startCountdown();
    }
}
