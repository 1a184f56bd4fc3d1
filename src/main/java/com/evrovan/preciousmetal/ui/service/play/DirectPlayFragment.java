/*
 * Tab screen with five LiveListFragment children, indexes 0 to 4, swapped into one container by a
 * row of tab labels. The selected index lives in the host activity's currentTab, so the screen
 * opens on the last chosen tab. selectTab recolors the labels and slides a one-fifth-width
 * indicator from the old index to the new one. While the screen is loaded, a ten-second Handler
 * loop re-runs lazyLoad on the index-0 child only.
 */
package com.evrovan.preciousmetal.ui.service.play;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.ui.base.LazyLoadFragment;
import com.evrovan.preciousmetal.ui.service.ServiceDetailActivity;
import com.evrovan.preciousmetal.util.KeyboardUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DirectPlayFragment extends LazyLoadFragment implements View.OnClickListener {
    @ViewInject(R.id.liveRoom_all)
    TextView                   tabAll;
    @ViewInject(R.id.liveRoom_baiyin)
    TextView                   tabBaiyin;
    @ViewInject(R.id.liveRoom_huangjin)
    TextView                   tabHuangjin;
    @ViewInject(R.id.liveRoom_tonglvge)
    TextView                   tabTonglvge;
    @ViewInject(R.id.liveRoom_shiyou)
    TextView                   tabShiyou;
    
    @ViewInject(R.id.liveRoom_index)
    ImageView indicatorView;
    private FragmentManager  fragmentManager;
    private FragmentTransaction fragmentTransaction;
    LiveListFragment           allFragment;
    private LiveListFragment   baiyinFragment;
    private LiveListFragment   huangjinFragment;
    private LiveListFragment   tonglvgeFragment;
    private LiveListFragment   shiyouFragment;
    /**
     * Host activity that owns currentTab; set in onAttach and used by initView and selectTab.
     */
    private ServiceDetailActivity activity;
    protected       String                 currentType;
    protected       String                 currentKey;

    
    public static DirectPlayFragment newInstance() {
        DirectPlayFragment fragment = new DirectPlayFragment();
        return fragment;
    }
    
    public DirectPlayFragment() {
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ServiceDetailActivity) context;
    }
    
    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.direct_play_list_back, viewGroup, false);
    }
    
    @Override
    protected void initView(View view) {
        ViewUtils.inject(this, view);
        initIndicator();
        currentType = "1";
        currentKey = "";
        KeyboardUtil.hideActivityKeyboard(getActivity());
          // All five children are created here, but only the one for the saved tab is attached
          // now; onClick attaches the others when their labels are tapped.
          allFragment = LiveListFragment.newInstance(0);
        baiyinFragment = LiveListFragment.newInstance(1);
        huangjinFragment = LiveListFragment.newInstance(2);
        tonglvgeFragment = LiveListFragment.newInstance(3);
        shiyouFragment = LiveListFragment.newInstance(4);
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The activity's saved index picks the first child; getFragment returns null for any index
        // outside 0 to 4.
        fragmentTransaction
                .replace(R.id.fl_room_container, getFragment(activity.currentTab));
        fragmentTransaction.commit();
        // Passing the saved index as both the old and the new position parks the indicator under
        // that tab with a zero-distance animation.
        selectTab(activity.currentTab);
    }
    
    private int indicatorWidth;
    
    private void initIndicator() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Five equal tabs share the screen width; on a 1080-pixel-wide display each is 216 pixels,
        // and integer division drops any remainder.
        indicatorWidth = dm.widthPixels / 5;
        indicatorView.setLayoutParams(new LinearLayout.LayoutParams(indicatorWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    public void selectTab(int type) {
        // tabAll stays null until ViewUtils.inject has run, so a call before initView does nothing
        // and leaves currentTab unchanged.
        if (tabAll == null) {
            return;
        }
        // The chosen tab gets the first color and every other tab the second.
        tabAll.setTextColor(type == 0 ? 0xFFF34F4F : 0xFF333333);
        tabBaiyin.setTextColor(type == 1 ? 0xFFF34F4F : 0xFF333333);
        tabHuangjin.setTextColor(type == 2 ? 0xFFF34F4F : 0xFF333333);
        tabTonglvge.setTextColor(type == 3 ? 0xFFF34F4F : 0xFF333333);
        tabShiyou.setTextColor(type == 4 ? 0xFFF34F4F : 0xFF333333);
        // currentTab must be read before it is overwritten below, because it is the animation's
        // start. For example, with 216-pixel tabs, moving from tab 1 to tab 3 slides the indicator
        // from 216 to 648.
        moveIndicator(indicatorWidth * activity.currentTab, indicatorWidth * type);
        activity.currentTab = type;
    }
    
    // 移动tab指示条
    private void moveIndicator(float flow, float dest) {
        // Only x changes; TranslateAnimation offsets are pixels from the view's layout position,
        // which is why both ends are multiples of indicatorWidth.
        Animation animation = new TranslateAnimation(flow, dest, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        indicatorView.startAnimation(animation);
    }
    
    private Fragment getFragment(int position) {
        switch (position) {
            case 0:
                return allFragment;
            case 1:
                return baiyinFragment;
            case 2:
                return huangjinFragment;
            case 3:
                return tonglvgeFragment;
            case 4:
                return shiyouFragment;
        }
        return null;
    }
    
    @OnClick({R.id.liveRoom_all, R.id.liveRoom_baiyin, R.id.liveRoom_huangjin, R.id.liveRoom_tonglvge, R.id.liveRoom_shiyou})
    @Override
    public void onClick(View view) {

        Fragment fragment = null;
        // Each label first selects its tab index, which also records it in the activity, then
        // names the child to show.
        switch (view.getId()) {
            case R.id.liveRoom_all:
                selectTab(0);
                fragment = allFragment;
                break;
            case R.id.liveRoom_baiyin:
                selectTab(1);
                fragment = baiyinFragment;
                break;
            case R.id.liveRoom_huangjin:
                selectTab(2);
                fragment = huangjinFragment;
                break;
            case R.id.liveRoom_tonglvge:
                selectTab(3);
                fragment = tonglvgeFragment;
                break;
            case R.id.liveRoom_shiyou:
                selectTab(4);
                fragment = shiyouFragment;
                break;
        }
        if (fragment == null) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        // A child that is already added is removed in the same transaction before replace adds it
        // back.
        if (fragment.isAdded()) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.replace(R.id.fl_room_container, fragment);
        fragmentTransaction.commit();
    }
    
    /**
     * Ten-second refresh loop driven by DirectPlayRefreshHandler; lazyLoad starts it and
     * markUnloaded stops it.
     */
    private Handler refreshHandler = new DirectPlayRefreshHandler(this);
    
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshHandler.sendEmptyMessage(0);
    }

    @Override
    protected void markUnloaded() {
        super.markUnloaded();
        // Removing message 0 drops the pending tick, and only that tick re-posts the next one.
        refreshHandler.removeMessages(0);
    }

}
