/*
 * Second screen of the flow. It reads the phone number, captcha key, captcha text and token from
 * the intent, runs a 60-second resend countdown, and submits either a registration or recovery
 * steps 3 and 4. The step field records which recovery request is pending, so onVerifySuccess can
 * tell a resend, a code check and a final reset apart. The countdown runs on a Timer that fires
 * CountdownTask every second, and handleMessage shows the count from msg.what on the resend
 * button.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.LoadingDialog;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.evrovan.preciousmetal.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;

/**
 * Description: 注册 / 找回密码第二步：短信验证码（倒计时后可重发）、密码，注册时还有邮箱和服务协议
 */
public class RegisterTwoActivity extends BaseActivity implements RegisterPresenter.RegisterView, Handler.Callback {
    @ViewInject(R.id.tv_title_title)
    TextView titleView;
    @ViewInject(R.id.et_sms_code)
    EditText codeEdit;
    @ViewInject(R.id.tv_get_code)
    TextView getCodeText;
    @ViewInject(R.id.et_register_email)
    EditText emailEdit;
    @ViewInject(R.id.et_password)
    EditText passwordEdit;
    @ViewInject(R.id.tv_protocol)
    TextView protocolText;
    @ViewInject(R.id.tv_error_msg)
    TextView errorText;

    int mode;
    String mobile;
    String captchaKey;
    String captcha;
    /** 找回密码：服务器给的凭证和当前步骤 */
    String token;
    /**
     * Stays null in registration mode. Recovery sets it to "2", "3" or "4" just before each
     * request.
     */
    String step;
    RegisterPresenter presenter;
    LoadingDialog progressDialog;

    /** 重新获取验证码的倒计时（秒），-1 表示结束 */
    int countdown;
    /**
     * Created during field initialisation on the main thread, so messages are handled there with
     * this activity as the callback.
     */
    Handler handler = new Handler(this);
    /**
     * Replaced by each startCountdown call. onDestroy cancels whichever Timer is current.
     */
    private Timer timer;

    static void launch(Context context, int mode, String mobile, String captchaKey, String captcha, String token) {
        Intent intent = new Intent(context, RegisterTwoActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("mobile", mobile);
        intent.putExtra("captchaKey", captchaKey);
        intent.putExtra("captcha", captcha);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_register_two);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // Missing extras give mode 0 and null strings.
        mode = intent.getIntExtra("mode", 0);
        mobile = intent.getStringExtra("mobile");
        captchaKey = intent.getStringExtra("captchaKey");
        captcha = intent.getStringExtra("captcha");
        token = intent.getStringExtra("token");
        titleView.setText(mode == 0 ? R.string.register : R.string.forget_password);
        // Recovery hides the email field and the protocol link; only the registration branch reads
        // the email.
        if (mode != 0) {
            emailEdit.setVisibility(View.GONE);
            protocolText.setVisibility(View.GONE);
        }
        presenter = new RegisterPresenter(this);
        progressDialog = new LoadingDialog(context, false);
        // 第一步已经发送了验证码
        startCountdown();
    }

    @OnClick({R.id.tv_title_back, R.id.tv_get_code, R.id.tv_protocol, R.id.tv_register_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_get_code:
                // Registration resends through requestRegisterSms. Recovery repeats step 2 with
                // the first screen's captcha key and text, and sets step so that the success
                // callback restarts the countdown.
                progressDialog.show();
                if (mode == 0) {
                    presenter.requestRegisterSms(getPageName(), mobile, captchaKey, captcha);
                } else {
                    step = "2";
                    presenter.findPassword(getPageName(), step, mobile, captchaKey, captcha, "");
                }
                break;
            case R.id.tv_protocol:
                UserProtocolActivity.launch(context);
                break;
            case R.id.tv_register_submit:
                String code = codeEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showTip(getString(R.string.tip_sms_code_empty));
                } else if (password.length() < 6) {
                    showTip(getString(R.string.tip_password_short));
                } else {
                    progressDialog.show();
                    if (mode == 0) {
                        presenter.register(getPageName(), mobile, code, emailEdit.getText().toString().trim(),
                                password);
                    } else {
                        // For step 3 the SMS code goes in vid and the stored token in u.
                        step = "3";
                        presenter.findPassword(getPageName(), step, mobile, code, token, "");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startCountdown() {
        // The resend button stays disabled until handleMessage gets a count of 0 or less.
        getCodeText.setEnabled(false);
        countdown = 60;
        timer = new Timer();
        // First tick after one second, then one tick every second.
        timer.schedule(new CountdownTask(this), 1000, 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A positive count is shown as seconds left; for example, 59 fills resend_countdown with
        // 59. Zero or less stops the timer and restores the button.
        if (msg.what > 0) {
            getCodeText.setText(getString(R.string.resend_countdown, msg.what));
        } else {
            timer.cancel();
            getCodeText.setEnabled(true);
            getCodeText.setText(R.string.get_verify_code);
        }
        return true;
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void showNetError() {
        ToastUtil.showToastResId(R.string.net_error, Toast.LENGTH_SHORT);
    }

    @Override
    public void showTip(String tip) {
        errorText.setText(tip);
    }

    /** 注册：验证码已重发 */
    @Override
    public void onNextStep() {
        // Restarts the countdown on a fresh 60-second Timer.
        startCountdown();
    }

    /** 注册成功（u 为空）或找回密码的一步通过（u 为下一步的凭证） */
    @Override
    public void onVerifySuccess(String u) {
        // Step "2" succeeding keeps the new token and restarts the countdown. Step "3" succeeding
        // keeps the token and sends step "4" with an empty vid. Every other case (registration, or
        // step "4") shows a toast, opens login with the phone number and closes this screen.
        if (mode != 0 && "2".equals(step)) {
            token = u;
            startCountdown();
        } else if (mode != 0 && "3".equals(step)) {
            token = u;
            step = "4";
            progressDialog.show();
            // The password is read again here, so this sends the field's current text, not the
            // value checked on submit.
            presenter.findPassword(getPageName(), step, mobile, "", token,
                    passwordEdit.getText().toString().trim());
        } else {
            ToastUtil.showToastResId(mode == 0 ? R.string.register_success : R.string.password_reset,
                    Toast.LENGTH_SHORT);
            LoginActivity.startWithLoginName(context, mobile);
            finish();
        }
    }

    /**
     * The mobile check and captcha-key callbacks are part of the first screen's flow; this screen
     * leaves them empty.
     */
    @Override
    public void onCheckSuccess() {
    }

    @Override
    public void onSmsCode(String key) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops its thread so no further ticks are scheduled after the
        // activity is gone.
        timer.cancel();
    }

    @Override
    public String getPageName() {
        return RegisterTwoActivity.class.getSimpleName();
    }
}
