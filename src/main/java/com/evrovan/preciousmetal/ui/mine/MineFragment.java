/*
 * The "mine" tab shows either the signed-in user's nickname, email and avatar or a login prompt,
 * plus red dots for unread items and a newer version. Its taps open account pages, going through
 * login first where a user is required. Views are injected in initView and preferences are read in
 * initData. onStart redraws both areas and registers LoginStateReceiver so broadcasts redraw them
 * while the tab is visible, and onStop unregisters it. Profile details arrive later through
 * UserInfoCallback.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.common.api.AccountApi;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.ui.base.ViewFragment;
import com.evrovan.preciousmetal.util.AppUtil;
import com.evrovan.preciousmetal.util.UserPrefs;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Description: 我的
 */

public class MineFragment extends ViewFragment {

    /**
     * These fields are filled by ViewUtils.inject in initView and stay null until then.
     */
    @ViewInject(R.id.tv_mine_login)
    TextView loginText;
    @ViewInject(R.id.tv_nickname)
    TextView nicknameText;
    @ViewInject(R.id.tv_mine_email)
    TextView emailText;
    @ViewInject(R.id.iv_user_header)
    ImageView avatarImage;
    @ViewInject(R.id.iv_advise_newMsg)
    ImageView adviseNewMsgDot;
    @ViewInject(R.id.iv_reply_newMsg)
    ImageView replyNewMsgDot;
    @ViewInject(R.id.iv_guoxin_newMsg)
    ImageView guoxinNewMsgDot;
    @ViewInject(R.id.iv_set_newMsg)
    ImageView settingNewMsgDot;

    /*管理本地偏好设置数据*/
    UserPrefs dataManager;

    //登录状态变化监听器
    private BroadcastReceiver loginStateReceiver = new LoginStateReceiver(this);

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.mine_fragment, container, false);
    }

    @Override
    protected void initView(View mRootView) {
        ViewUtils.inject(this, mRootView);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both areas are redrawn on every start because the receiver exists only between onStart
        // and onStop, so broadcasts sent while stopped are missed.
        refreshNewMsgBadges();

        refreshLoginState();

        IntentFilter intentFilter = new IntentFilter();

        /*登录与退出广播动作*/
        intentFilter.addAction("action_notify");
        intentFilter.addAction("action_login");
        intentFilter.addAction("action_logout");
        // A broadcast that carries any category not listed here does not match, so senders may add
        // only this category.
        intentFilter.addCategory("category_guoxin_guijinshu");

        getActivity().
                registerReceiver(loginStateReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with the registration in onStart. Unregistering a receiver that is not
        // registered throws, so the two calls must stay balanced.
        getActivity().unregisterReceiver(loginStateReceiver);
    }

    @Override
    public void initData() {
        dataManager = UserPrefs.getInstance();
    }

    /*刷新用户登录状态*/
    final void refreshLoginState(){

        if (PreciousMetalAplication.getInstance().currentUser != null) {
            nicknameText.setVisibility(View.VISIBLE);
            emailText.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);

            UserInfo user = PreciousMetalAplication.getInstance().currentUser;
            nicknameText.setText(user.NickName);

            // Email and avatar are filled later by UserInfoCallback; until it answers, emailText
            // keeps its earlier text.
            loadUserInfo(user.ID);
        } else {
            loginText.setVisibility(View.VISIBLE);

            nicknameText.setVisibility(View.GONE);
            emailText.setVisibility(View.GONE);

            // The avatar is reset so the picture loaded for the previous user does not stay after
            // logout.
            avatarImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.default_normal_avatar));
        }
    }

    /**
     * 点击事件区域
     */
    @OnClick({R.id.iv_user_header, R.id.tv_mine_email,
            R.id.tv_mine_login, R.id.tv_nickname,
            R.id.rl_advise, R.id.rl_advise_reply,
            R.id.rl_message, R.id.rl_setting
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_login:
                LoginActivity.startWithEvent(context, "login");
                break;
            // There is no login check because the nickname is visible only while a user is signed
            // in.
            case R.id.tv_nickname:
                AccountMangerActivity.start(context);
                break;
            // The avatar is shown even when signed out, so these taps need the check.
            case R.id.iv_user_header:
            case R.id.tv_mine_email:
                if (PreciousMetalAplication.getInstance().currentUser != null) {
                    AccountMangerActivity.start(context);
                }
                break;
            // Pages that need a user open LoginActivity instead, each with its own event string.
            case R.id.rl_advise:
                if (PreciousMetalAplication.getInstance().currentUser == null) {
                    LoginActivity.startWithEvent(context, "jsjy_login");
                } else {
                    ImmedSuggestActivity.start(context);
                }
                break;
            case R.id.rl_advise_reply:
                if (PreciousMetalAplication.getInstance().currentUser == null) {
                    LoginActivity.startWithEvent(context, "gwhf_login");
                } else {
                    CounselorReplyActivity.start(context);
                }
                break;
            case R.id.rl_message:
                if (PreciousMetalAplication.getInstance().currentUser == null) {
                    LoginActivity.startWithEvent(context, "gxxx_login");
                } else {
                    GuoXinMessageActivity.start(context);
                }
                break;
            // Settings open whether or not a user is signed in.
            case R.id.rl_setting:
                SettingActivity.start(context);
                break;
            default:
                break;
        }
    }

    /*刷新消息通知小红点*/
    final void refreshNewMsgBadges() {

        // The counts come from dataManager, which is set in initData, so initData must have run
        // first. INVISIBLE keeps each dot's layout space.
        if(dataManager.getImmedSuggestCount() > 0){
            adviseNewMsgDot.setVisibility(View.VISIBLE);
        }else{
            adviseNewMsgDot.setVisibility(View.INVISIBLE);
        }

        if(dataManager.getCounselorReplyCount() > 0){
            replyNewMsgDot.setVisibility(View.VISIBLE);
        }else{
            replyNewMsgDot.setVisibility(View.INVISIBLE);
        }

        if(dataManager.getGuoXinCount() > 0){
            guoxinNewMsgDot.setVisibility(View.VISIBLE);
        }else{
            guoxinNewMsgDot.setVisibility(View.INVISIBLE);
        }

        // The settings dot shows only when a stored version name exists and differs from the
        // installed one, for example 2.1 stored with 2.0 installed. An equal or empty name hides
        // it.
        String critVersion = dataManager.getNewVersionName();
        if (TextUtils.isEmpty(critVersion)
                || AppUtil.getVersionName(context).equals(critVersion)) {
            settingNewMsgDot.setVisibility(View.INVISIBLE);
        } else {
            settingNewMsgDot.setVisibility(View.VISIBLE);
        }
    }

    /*加载用户信息*/
    private void loadUserInfo(String uid) {
        // The user ID goes to the profile request, and the result goes to UserInfoCallback, which
        // writes into this fragment's views.
        AccountApi.getBaseInfo("MainActivity", uid, new UserInfoCallback(this));
    }

    @Override
    public void onDestroy() {super.onDestroy();
    }


}
