/*
 * Shows the logged-in user's account details and offers a password change and logout. On creation
 * it shows the cached nickname at once, then asks MinePresenter for the full profile, with this
 * page's name as tag, and keeps a loading dialog up until hideLoading. Results come back through
 * the AccountView callbacks; the two that belong to the password flow are empty here. Logout is
 * gated by a confirmation dialog, and onLogoutSuccess finishes the work on the UI thread through
 * LogoutTask.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.ConfirmDialog;
import com.evrovan.preciousmetal.customview.LoadingDialog;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.model.UserProfile;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.evrovan.preciousmetal.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Description: 账户管理
 */
public class AccountMangerActivity extends BaseActivity implements MinePresenter.AccountView {
    @ViewInject(R.id.tv_title_title)
    TextView titleView;
    @ViewInject(R.id.tv_account_nickname)
    TextView nicknameText;
    @ViewInject(R.id.tv_account_mobile)
    TextView mobileText;
    @ViewInject(R.id.tv_account_email)
    TextView emailText;

    MinePresenter presenter;
    UserInfo user;
    LoadingDialog progressDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountMangerActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_account_manager);
        ViewUtils.inject(this);
        titleView.setText(R.string.account_manager);
        user = PreciousMetalAplication.getInstance().currentUser;
        // Without a logged-in user there is nothing to show; returning before the presenter is
        // built means no request is sent.
        if (user == null) {
            finish();
            return;
        }
        nicknameText.setText(user.NickName);
        presenter = new MinePresenter(this);
        progressDialog = new LoadingDialog(context, false);
        progressDialog.show();
        // The tag is the same string getPageName returns, so this request is grouped under this
        // page's name.
        presenter.loadProfile(getPageName(), user.ID);
    }

    @OnClick({R.id.tv_title_back, R.id.rl_modify_pass, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.rl_modify_pass:
                ModifyPassActivity.start(context);
                break;
            case R.id.tv_logout:
                // This click only opens the confirmation dialog, which is given an
                // AccountMangerListener bound to this activity.
                ConfirmDialog dialog = new ConfirmDialog(context, new AccountMangerListener(this), false, true);
                dialog.setTitleText(getString(R.string.dialog_title));
                dialog.setMessageText(getString(R.string.logout_confirm));
                dialog.setOkText(getString(R.string.dialog_ok));
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Posted with runOnUiThread so the dialog is dismissed on the main thread whichever thread
        // the presenter's callback arrives on.
        runOnUiThread(new DismissProgressTask(this));
    }

    @Override
    public void showNetError() {
        runOnUiThread(new ShowNetErrorRunnable(this));
    }

    @Override
    public void showProfile(UserProfile profile) {
        // An empty nickname from the server keeps the cached one set in onCreate; mobile and email
        // are always overwritten.
        if (!TextUtils.isEmpty(profile.NickName)) {
            nicknameText.setText(profile.NickName);
        }
        mobileText.setText(profile.Mobile);
        emailText.setText(profile.Email);
    }

    /**
     * Left empty: this page sends no SMS or password request, so this callback has nothing to do.
     */
    @Override
    public void onCheckSuccess() {
    }

    @Override
    public void showTip(String tip) {
        ToastUtil.showToast(tip, Toast.LENGTH_SHORT);
    }

    /**
     * Empty for the same reason as onCheckSuccess: no password reset starts from this page.
     */
    @Override
    public void onNextStep() {
    }

    @Override
    public void onLogoutSuccess() {
        // Like the other result callbacks, the logout follow-up is posted to the UI thread.
        runOnUiThread(new LogoutTask(this));
    }

    @Override
    public String getPageName() {
        return AccountMangerActivity.class.getSimpleName();
    }
}
