/*
 * Builds the screen that lists completed deals, plus a detail screen for one selected deal.
 * createQueryView inflates the list with a header of three filter spinners and a query button, and
 * wires the listeners in this package. Those listeners send requests tagged 402 (new query) or 401
 * (next page). loadRecords takes the same tags, merges TradeRequestManager's tradeRows into the
 * shared records list and updates the footer. One instance is kept statically, and the static
 * selectedIndex and pageIndex fields are shared with the listeners.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

import java.util.ArrayList;

public class DealQueryPage implements AdapterView.OnItemSelectedListener {
	/**
	 * Set lazily by getInstance and reused afterwards, so the records list and the views outlive a
	 * single screen build.
	 */
	public static DealQueryPage									instance			= null;

	/**
	 * selectedIndex is the data row picked in the list; pageIndex counts pages already requested,
	 * starting at 0, and drives the load-more start offset.
	 */
	static int													selectedIndex, pageIndex;
	public com.midalin.tradev2.adapter.TrustQueryAdapter3		adapter;
	private Button												queryButton, backButton;
	Spinner														typeSpinner, buySellSpinner, dropSpinner;
	private ListView											listView;
	private TextView											footerView;
	/**
	 * Rows accumulated over every page of the current query; the list adapter and createDetailView
	 * both read this same list.
	 */
	ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>();
	/**
	 * Set true by QueryClickListener and false by any spinner selection; LoadMoreClickListener
	 * refuses to page while it is false.
	 */
	boolean														queryChanged		= false;

	private DealQueryPage() {
	}

	public static DealQueryPage getInstance() {
		if (instance == null) {
			instance = new DealQueryPage();
		}
		return instance;
	}

	/**
	 * Merges the latest server rows into records: 402 clears first, 401 appends after the existing
	 * rows. The footer load-more view is kept only when tradeCount reports a full page of 20 or
	 * more, and is removed when the list is empty or the page was short. The footer-count checks
	 * stop the same footer from being added twice or removed when it is absent.
	 */
	@SuppressWarnings("unchecked")
	public void loadRecords(int pageCmdType) {
		ArrayList<ArrayList<String>> retRecords = com.midalin.tradev2.control.trading.TradeRequestManager.getInstance().tradeRows;
		retRecords.size();

		// 402: new query, 401: load more
		if (pageCmdType == 402) {
			records.clear();
		}

		// Row count before appending, used afterwards to scroll back near where the user was.
		int lastViewPosition = records.size();
		records.addAll(retRecords);

		int getPageSize = Integer.valueOf(com.midalin.tradev2.control.trading.TradeRequestManager.getInstance().tradeCount);

		// An empty result tells the user there are no new records and drops the footer, so no
		// further page can be requested.
		if (records.size() == 0) {
			Toast.makeText(Main.getInstance(), "温馨提示 没有新记录", Toast.LENGTH_LONG).show();
			if (this.footerView != null && this.listView.getFooterViewsCount() > 0) {
				this.listView.removeFooterView(this.footerView);
			}
		} else if (getPageSize < 20) {
			if (this.footerView != null && this.listView.getFooterViewsCount() > 0) {
				this.listView.removeFooterView(this.footerView);
			}
		} else {
			if (getPageSize == 0) {
				if (this.footerView != null && this.listView.getFooterViewsCount() > 0) {
					this.listView.removeFooterView(this.footerView);
				}
			} else {
				if (this.footerView != null && this.listView.getFooterViewsCount() == 0) {
					this.listView.addFooterView(this.footerView);
				}
			}
		}

		// The adapter is re-bound after each merge so the list redraws with the new rows.
		this.adapter.setData(this.records);
		this.listView.setAdapter(this.adapter);
		if (pageCmdType == 401) {
			// Keeps the old tail in view; for example, with 20 rows before the load more, position
			// 17 is selected.
			this.listView.setSelection(lastViewPosition - 3);
		}
	}

	/**
	 * Resets records and pageIndex, then builds the query screen; each of the three header
	 * spinners reports its selections to this object.
	 */
	public View createQueryView() {
		records.clear();
		pageIndex = 0;

		View view = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_deal_query, null);
		View headView = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_head_of_deal_query, null);

		buySellSpinner = (Spinner) headView.findViewById(R.id.spinner_buy_sell);
		String[] stringArray = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_buyorsell);
		ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(Main.getInstance(), R.layout.midalin_v2_myspinner,
				stringArray);
		buySellSpinner.setAdapter(stringArrayAdapter);
		buySellSpinner.setOnItemSelectedListener(this);

		dropSpinner = (Spinner) headView.findViewById(R.id.spinner_is_drop);
		String[] dropArray = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_build_or_cut);
		ArrayAdapter<String> dropArrayAdapter = new ArrayAdapter<String>(Main.getInstance(), R.layout.midalin_v2_myspinner,
				dropArray);
		dropSpinner.setAdapter(dropArrayAdapter);
		dropSpinner.setOnItemSelectedListener(this);

		listView = (ListView) view.findViewById(R.id.listView);

		footerView = (TextView) Main.getInstance().getInflater().inflate(R.layout.midalin_v2_textview, null)
				.findViewById(R.id.tvonly);

		backButton = (Button) view.findViewById(R.id.back);
		backButton.setOnClickListener(new BackClickListener2(this));

		typeSpinner = (Spinner) headView.findViewById(R.id.spinner_type);
		ArrayList<String> names = new ArrayList<String>();
		// Position 0 is show-all and the commodity names follow, so the listeners map a position
		// p>0 to commodityCodes entry p-1; if commodityNames is null, only this entry appears.
		names.add("显示全部");
		if (com.midalin.tradev2.control.trading.TradeRequestManager.commodityNames != null) {
			names.addAll(com.midalin.tradev2.control.trading.TradeRequestManager.commodityNames);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Main.getInstance(), R.layout.midalin_v2_myspinner, names);
		typeSpinner.setAdapter(adapter);
		typeSpinner.setOnItemSelectedListener(this);

		queryButton = (Button) headView.findViewById(R.id.btn_query);
		// listener for query
		queryButton.setOnClickListener(new QueryClickListener(this));
		// Tapping the footer requests the next page of the current query.
		footerView.setOnClickListener(new LoadMoreClickListener(this));

		this.adapter = new com.midalin.tradev2.adapter.TrustQueryAdapter3(Main.getInstance(), records);
		// The header is added before the adapter is set, which older Android versions require for
		// ListView headers.
		listView.addHeaderView(headView);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(new RecordItemClickListener(this));

		return view;
	}

	// 创建详细订单详细信息View
	public View createDetailView() {
		// Pairs the 14 field titles below with the selected row's values; selectedIndex must point
		// into records, so this runs after a row tap and before records is cleared.
		View view = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_deal_query_detial, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);

		Button back = (Button) view.findViewById(R.id.back);
		back.setOnClickListener(new NavigateBackListener(this));

		String[] detailTitle = new String[] { "成交单号:", "商品名称:", "买/卖:", "数量:", "成交价:", "盈亏:", "手续费:", "委托单号:", "持仓单号:", "建仓/平仓:",
				"交易商:", "成交类型:", "操作类型:", "成交时间:" };
		listView.setAdapter(new com.midalin.tradev2.adapter.StuffProfitAdapter(Main.getInstance(), detailTitle, records.get(selectedIndex)));

		return view;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Any spinner change invalidates paging, so the user must press query again before load
		// more works.
		queryChanged = false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
