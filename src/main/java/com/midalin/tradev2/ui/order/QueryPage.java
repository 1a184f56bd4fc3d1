/*
 * Builds the order list and order detail views from rows held by TradeRequestManager and computes
 * floating profit for each commodity and direction. For the list, createQueryView calls
 * loadQueryData. A row tap stores clickedPosition, and createDetailView then calls loadDetailData,
 * which reads that group from detailGroups. Both loaders call calculateProfits, which sums profit
 * for each holding row into priceTotals through addAmount. They read one total and then throw all
 * totals away. The listeners read selectedIndex, selectedType and detailValues when closing a
 * position.
 */
package com.midalin.tradev2.ui.order;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.adapter.BuildQueryAdapter;
import com.midalin.tradev2.adapter.ProfitAdapter;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QueryPage {

	private Button backButton;
	private Button orderButton;

	/*订单列表*/
	private ArrayList queryData;
	private ListView queryListView;
	private BuildQueryAdapter queryAdapter;
	/**
	 * Flat adapter data: each detail row adds eight consecutive entries, the last of which is the
	 * formatted profit or "0.00".
	 */
	private ArrayList listData;
	
	/**
	 * Set from TradeRequestManager.rowList by calculateProfits. In each row, index 1 is the
	 * commodity name and 2 the direction text, while 3 and 4 go to calcProfit as quantity and
	 * entry price.
	 */
	private ArrayList holdingData;

	/*订单详细列表*/
	private ListView detailListView;
	ProfitAdapter detailAdapter;
	/**
	 * Parallel to detailValues, one slot for each map in the selected detail group.
	 */
	String[] detailKeys;
	/**
	 * Index 0 is matched against commodity names, 1 is the direction text and 2 becomes
	 * selectedType. Indexes 5 and 6 are overwritten with the closing quote and the profit.
	 */
	String[] detailValues;


	private ImageView rightTopImage;

	/*记录当前查看的订单信息*/
	public String selectedType;
	/**
	 * Index into commodityNames and commodityCodes of the commodity shown in the detail view;
	 * OrderClickListener reads it.
	 */
	public int selectedIndex;

	/*保存页面切换的数据*/
	String currentCode = null;
	String currentDirection = null;
	String currentTitle = null;
	/**
	 * Index into detailGroups, set by QueryItemClickListener before the detail view is built.
	 */
	public int clickedPosition = 0;

	/**
	 * priceKeys records which keys priceTotals holds; addAmount fills both, and the loaders
	 * replace both with empty collections after each read.
	 */
	ArrayList priceKeys = new ArrayList();
	HashMap priceTotals = new HashMap();

	/*单例模式*/
	private static QueryPage instance = null;
	public static QueryPage getInstance(){
		if(instance == null){
			instance = new QueryPage();
		}
		return instance;
	}

	/*计算订单浮动盈亏*/
	private void calculateProfits() {
		
		// For each holding row, the inner loop finds the commodity whose name equals column 1 and
		// takes its contract size (commodityInfo index 1) and its quote. If several names match,
		// the last match wins. If none match, quoteMap stays empty and the "buy" check below
		// throws on null.
		holdingData = TradeRequestManager.getInstance().rowList;
		
		ArrayList row;
		for (int i = 0; i < holdingData.size(); i++) {
			row = (ArrayList) holdingData.get(i);
			String contractSize = null;
			String price = null;
			String sign = null;
			HashMap quoteMap = new HashMap();
			for (int c = 0; c < TradeRequestManager.commodityNames.size(); c++) {
				if(((String)row.get(1)).equals(TradeRequestManager.commodityNames.get(c))){
					contractSize = (String) ((ArrayList) TradeRequestManager.commodityInfo.get(TradeRequestManager.commodityCodes.get(c))).get(1);
					quoteMap = TradeRequestManager.getInstance().getQuote((String) TradeRequestManager.commodityCodes.get(c));
				}
			}
			// A buy is valued at the sell quote with sign 1 and a sell at the buy quote with sign
			// -1. Any other text leaves price and sign null, so calcProfit throws unless the quote
			// is "--".
			if (((String) row.get(2)).equals("买入")) {
				price = (String) quoteMap.get("sell");
				sign = "1";
			} else if (((String) row.get(2)).equals("卖出")) {
				price = (String) quoteMap.get("buy");
				sign = "-1";
			}
			currentCode = (String) row.get(1);
			currentDirection = (String) row.get(2);
			String profit = null;
			// A "--" buy quote means there is no quote, so the row adds 0.00.
			if (((String) quoteMap.get("buy")).equals("--")) {
				profit = "0.00";
			}
			else
			{
				String rawProfit = calcProfit(price, (String) row.get(4),
						(String) row.get(3), contractSize, sign);
				profit = CommonUtils.formatPrice2(rawProfit);
			}
			// The key is name followed by direction text. For example, two buy rows for one name
			// with profits 100 and -30 leave 70.0 under that key.
			addAmount(currentCode
					+ currentDirection,
					Double.parseDouble(profit));
		}
	}
	
	/**
	 * Returns (price - entryPrice) * quantity * unit * sign as text. For example, "5010", "5000",
	 * "2", "10", "-1" gives "-200.0". Null or unparsable text throws.
	 */
	public String calcProfit(String price, String entryPrice, String quantity, String unit,
			String sign) {
		double diff = Double.parseDouble(price) - Double.parseDouble(entryPrice);
		return String.valueOf(diff * Double.parseDouble(quantity)
				* Double.parseDouble(unit) * Double.parseDouble(sign));
	}

	/**
	 * Creates the total at amount on first use and adds to it after that; for example, adding 5
	 * and then -2 for one key leaves 3.0.
	 */
	public void addAmount(String key, double amount) {
		if (priceKeys.contains(key))
			priceTotals.put(key,
					Double.valueOf(((Double) priceTotals.get(key))
							.doubleValue() + amount));
		else {
			priceKeys.add(key);
			priceTotals.put(key, Double.valueOf(amount));
		}
	}

	/*初始化订单列表*/
	public View createQueryView() {
		LayoutInflater inflater = Main.getInstance().getInflater();
		View view = inflater.inflate(R.layout.midalin_v2_build_qurey_list, null);
		backButton = (Button) view.findViewById(R.id.back);
		queryListView = (ListView) view.findViewById(R.id.listView_Holder);

		rightTopImage = (ImageView) view.findViewById(R.id.righttb);
		rightTopImage.setOnClickListener(new QueryRefreshListener(this));

		/*返回*/
		backButton.setOnClickListener(new QueryBackListener(this));

		// Must run before the adapter is built, because it creates listData; the adapter it may
		// create is replaced on the next line.
		loadQueryData();
		queryAdapter = new BuildQueryAdapter(Main.getInstance(), listData);

	     // An empty list hides the ListView and shows a no-records toast.
	     if (listData == null)  
	     {  
	         Toast.makeText(Main.getInstance(), "温馨提示 没有新记录", Toast.LENGTH_LONG).show();  
	         queryListView.setVisibility(View.GONE);
	     }
	     else if (listData.size() == 0)
	     {
	    	 Toast.makeText(Main.getInstance(), "温馨提示 没有新记录", Toast.LENGTH_LONG).show();  
	         queryListView.setVisibility(View.GONE); 
	     }
	     else
	     {
	    	 queryListView.setVisibility(View.VISIBLE);
	     }
		queryListView.setAdapter(queryAdapter);
		// A transparent cache color hint keeps the list background visible while scrolling.
		queryListView.setCacheColorHint(0);

		/*查看每笔订单详细*/
		queryListView.setOnItemClickListener(new QueryItemClickListener(this));
		return view;
	}

	/*加载订单列表数据*/
	public void loadQueryData() {
		
	
		// A new list on each call, so a refresh does not append to old entries.
		listData = new ArrayList();
		
		queryData=TradeRequestManager.getInstance().detailRows;

		ArrayList row;
		double profitValue=0;
		for (int i = 0; i < queryData.size(); i++) {
			row = (ArrayList) queryData.get(i);
				listData.add(row.get(0));

				listData.add((String)row.get(1)+(String)row.get(2));
				listData.add(row.get(3));
				listData.add( CommonUtils.formatPrice2((String) row.get(4)));
				listData.add(row.get(5));
				listData.add( CommonUtils.formatPrice2((String) row.get(6)));
				listData.add(row.get(7));
				//行情状态为0、1、3时浮动盈亏记为0.00
				if(TradePushHandler.getInstance().marketState==0||TradePushHandler.getInstance().marketState==3||TradePushHandler.getInstance().marketState==1)
				{
					listData.add("0.00");
				}else
				{
					// Rebuilds every total from all holdings for each row, then reads only the
					// total for this row's columns 0 and 1.
					calculateProfits();
					if(priceTotals.get((String)row.get(0)+(String)row.get(1))!=null)
					{
					profitValue=(Double) priceTotals.get((String)row.get(0)+(String)row.get(1));
				    listData.add( CommonUtils.formatPrice2(String.valueOf(profitValue)));
					}else
					{
						listData.add("0.00");
					}
					// Reset after each read so the next row's calculation does not add onto these
					// totals.
					priceKeys=new ArrayList();
					priceTotals=new HashMap();
				}
		}
			// Creates an adapter only if none exists yet; either way setRows then hands it this
			// list.
			if (queryAdapter == null) {
				queryAdapter = new BuildQueryAdapter(Main.getInstance(), listData);
				queryAdapter.notifyDataSetChanged();
			}
			queryAdapter.setRows(listData);
	}

	/*订单列表明细*/
	public View createDetailView() {
		LayoutInflater inflater = Main.getInstance().getInflater();
		View view = inflater.inflate(
				R.layout.midalin_v2_build_query_detail_list, null);
		backButton = (Button) view.findViewById(R.id.back);
		detailListView = (ListView) view.findViewById(R.id.listView_Holder_Detail);
		detailListView.setCacheColorHint(0);

		/*返回*/
		backButton.setOnClickListener(new DetailBackListener(this));

		view.findViewById(R.id.righttb).setOnClickListener(new DetailRefreshListener(this));

		//平仓
		orderButton = (Button) view.findViewById(R.id.btn_p);
		orderButton.setOnClickListener(new OrderClickListener(this));

		// Fills detailKeys and detailValues, which the adapter on the next line is built from.
		loadDetailData();
		detailAdapter = new ProfitAdapter(Main.getInstance(), detailKeys, detailValues);
		detailListView.setAdapter(detailAdapter);
		return view;
	}

	/*查询订单明细数据*/
	public void loadDetailData() {
		ArrayList rows = new ArrayList();

		// clickedPosition selects the group; each element is a map whose entries fill the slot at
		// the same index.
		List groupMap = (List) TradeRequestManager.getInstance().detailGroups.get(clickedPosition);
		
		detailKeys = new String[groupMap.size()];
		detailValues = new String[groupMap.size()];
		
		for (int i = 0; i < groupMap.size(); i++) {
			Set entrySet = ((Map)groupMap.get(i)).keySet();

				// If a map has several entries, the last one iterated overwrites the slot; an
				// empty map leaves the slot null.
				for (Object entryKey : entrySet) {
				detailKeys[i] = ((String) entryKey + ":");
				detailValues[i] = ((String)((Map)groupMap.get(i)).get(entryKey));

			}
		}

		/*订单明细盈亏计算*/
		double profitValue=0;
		HashMap quoteMap = new HashMap();
		// The last commodity whose name matches detailValues[0] supplies the quote and
		// selectedIndex. With no match, quoteMap stays empty and the lookups below throw on null.
		for (int i = 0; i < TradeRequestManager.commodityNames.size(); i++) {
			if(detailValues[0].equals(TradeRequestManager.commodityNames.get(i))){
				String n = (String) ((ArrayList) TradeRequestManager.commodityInfo.get(TradeRequestManager.commodityCodes.get(i))).get(1);
				quoteMap = TradeRequestManager.getInstance().getQuote((String) TradeRequestManager.commodityCodes.get(i));
				selectedIndex = i;
			}
		}
		// Slot 5 shows the closing price: the sell quote for a buy, the buy quote for a sell. The
		// price is left as "--" when there is no quote and formatted otherwise.
		if(detailValues[1].equals("买入"))
		{
		if(((String)quoteMap.get("sell")).equals("--"))
		{
			detailValues[5]=(String)quoteMap.get("sell");
		}
		else
		{
		detailValues[5]= CommonUtils.formatPrice2((String)quoteMap.get("sell"));
		}
		}else if(detailValues[1].equals("卖出"))
		{
			if(((String)quoteMap.get("buy")).equals("--"))
			{
			detailValues[5] =(String)quoteMap.get("buy");
			}
			else
			{
			detailValues[5] = CommonUtils.formatPrice2((String)quoteMap.get("buy"));
			}
		}
		//行情状态为0、1、3或无行情时浮动盈亏记为0.00
		if(TradePushHandler.getInstance().marketState==0||TradePushHandler.getInstance().marketState==1||TradePushHandler.getInstance().marketState == 3||((String)quoteMap.get("buy")).equals("--"))
		{
			detailValues[6]= "0.00";
		}else
		{
			// Reads the total keyed by name plus direction, the same form calculateProfits uses to
			// build keys from holding rows.
			calculateProfits();
			profitValue=0;
			if(priceTotals.get(detailValues[0]+detailValues[1])!=null)
			{
			profitValue=(Double) priceTotals.get(detailValues[0]+detailValues[1]);
			detailValues[6]= CommonUtils.formatPrice2(String.valueOf(profitValue));
			}else
			{
				detailValues[6]= "0.00";
			}
			// Cleared so later calculations start from zero.
			priceKeys=new ArrayList();
			priceTotals=new HashMap();
		}

		
		// When an adapter already exists, it is given the new arrays instead of being rebuilt.
		if (this.detailAdapter == null) {
			this.detailAdapter = new ProfitAdapter(Main.getInstance(), detailKeys, detailValues);
			this.detailAdapter.notifyDataSetChanged();
		}else {
			detailAdapter.setData(detailKeys, detailValues);
		}

	}
}
