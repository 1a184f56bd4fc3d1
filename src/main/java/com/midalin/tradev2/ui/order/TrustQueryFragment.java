/*
 * Builds and fills the order query screen. createView inflates a list with a header of five filter
 * spinners and a query button, plus a clickable footer. refresh later copies rows from the shared
 * TradeRequestManager into items, decides whether the footer shows, and rebinds the adapter.
 * createDetailView shows one stored row as label/value pairs. createView must run before refresh
 * or createDetailView, because both use the views and list it sets up.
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
import com.midalin.tradev2.adapter.StuffProfitAdapter;
import com.midalin.tradev2.adapter.TrustQueryAdapter;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import java.util.ArrayList;

public class TrustQueryFragment implements AdapterView.OnItemSelectedListener {

	/*
	 * 委托查询
	 */
	public static TrustQueryFragment instance;
	ListView listView;
	TextView footerView;

	Spinner stuffTypeSpinner;
	Spinner dropSpinner;
	Spinner buySellSpinner;
	Spinner trustTypeSpinner;
	Spinner stateSpinner;

	Button queryButton;

	public TrustQueryAdapter listAdapter;
	Button backButton;
	/**
	 * Accumulated result rows, each row a list of column strings; passed to listAdapter in
	 * refresh.
	 */
	ArrayList<ArrayList<String>> items;
	
	static int selectedIndex;
	static int pageNumber;
	boolean suppressSelection = false;

	
	public static TrustQueryFragment getInstance() {
		if (instance == null) {
			instance = new TrustQueryFragment();
		}
		return instance;
	}

	private TrustQueryFragment() {
		items = new ArrayList<ArrayList<String>>();
	}

	/**
	 * isRefresh picks the mode: 301 replaces the rows, 302 appends and then scrolls near the old
	 * end, and any other value appends without scrolling.
	 */
	public void refresh(int isRefresh) {
		// Rows come from the manager's orderRows at call time; refresh does not request them
		// itself.
		ArrayList<ArrayList<String>> currentList = TradeRequestManager
				.getInstance().orderRows;
		// Size before appending, used for the 302 scroll position.
		int previousCount = items.size();
		if (isRefresh == 301) {
			items.clear();
		}
		items.addAll(currentList);
		int rowCount =
				Integer.valueOf(TradeRequestManager.getInstance().rowCount);
		// Footer rule: with no rows at all, show a toast and drop the footer; with fewer than 20
		// rows reported by the manager, drop it; otherwise add it, where the count check stops a
		// second copy from being added.
		if (items.size()==0) {
			Toast.makeText(Main.getInstance(), "温馨提示 没有新记录",
					Toast.LENGTH_LONG).show();
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else if (rowCount<20) {
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else {
			if (footerView != null && listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
			}
		}
		// The adapter is rebound on every call; the 302 branch then sets the visible position
		// explicitly.
		listAdapter.setItems(items);
		listView.setAdapter(listAdapter);
		if (isRefresh == 302) {
			// Example: with 20 rows before and 20 appended, the selection goes to position 17,
			// three above the old end.
			listView.setSelection(previousCount - 3);
		}
	}

	/**
	 * Resets pageNumber and items, inflates the screen, wires every control to this instance, and
	 * returns the root view for the caller to show.
	 */
	public View createView() {
		pageNumber = 0;
		// A fresh list here keeps rows from an earlier screen out of the new adapter.
		items = new ArrayList<ArrayList<String>>();
		View rootView = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_trust_query, null);
		View footer = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_textview, null);
		// Only the TextView inside the footer layout is kept; refresh adds it to the list or
		// removes it.
		footerView = (TextView) footer.findViewById(R.id.tvonly);
		View header = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_headoftrustquery, null);
		listView = (ListView) rootView.findViewById(R.id.listView_trust);
		backButton = (Button) rootView.findViewById(R.id.back);
		backButton.setOnClickListener(new TrustQueryBackListener(this));
		listAdapter = new TrustQueryAdapter(Main.getInstance(),
				items);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(header);
		listView.setAdapter(listAdapter);
		/* spinner of stuff */
		stuffTypeSpinner = (Spinner) header.findViewById(R.id.spinner_stuff_type);
		// The first entry, "显示全部", is always present; commodity names follow only when the
		// manager's static list is not null.
		ArrayList<String> commodityNames= new ArrayList<String>();
		commodityNames.add("显示全部");
		if(TradeRequestManager.commodityNames!=null){
			commodityNames.addAll(TradeRequestManager.commodityNames);
		}
		ArrayAdapter<String> stuffTypeSpinnerArrayAdapter = new ArrayAdapter<String>(
				Main.getInstance(), R.layout.midalin_v2_myspinner,commodityNames);
		stuffTypeSpinner.setAdapter(stuffTypeSpinnerArrayAdapter);
		stuffTypeSpinner.setOnItemSelectedListener(this);
		/* spinner of build or cut */
		dropSpinner = (Spinner) header.findViewById(R.id.spinner_is_drop);
		// The other four spinners take their choices from string-array resources, all using the
		// same item layout and this instance as listener.
		String[] isdriopStrings = Main
				.getInstance()
				.getResources()
				.getStringArray(R.array.midalin_v2_build_or_cut);
		ArrayAdapter<String> dropSpinnerArrayAdapter = new ArrayAdapter<String>(
				Main.getInstance(), R.layout.midalin_v2_myspinner,isdriopStrings);
		dropSpinner.setAdapter(dropSpinnerArrayAdapter);
		dropSpinner.setOnItemSelectedListener(this);
		/* spinner of buy or sell */
		buySellSpinner = (Spinner) header.findViewById(R.id.spinner_buy_sell);
		String[] buySellStrings = Main
				.getInstance()
				.getResources()
				.getStringArray(R.array.midalin_v2_buyorsell);
		ArrayAdapter<String> buySellSpinnerArrayAdapter = new ArrayAdapter<String>(
				Main.getInstance(), R.layout.midalin_v2_myspinner,buySellStrings);
		buySellSpinner.setAdapter(buySellSpinnerArrayAdapter);
		buySellSpinner.setOnItemSelectedListener(this);
		/* spinner of trust type */
		trustTypeSpinner = (Spinner) header.findViewById(R.id.spinner_trust_type);
		String[] trustTypeStrings = Main
				.getInstance()
				.getResources()
				.getStringArray(R.array.midalin_v2_buildtype);
		ArrayAdapter<String> tradeTypeSpinnerArrayAdapter = new ArrayAdapter<String>(
				Main.getInstance(), R.layout.midalin_v2_myspinner,trustTypeStrings);
		trustTypeSpinner.setAdapter(tradeTypeSpinnerArrayAdapter);
		trustTypeSpinner.setOnItemSelectedListener(this);
		/* spinner of trust state */
		stateSpinner = (Spinner) header.findViewById(R.id.spinner_state);
		String[] openOrCloseStrings = Main
				.getInstance()
				.getResources()
				.getStringArray(R.array.midalin_v2_trust_state);
		ArrayAdapter<String> openOrCloseStringsSpinnerrrrrrrrrrrrrrrrrrrArrayAdapter = new ArrayAdapter<String>(
				Main.getInstance(), R.layout.midalin_v2_myspinner,openOrCloseStrings);
		stateSpinner.setAdapter(openOrCloseStringsSpinnerrrrrrrrrrrrrrrrrrrArrayAdapter);
		stateSpinner.setOnItemSelectedListener(this);
		/* button of querying */
		queryButton = (Button) header.findViewById(R.id.btn_query);
		queryButton.setOnClickListener(new ConditionQueryListener(this));
		listView.setOnItemClickListener(new ItemPositionListener(this));
		// footerview
		footerView.setOnClickListener(new ConditionSearchListener(this));
		return rootView;
	}
	
	/* detail view */
	public View createDetailView() {
		View rootView = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_trust_detial,
				null);
		ListView detailListView = (ListView) rootView.findViewById(R.id.listView);
		Button button_close = (Button) rootView.findViewById(R.id.back);
		button_close.setOnClickListener(new CloseClickListener(this));
		// This local array shadows the items field, hence the this.items below.
		final String[] items ={"委托单号:", "商品名称:", "买/卖:", "数量:",
				"委托价:", "止损价:", "止盈价:", "冻结保证金:", "冻结手续费:", "委托单状态:", "委托类型:",
				"建仓/平仓:", "平指定持仓号:", "有效期限:","电话交易员:",};
		// selectedIndex must point into items; otherwise get throws IndexOutOfBoundsException.
		final ArrayList<String> values = this.items.get(TrustQueryFragment.selectedIndex);
		StuffProfitAdapter stuffAdapter = new StuffProfitAdapter(Main.getInstance(), items , values);
		
		detailListView.setAdapter(stuffAdapter);
		return rootView;
	}
	
	/**
	 * Selecting a spinner entry does not run a query; it only clears suppressSelection.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		suppressSelection = false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	
}
