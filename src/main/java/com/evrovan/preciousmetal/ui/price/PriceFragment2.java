/*
 * Quote screen for the fixed symbol XAGUSD. It shows the latest quote in the header and a list of
 * candles for the chosen period, with swipe-to-refresh, load-more at the bottom and a period
 * picker. Requests go through PriceApi with the tag "MainActivity". The callback classes are built
 * with this fragment, which implements QuoteView, and the QuoteView methods change the quotes list
 * that QuoteAdapter shares. The first load and period changes use QuoteListCallback; swipe and
 * scroll use RefreshQuoteCallback. loadingMore blocks further scroll requests until
 * completeRefresh clears it.
 */
package com.evrovan.preciousmetal.ui.price;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.common.api.PriceApi;
import com.evrovan.preciousmetal.customview.ListSelectDialog;
import com.evrovan.preciousmetal.model.KeyValue;
import com.evrovan.preciousmetal.model.MetalQuote;
import com.evrovan.preciousmetal.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情：一个品种的实时报价，和它按所选周期的K线列表（下拉刷新、滑到底部加载更多）。
 * 周期在列表选择对话框中切换，对话框中的"均匀线"一行打开均线设置。
 */
public class PriceFragment2 extends Fragment implements QuoteView, ListSelectDialog.OnItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    static final String CODE = "XAGUSD";
    static final String TAG = "MainActivity";
    /** 日线的周期（分钟数），取日行情 */
    static final int DAY = 1440;

    /** 行情回调通过它更新界面 */
    QuoteView view = this;

    /**
     * Shared with QuoteAdapter by reference, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final List<MetalQuote> quotes = new ArrayList<MetalQuote>();
    private final List<KeyValue> periods = new ArrayList<KeyValue>();
    /**
     * Starts at 0, the first entry ("1分钟"). It is a fragment field, so it keeps its value when the
     * view is created again.
     */
    private int periodIndex;
    private boolean loadingMore;
    private QuoteAdapter adapter;
    private TextView nameText, lastText, changeText, detailText, periodText, messageText;
    private View loadingView;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.price_fragment, container, false);
        nameText = (TextView) root.findViewById(R.id.tv_price_name);
        lastText = (TextView) root.findViewById(R.id.tv_price_last);
        changeText = (TextView) root.findViewById(R.id.tv_price_change);
        detailText = (TextView) root.findViewById(R.id.tv_price_detail);
        periodText = (TextView) root.findViewById(R.id.tv_price_period);
        messageText = (TextView) root.findViewById(R.id.tv_price_message);
        loadingView = root.findViewById(R.id.pb_price_loading);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.srl_price);
        refreshLayout.setOnRefreshListener(this);
        periodText.setOnClickListener(this);
        messageText.setOnClickListener(this);

        // onCreateView can run again on the same fragment, so the list is cleared first; otherwise
        // the entries would be added twice.
        periods.clear();
        periods.add(new KeyValue("1分钟", 1));
        periods.add(new KeyValue("5分钟", 5));
        periods.add(new KeyValue("15分钟", 15));
        periods.add(new KeyValue("30分钟", 30));
        periods.add(new KeyValue("日线", DAY));
        // 均线不是周期，它的标题打开均线设置
        periods.add(new KeyValue("均匀线", 0));
        // Shows the period kept in periodIndex, which also covers a view created again.
        periodText.setText(periods.get(periodIndex).key);

        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_price_quotes);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new DividerItemDecoration(getActivity()));
        adapter = new QuoteAdapter(quotes);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到最后一行时加载更多
                if (dy > 0 && !loadingMore
                        && layoutManager.findLastVisibleItemPosition() == quotes.size() - 1) {
                    loadingMore = true;
                    // Asks for the same period again through loadQuotes; no page or offset is
                    // sent.
                    loadQuotes(new RefreshQuoteCallback(PriceFragment2.this, false));
                }
            }
        });

        load();
        return root;
    }

    private void load() {
        showLoading();
        // Requests the header quote alongside the candle list; the two requests are independent.
        PriceApi.getQuotation(TAG, CODE, new SingleQuoteCallback(this, false));
        loadQuotes(new QuoteListCallback(this, true));
    }

    /** 按所选周期取K线，日线取日行情 */
    private void loadQuotes(ResponseCallback callback) {
        // Never 0 here, because onItemSelected refuses the row with value 0. Other values are sent
        // as text, for example 15 becomes "15".
        int minutes = periods.get(periodIndex).value;
        if (minutes == DAY) {
            PriceApi.getDayQuotation(TAG, CODE, callback);
        } else {
            PriceApi.getKlineList(TAG, CODE, String.valueOf(minutes), callback);
        }
    }

    @Override
    public void onRefresh() {
        // Does not call showLoading; the swipe spinner shows progress instead.
        PriceApi.getQuotation(TAG, CODE, new SingleQuoteCallback(this, false));
        loadQuotes(new RefreshQuoteCallback(this, false));
    }

    @Override
    public void onClick(View v) {
        if (v == periodText) {
            // Passes this fragment as the listener and the current index to the dialog.
            new ListSelectDialog(getActivity(), periods, this, periodIndex).show();
        } else if (v == messageText) {
            load();
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Choosing the row with value 0 returns here, so the period, its label and the list stay
        // as they were.
        if (periods.get(position).value == 0) {
            return;
        }
        periodIndex = position;
        periodText.setText(periods.get(position).key);
        // A new period replaces the whole list through QuoteListCallback.
        showLoading();
        loadQuotes(new QuoteListCallback(this, true));
    }

    @Override
    public void showQuote(MetalQuote quote) {
        nameText.setText(quote.name + "  " + quote.code);
        lastText.setText(quote.last);
        changeText.setText(quote.increase + "  " + quote.increasePercent);
        // A null increase counts as a rise. "-0.12" gets the down colour and "0.12" the up colour.
        boolean down = quote.increase != null && quote.increase.startsWith("-");
        changeText.setTextColor(getResources().getColor(down ? R.color.price_down : R.color.price_up));
        detailText.setText(getString(R.string.price_detail, quote.open, quote.high, quote.low, quote.lastclose,
                quote.buy, quote.sell));
    }

    @Override
    public void showMessage(String message) {
        // Clears the list so the message is not shown on top of candles from an earlier request.
        quotes.clear();
        adapter.notifyDataSetChanged();
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showQuotes(List<MetalQuote> metalQuotes) {
        quotes.clear();
        quotes.addAll(metalQuotes);
        adapter.notifyDataSetChanged();
        messageText.setVisibility(View.GONE);
    }

    /** 同一时间的K线替换最后一根（它还在变化），更晚的追加在后面 */
    @Override
    public void appendQuotes(List<MetalQuote> metalQuotes) {
        // Worked example: if the last row is "10:05", an incoming "10:05" replaces it, "10:06" is
        // appended and "10:04" is dropped. Times are compared as strings, so the ordering holds
        // only when the time strings sort the same way as the times they stand for.
        for (MetalQuote quote : metalQuotes) {
            int last = quotes.size() - 1;
            if (last >= 0 && quotes.get(last).quoteTime.equals(quote.quoteTime)) {
                quotes.set(last, quote);
            } else if (last < 0 || quotes.get(last).quoteTime.compareTo(quote.quoteTime) < 0) {
                quotes.add(quote);
            }
        }
        adapter.notifyDataSetChanged();
        messageText.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        messageText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /** 请求失败：提示网络错误，点击提示重新加载 */
    @Override
    public void showRefreshing() {
        // Shows the net-error text and leaves the list unchanged, unlike showMessage; tapping the
        // text runs load.
        messageText.setText(R.string.net_error);
        messageText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRefreshing() {
        // Stops only the spinner. loadingMore stays set until completeRefresh runs.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void completeRefresh() {
        // Resets both, which lets the next scroll to the bottom start another request.
        refreshLayout.setRefreshing(false);
        loadingMore = false;
    }

    /**
     * Holds the fragment's list, not a copy.
     */
    static class QuoteAdapter extends RecyclerView.Adapter<QuoteHolder> {
        private final List<MetalQuote> quotes;

        QuoteAdapter(List<MetalQuote> quotes) {
            this.quotes = quotes;
        }

        @Override
        public QuoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QuoteHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.price_quote_item, parent, false));
        }

        @Override
        public void onBindViewHolder(QuoteHolder holder, int position) {
            MetalQuote quote = quotes.get(position);
            holder.timeText.setText(quote.quoteTime);
            // Open, high, low and close are separated by full-width spaces.
            holder.pricesText.setText(quote.open + "　" + quote.high + "　" + quote.low + "　" + quote.close);
        }

        @Override
        public int getItemCount() {
            return quotes.size();
        }
    }

    /**
     * Looks up the two text views once per row view, so binding only sets their text.
     */
    static class QuoteHolder extends RecyclerView.ViewHolder {
        final TextView timeText;
        final TextView pricesText;

        QuoteHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_quote_time);
            pricesText = (TextView) itemView.findViewById(R.id.tv_quote_prices);
        }
    }
}
