package com.evrovan.preciousmetal.ui.mine;

import android.text.TextUtils;

import com.a.a.v;
import com.b.a.e_2;
import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.network.ResponseCallback;
import com.evrovan.preciousmetal.model.UserProfile;
import com.evrovan.preciousmetal.customview.GlideCircleTransformation;
import com.evrovan.preciousmetal.util.JsonUtil;

class UserInfoCallback implements ResponseCallback{

    final MineFragment fragment;

    UserInfoCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {

        UserProfile userProfile = JsonUtil.parseFirstTableItem(result);
        if (userProfile != null) {

            if (TextUtils.isEmpty(userProfile.Email)) {
                fragment.emailText.setText(userProfile.Mobile);
            } else {
                fragment.emailText.setText(userProfile.Email);
            }

            // 加载圆形头像
            e_2.b(fragment.context)
                    .a(userProfile.UserPicFull)
                    .a(new com.b.a.d.d.a.d[]{new GlideCircleTransformation(fragment.context)})
                    .b(R.mipmap.default_error_avatar)
                    .a(R.mipmap.default_normal_avatar)
                    .a(fragment.avatarImage);
        }
    }

    @Override
    public void onError(v volleyError) {

    }
}
