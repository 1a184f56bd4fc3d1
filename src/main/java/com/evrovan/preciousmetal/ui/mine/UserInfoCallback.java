/*
 * Fills MineFragment's email line and avatar from a profile response. Errors are ignored, so both
 * keep whatever they showed before.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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
        // A response with no first table item leaves the views unchanged. Otherwise the avatar
        // shows the default picture while loading and the error picture if loading fails, and it
        // is cropped to a circle.
        if (userProfile != null) {

            // The mobile number stands in when no email is set.
            if (TextUtils.isEmpty(userProfile.Email)) {
                fragment.emailText.setText(userProfile.Mobile);
            } else {
                fragment.emailText.setText(userProfile.Email);
            }

            // 加载圆形头像
            Glide.with(fragment.context)
                    .load(userProfile.UserPicFull)
                    .transform(new BitmapTransformation[]{new GlideCircleTransformation(fragment.context)})
                    .error(R.mipmap.default_error_avatar)
                    .placeholder(R.mipmap.default_normal_avatar)
                    .into(fragment.avatarImage);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {

    }
}
