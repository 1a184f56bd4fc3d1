/*
 * Changes the password in two steps: request an SMS code, then submit it with the new password.
 * Getting a code shows the loading dialog and calls MinePresenter.sendResetSms; onCheckSuccess
 * then disables the button and starts a Timer whose task runs once a second, with countdownHandler
 * updating the button. Submitting checks the input locally before calling resetPassword, and
 * onNextStep closes the page. Both requests send user.GUID, so a logged-in user is needed.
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
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.model.UserProfile;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.evrovan.preciousmetal.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;

/**
 * Description: 修改密码（短信验证码发送到账户绑定的手机）
 */
public class ModifyPassActivity extends BaseActivity implements MinePresenter.AccountView, Handler.Callback {
    @ViewInject(R.id.tv_title_title)
    TextView titleView;
    @ViewInject(R.id.et_sms_code)
    EditText codeEdit;
    @ViewInject(R.id.tv_get_code)
    TextView getCodeText;
    @ViewInject(R.id.et_password)
    EditText passwordEdit;
    @ViewInject(R.id.tv_error_msg)
    TextView errorText;

    MinePresenter presenter;
    UserInfo user;
    LoadingDialog progressDialog;

    /** 重新获取验证码的倒计时（秒），-1 表示结束 */
    int countdown;
    /**
     * Handler(this) binds to the looper of the thread creating the activity, the main thread, so
     * handleMessage may touch views.
     */
    Handler countdownHandler = new Handler(this);
    /**
     * A new Timer is made on each onCheckSuccess; onDestroy cancels it so the ticks stop along
     * with the page.
     */
    private Timer timer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyPassActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_modify_pass);
        ViewUtils.inject(this);
        titleView.setText(R.string.modify_password);
        user = PreciousMetalAplication.getInstance().currentUser;
        presenter = new MinePresenter(this);
        progressDialog = new LoadingDialog(context, false);
    }

    @OnClick({R.id.tv_title_back, R.id.tv_get_code, R.id.tv_pass_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_get_code:
                progressDialog.show();
                presenter.sendResetSms(getPageName(), user.GUID);
                break;
            case R.id.tv_pass_submit:
                String code = codeEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // Both fields are trimmed first, so spaces do not count: " abc12 " is 5 characters
                // and rejected, while "abc123" passes.
                if (TextUtils.isEmpty(code)) {
                    showTip(getString(R.string.tip_sms_code_empty));
                } else if (password.length() < 6) {
                    showTip(getString(R.string.tip_password_short));
                } else {
                    // Clears any earlier error line before the request goes out.
                    showTip("");
                    progressDialog.show();
                    presenter.resetPassword(getPageName(), password, user.GUID, code);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A positive value shows the seconds left, e.g. 59; 0 or below ends the countdown by
        // cancelling the timer and enabling the button again.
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
    public void showProfile(UserProfile profile) {
    }

    /** 验证码已发送：开始倒计时 */
    @Override
    public void onCheckSuccess() {
        showTip(getString(R.string.tip_sms_sent));
        getCodeText.setEnabled(false);
        // Counts from 60 seconds; the first PassCountdownTask run comes 1000 ms after scheduling,
        // then one every 1000 ms.
        countdown = 60;
        timer = new Timer();
        timer.schedule(new PassCountdownTask(this), 1000, 1000);
    }

    @Override
    public void showTip(String tip) {
        errorText.setText(tip);
    }

    /** 新密码已生效 */
    @Override
    public void onNextStep() {
        ToastUtil.showToast(getString(R.string.password_changed), Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onLogoutSuccess() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until a code has been sent at least once.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public String getPageName() {
        return ModifyPassActivity.class.getSimpleName();
    }
}
