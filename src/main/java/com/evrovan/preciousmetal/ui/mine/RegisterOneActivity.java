/*
 * First screen of registration (mode 0) and password recovery (any other mode). It fetches a
 * captcha key and loads the captcha image for it, checks the phone number and captcha text on the
 * device, and then sends requests through RegisterPresenter. Results come back through the
 * RegisterView methods that this activity implements. The captcha key travels with every later
 * request. onCheckSuccess sends the SMS request, and onNextStep and onVerifySuccess both open
 * RegisterTwoActivity with the phone number, key, captcha text and token.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.LoadingDialog;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.evrovan.preciousmetal.util.PhoneUtil;
import com.evrovan.preciousmetal.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Description: 注册 / 找回密码（mode 0 注册，1 找回密码）第一步：手机号和图形验证码
 */
public class RegisterOneActivity extends BaseActivity implements RegisterPresenter.RegisterView {
    /** 图形验证码图片，vid 为秘钥 */
    static final String CAPTCHA_URL = "https://me.platform.example/ajax/verification/captcha?vid=";

    @ViewInject(R.id.tv_title_title)
    TextView titleView;
    @ViewInject(R.id.et_register_mobile)
    EditText mobileEdit;
    @ViewInject(R.id.et_captcha)
    EditText captchaEdit;
    @ViewInject(R.id.iv_captcha)
    ImageView captchaImage;
    @ViewInject(R.id.pb_captcha)
    View loadingView;
    @ViewInject(R.id.tv_error_msg)
    TextView errorText;

    int mode;
    /**
     * Replaced on every onSmsCode call before the image is requested, so later requests carry the
     * key of the image now being shown.
     */
    String captchaKey = "";
    RegisterPresenter presenter;
    LoadingDialog progressDialog;

    public static void launch(Context context, int mode) {
        Intent intent = new Intent(context, RegisterOneActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_register_one);
        ViewUtils.inject(this);
        // A missing extra gives 0, so a launch without a mode opens registration.
        mode = getIntent().getIntExtra("mode", 0);
        titleView.setText(mode == 0 ? R.string.register : R.string.forget_password);
        presenter = new RegisterPresenter(this);
        progressDialog = new LoadingDialog(context, false);
        // Only asks for a key; the image view stays as it is until onSmsCode arrives with the key.
        presenter.loadCaptchaKey(getPageName());
    }

    @OnClick({R.id.tv_title_back, R.id.iv_captcha, R.id.tv_register_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.iv_captcha:
                // Tapping the image requests a new key, which replaces both the stored key and the
                // picture.
                presenter.loadCaptchaKey(getPageName());
                break;
            case R.id.tv_register_next:
                String mobile = mobileEdit.getText().toString().trim();
                String captcha = captchaEdit.getText().toString().trim();
                // The phone number is checked before the captcha, and showTip overwrites the
                // single error line, so only the first failing check is reported. The dialog opens
                // only when both checks pass.
                if (!PhoneUtil.isPhoneNumber(mobile)) {
                    showTip(getString(R.string.tip_mobile_invalid));
                } else if (TextUtils.isEmpty(captcha)) {
                    showTip(getString(R.string.tip_captcha_empty));
                } else {
                    progressDialog.show();
                    if (mode == 0) {
                        presenter.checkMobile(getPageName(), mobile, captchaKey, captcha);
                    } else {
                        // Step "2" puts the captcha key in vid, the typed captcha in u and an
                        // empty password, in the order that findPassword expects.
                        presenter.findPassword(getPageName(), "2", mobile, captchaKey, captcha, "");
                    }
                }
                break;
            default:
                break;
        }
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

    /** 注册：短信已发送，下一步 */
    @Override
    public void onNextStep() {
        // The fields are read again when the callback runs, so any edits made during the request
        // are what gets passed on.
        RegisterTwoActivity.launch(context, mode, mobileEdit.getText().toString().trim(), captchaKey,
                captchaEdit.getText().toString().trim(), "");
    }

    /** 找回密码：账户和图形验证码无误，短信已发送；u 为下一步的凭证 */
    @Override
    public void onVerifySuccess(String u) {
        RegisterTwoActivity.launch(context, mode, mobileEdit.getText().toString().trim(), captchaKey,
                captchaEdit.getText().toString().trim(), u);
    }

    /** 注册：手机号可用，发送短信验证码 */
    @Override
    public void onCheckSuccess() {
        // The dialog is shown again for the SMS request that is chained after a successful check.
        progressDialog.show();
        presenter.requestRegisterSms(getPageName(), mobileEdit.getText().toString().trim(), captchaKey,
                captchaEdit.getText().toString().trim());
    }

    @Override
    public void onSmsCode(String key) {
        // The key is stored before the image loads, so a Next tap during the load already sends
        // the new key.
        captchaKey = key;
        loadingView.setVisibility(View.VISIBLE);
        Glide.with(this).load(CAPTCHA_URL + key).into(new RegisterImageTarget(this, captchaImage));
    }

    @Override
    public String getPageName() {
        // Used as the tag on every request this screen starts.
        return RegisterOneActivity.class.getSimpleName();
    }
}
