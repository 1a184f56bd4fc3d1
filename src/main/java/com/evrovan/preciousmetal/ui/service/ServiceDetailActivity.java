/*
 * Runs a live room screen with six pages in a ViewPager, a radio-button tab bar kept on the same
 * page as the pager, and an input panel shown only on the chat page. The room comes from the
 * "intent_extra_room" extra and is needed for the title, the bind state and the presenter. Binding
 * and unbinding go through RoomApi with callbacks that update room and the bind button. Sending
 * goes through ServicePresenter using replyType and replyId, which the chat page can set for a
 * reply; onSendSuccess resets them and refreshes the chat list.
 */
package com.evrovan.preciousmetal.ui.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.FragmentsAdapter;
import com.evrovan.preciousmetal.common.api.RoomApi;
import com.evrovan.preciousmetal.customview.LoadingDialog;
import com.evrovan.preciousmetal.model.MetalQuote;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.QuestionDetail;
import com.evrovan.preciousmetal.model.StaffItem;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.evrovan.preciousmetal.ui.service.play.ChatListFragment;
import com.evrovan.preciousmetal.ui.service.play.DirectPlayFragment;
import com.evrovan.preciousmetal.ui.service.play.LiveListController;
import com.evrovan.preciousmetal.ui.service.play.NoticeListFragment;
import com.evrovan.preciousmetal.ui.service.play.NoticeListFragment2;
import com.evrovan.preciousmetal.ui.service.play.RoomNoticeActivity;
import com.evrovan.preciousmetal.ui.service.play.TopicListFragment;
import com.evrovan.preciousmetal.util.KeyboardUtil;
import com.evrovan.preciousmetal.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间：直播、发言等标签页，发言输入框（发言或回复），绑定/解绑直播间。
 * 启动时带 "intent_extra_room"（StaffItem）；绑定状态改变时把直播间作为结果交回。
 */
public class ServiceDetailActivity extends BaseActivity implements ServiceView, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /** 直播页当前的品种子页 */
    public int currentTab;
    /**
     * Read from the intent in onCreate; CustomerId "1" means the room is bound, and BindCallback
     * and UnbindCallback change it.
     */
    StaffItem room;
    /**
     * One dialog shared by the bind requests and by the presenter's showLoading and hideLoading.
     */
    LoadingDialog loadingDialog;
    @ViewInject(R.id.tv_room_bind)
    TextView bindButton;
    @ViewInject(R.id.tv_title_title)
    TextView titleView;
    @ViewInject(R.id.rg_room_tabs)
    RadioGroup tabs;
    @ViewInject(R.id.vp_room)
    ViewPager pager;
    @ViewInject(R.id.ll_room_input)
    View inputPanel;
    @ViewInject(R.id.et_room_input)
    EditText input;
    private ServicePresenter presenter;
    private ChatListFragment chatFragment;
    /** 发言类型："1" 回复，"2" 普通发言 */
    private String replyType = "2";
    /**
     * "0" means the message is not a reply to anything.
     */
    private String replyId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        ViewUtils.inject(this);
        // The extra must be present; a missing room makes the next line throw.
        room = (StaffItem) getIntent().getSerializableExtra("intent_extra_room");
        titleView.setText(room.Name);
        // The label offers the opposite action: unbind if the room is bound, bind if it is not.
        bindButton.setText("1".equals(room.CustomerId) ? R.string.room_unbind : R.string.room_bind);
        loadingDialog = new LoadingDialog(this, false);
        presenter = new ServicePresenter(this, room.ID);
        chatFragment = ChatListFragment.newInstance();
        // 标签按钮与页面顺序一致
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(DirectPlayFragment.newInstance());
        fragments.add(chatFragment);
        fragments.add(NoticeListFragment.newInstance());
        fragments.add(NoticeListFragment2.newInstance());
        fragments.add(TopicListFragment.newInstance());
        // The list order must match the order of the radio buttons in rg_room_tabs, because the
        // tab index is used as the page index.
        fragments.add(LiveListController.newInstance());
        // 页面都留在内存中，切走的页面收到迟到的回复时视图仍在
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new FragmentsAdapter(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the tab that is already checked changes nothing, so this does not send
                // onCheckedChanged back to the pager.
                tabs.check(tabs.getChildAt(position).getId());
            }
        });
        tabs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int page = group.indexOfChild(group.findViewById(checkedId));
        // The page changes without the scroll animation.
        pager.setCurrentItem(page, false);
        // 发言页才有输入框
        inputPanel.setVisibility(fragmentAt(page) == chatFragment ? View.VISIBLE : View.GONE);
    }

    private Fragment fragmentAt(int page) {
        // The result is compared by identity with chatFragment, so this relies on the adapter
        // returning the same instance that was added to the list.
        return ((FragmentsAdapter) pager.getAdapter()).getItem(page);
    }

    @OnClick({R.id.tv_title_back, R.id.tv_room_notice, R.id.tv_room_bind, R.id.tv_room_send})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_room_notice:
                RoomNoticeActivity.start(this, room.ID);
                break;
            case R.id.tv_room_bind:
                // With no logged-in user the tap does nothing, and no dialog or request is
                // started.
                if (PreciousMetalAplication.instance.currentUser == null) {
                    break;
                }
                String uid = PreciousMetalAplication.instance.currentUser.ID;
                // The dialog is shown before the request; the callback that handles the reply
                // dismisses it.
                loadingDialog.show();
                // Which request is sent depends on the current CustomerId, which the previous
                // callback may have changed.
                if ("1".equals(room.CustomerId)) {
                    RoomApi.cancelRoom(getPageName(), uid, room.ID, new UnbindCallback(this));
                } else {
                    RoomApi.selectRoom(getPageName(), uid, room.ID, new BindCallback(this));
                }
                break;
            case R.id.tv_room_send:
                // The text is sent as typed; the presenter reports back through showError,
                // showProgress, onSendSuccess or onReplySuccess.
                presenter.sendMessage(getPageName(), replyType, replyId, input.getText().toString());
                break;
        }
    }

    /** 各标签的计数 */
    public void onPageLoaded(PagedData data) {
        ((RadioButton) findViewById(R.id.rb_room_live)).setText(getString(R.string.room_tab_live, data.Live));
        ((RadioButton) findViewById(R.id.rb_room_chat)).setText(getString(R.string.room_tab_chat, data.Speak));
        ((RadioButton) findViewById(R.id.rb_room_call)).setText(getString(R.string.room_tab_call, data.Call));
        ((RadioButton) findViewById(R.id.rb_room_marrow)).setText(getString(R.string.room_tab_marrow, data.Marrow));
        ((RadioButton) findViewById(R.id.rb_room_topic)).setText(getString(R.string.room_tab_topic, data.Topic));
        ((RadioButton) findViewById(R.id.rb_room_mydata)).setText(getString(R.string.room_tab_mydata, data.Mydata));
    }

    public void setInputText(String text) {
        input.setText(text);
    }

    public void setInputHint(String hint) {
        input.setHint(hint);
    }

    /** 回复这条发言 */
    public void setReplyId(String replyId) {
        // Marks the next message as a reply ("1") to the given message id; it lasts until
        // onSendSuccess resets the target.
        this.replyType = "1";
        this.replyId = replyId;
    }

    public void showInputPanel() {
        inputPanel.setVisibility(View.VISIBLE);
        input.requestFocus();
        // Focus is requested before the keyboard is shown, so the keyboard opens for this field.
        KeyboardUtil.showKeyboard(this, input);
    }

    /** 设置发言类型和回复对象；replyId "0" 为普通发言 */
    public void setReplyTarget(String type, String replyId) {
        this.replyType = type;
        this.replyId = replyId;
        // The hint goes back to the default only for a plain message; for a reply, the hint set
        // through setInputHint stays.
        if ("0".equals(replyId)) {
            input.setHint(R.string.room_input_hint);
        }
    }

    @Override
    public void showList(List<StaffItem> data) {
    }

    @Override
    public void showResult(PagedData<QuestionDetail> data) {
    }

    @Override
    public void showItem(MetalQuote data) {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void showError(String info) {
        // Errors are shown only as a toast; the input text stays, so the user can send it again.
        ToastUtil.showToast(info, Toast.LENGTH_SHORT);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showProgress() {
        // The presenter calls this while sending, so the keyboard closes before the reply arrives.
        KeyboardUtil.hideKeyboard(this, input.getWindowToken());
    }

    @Override
    public void onSendSuccess() {
        input.setText("");
        // Resets to a plain message with no reply target, which also restores the default hint.
        setReplyTarget("2", "0");
        // 立即刷新发言列表，新发言显示在最前
        chatFragment.refreshHandler.removeMessages(0);
        chatFragment.refreshHandler.sendEmptyMessage(0);
    }

    @Override
    public void onReplySuccess() {
        // A reply is finished the same way as a plain message: the input is cleared, the target is
        // reset and the chat list refreshes.
        onSendSuccess();
    }

    @Override
    public String getPageName() {
        return "ServiceDetailActivity";
    }
}
