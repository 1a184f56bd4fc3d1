/*
 * Shows one price-alarm list, local or SMS depending on the "mode" argument, and implements
 * PageView so that DataLoaderImpl can drive it. The loader fills or trims alarmList through
 * setItems, removeItem and showEmpty, and each change notifies AlarmAdapter. StatusViewHelper
 * covers the list while it loads, fails or is empty. A swipe menu on each row is handled by
 * DeleteMenuCreator and PriceAlarmMenuListener.
 */
package com.evrovan.preciousmetal.ui.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.LoadingDialog;
import com.evrovan.preciousmetal.customview.StatusViewHelper;
import com.evrovan.preciousmetal.customview.swipemenulistview.SwipeMenuListView;
import com.evrovan.preciousmetal.model.PriceQuote;
import com.evrovan.preciousmetal.ui.base.ViewFragment;
import com.evrovan.preciousmetal.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格提醒列表：mode 1 为本地提醒（Local），其他为短信提醒（Mobile）。向左滑动一行可删除。
 */
public class PriceAlarmFragment extends ViewFragment implements PageView, View.OnClickListener {
    /**
     * Created in initView, so it is null until the view exists; refresh checks for that.
     */
    DataLoader alarmPresenter;
    /**
     * Shared between the loader's callbacks and AlarmAdapter; every change here is followed by
     * notifyDataSetChanged.
     */
    final List<PriceQuote> alarmList = new ArrayList<PriceQuote>();
    private int mode;
    private AlarmAdapter adapter;
    private StatusViewHelper statusView;
    private LoadingDialog progressDialog;

    public static PriceAlarmFragment newInstance(int mode) {
        PriceAlarmFragment fragment = new PriceAlarmFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.price_alarm_fragment, container, false);
    }

    @Override
    protected void initView(View view) {
        // The mode must be read before the first load below, because the loader call passes it on.
        mode = getArguments().getInt("mode");
        SwipeMenuListView listView = (SwipeMenuListView) view.findViewById(R.id.lv_price_alarm);
        listView.setMenuCreator(new DeleteMenuCreator(this));
        listView.setOnMenuItemClickListener(new PriceAlarmMenuListener(this));
        adapter = new AlarmAdapter();
        listView.setAdapter(adapter);
        statusView = new StatusViewHelper(context, (ViewGroup) view.findViewById(R.id.fl_price_content));
        statusView.setEmptyClickListener(this);
        statusView.setErrorClickListener(this);
        alarmPresenter = new DataLoaderImpl(this);
        // The first load and the retry in onClick pass true, while refresh passes false.
        alarmPresenter.loadItems("PriceAlarmActivity", true, mode);
    }

    /** 重新加载列表（收到价格提醒的广播时） */
    public void refresh() {
        // A broadcast can arrive before this page has built its view; in that case there is no
        // loader yet and nothing is reloaded.
        if (alarmPresenter != null) {
            alarmPresenter.loadItems("PriceAlarmActivity", false, mode);
        }
    }

    /** 空页面和错误页面点击重试 */
    @Override
    public void onClick(View v) {
        alarmPresenter.loadItems("PriceAlarmActivity", true, mode);
    }

    @Override
    public void showLoading() {
        statusView.showLoading();
    }

    @Override
    public void showProgressDialog() {
        // A new dialog is made for each call, so dismissProgressDialog closes only the most recent
        // one.
        progressDialog = new LoadingDialog(context, false);
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void removeItem(int position) {
        // position must be a current index in alarmList.
        alarmList.remove(position);
        adapter.notifyDataSetChanged();
        // Removing the last row switches straight to the empty view.
        if (alarmList.isEmpty()) {
            showEmpty();
        }
    }

    @Override
    public void showError() {
        statusView.showError();
    }

    @Override
    public void setItems(List<PriceQuote> items) {
        alarmList.clear();
        alarmList.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showContent() {
        statusView.hide();
    }

    @Override
    public void showEmpty() {
        // The list is cleared here as well, so the empty view never sits over old rows.
        alarmList.clear();
        adapter.notifyDataSetChanged();
        statusView.showEmpty();
    }

    class AlarmAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return alarmList.size();
        }

        @Override
        public Object getItem(int position) {
            return alarmList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This cast needs the root of price_alarm_item to be a TextView; recycled rows are
            // reused as they are.
            TextView row = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.price_alarm_item, parent, false));
            PriceQuote alarm = alarmList.get(position);
            // D 为 1 时涨到该价提醒，否则跌到该价提醒
            row.setText(getString(R.string.price_alarm_row, alarm.C,
                    getString("1".equals(alarm.D) ? R.string.price_alarm_up : R.string.price_alarm_down),
                    alarm.P, alarm.E));
            return row;
        }
    }
}
