/*
 * Shows a gallery of rooms, the newest live entry for the selected room and a quote line.
 * ServicePresenter fills these through the ServiceView callbacks. initView builds the adapter over
 * the shared serviceList, then creates the presenter. On every resume, onResume asks for the room
 * list, keyed by the current user's ID or "" when logged out, and for the latest data. Selecting a
 * room marks it in the adapter and passes its ID to the presenter. A room returned under request
 * code 1 replaces the entry with the same ID.
 */
package com.evrovan.preciousmetal.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.adapter.ServiceAdapter;
import com.evrovan.preciousmetal.model.MetalQuote;
import com.evrovan.preciousmetal.model.PagedData;
import com.evrovan.preciousmetal.model.QuestionDetail;
import com.evrovan.preciousmetal.model.StaffItem;
import com.evrovan.preciousmetal.model.UserInfo;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.ui.base.ViewFragment;
import com.evrovan.preciousmetal.util.ContentFormatter;
import com.evrovan.preciousmetal.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾问标签页：直播间画廊、所选直播间的最新一条直播、白银行情 XAGUSD；点击直播间进入直播间
 */
public class ServiceFragment extends ViewFragment implements ServiceView, AdapterView.OnItemSelectedListener {
    /**
     * Tag sent with every presenter request made from this fragment.
     */
    private static final String PAGE_NAME = "MainActivity";

    @ViewInject(R.id.gl_service_rooms)
    Gallery gallery;
    @ViewInject(R.id.tv_service_live)
    TextView liveText;
    @ViewInject(R.id.tv_service_quote)
    TextView quoteText;
    /**
     * The adapter is built over this list. showList and onActivityResult change it in place and
     * then call notifyDataSetChanged.
     */
    List<StaffItem> serviceList = new ArrayList<>();
    private ServiceAdapter adapter;
    private ServicePresenter presenter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.service_fragment, container, false);
    }

    @Override
    protected void initView(View view) {
        ViewUtils.inject(this, view);
        adapter = new ServiceAdapter(context, serviceList);
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(new ServiceItemClickListener(this));
        gallery.setOnItemSelectedListener(this);
        presenter = new ServicePresenter(this, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录、绑定后回到本页时重新取直播间（绑定状态随用户变化）和行情
        UserInfo user = PreciousMetalAplication.instance.currentUser;
        presenter.loadServiceList(PAGE_NAME, user == null ? "" : user.ID);
        presenter.loadLatest(PAGE_NAME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            StaffItem room = (StaffItem) data.getSerializableExtra("intent_extra_room");
            // Every entry whose ID matches is replaced, not only the first one. When no ID
            // matches, the list stays as it was.
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).ID.equals(room.ID)) {
                    serviceList.set(i, room);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
        // The position is reduced modulo the list size, so a gallery position past the end maps
        // back onto the list. For example, position 7 with 5 rooms picks index 2.
        presenter.removeService(PAGE_NAME, serviceList.get(position % serviceList.size()).ID);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void showList(List<StaffItem> data) {
        serviceList.clear();
        serviceList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /** 所选直播间的最新一条直播：解答或老师的直播内容 */
    @Override
    public void showResult(PagedData<QuestionDetail> data) {
        // A null page, a null table and an empty table all show the no-live text.
        if (data == null || data.Table == null || data.Table.isEmpty()) {
            liveText.setText(R.string.room_no_live);
            return;
        }
        QuestionDetail item = data.Table.get(0);
        // Type "1" shows the Answer field and any other type shows the Content field. Both pass
        // through ContentFormatter, which turns null or empty text into "".
        liveText.setText(ContentFormatter.format(context, "1".equals(item.Type) ? item.Answer : item.Content));
    }

    @Override
    public void showItem(MetalQuote data) {
        // Fills the room_quote format with the name, last price, change and change percent, in
        // that order.
        quoteText.setText(getString(R.string.room_quote, data.name, data.last, data.increase, data.increasePercent));
    }

    @Override
    public void onEmpty() {
        // 请求失败或没有数据时保留当前显示
    }

    @Override
    public void showError(String info) {
        ToastUtil.showToast(info, Toast.LENGTH_SHORT);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void onSendSuccess() {
    }

    @Override
    public void onReplySuccess() {
    }
}
