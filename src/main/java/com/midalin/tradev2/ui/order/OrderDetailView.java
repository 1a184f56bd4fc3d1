/*
 * Builds and refreshes, as one shared instance, the open-positions list and the detail view of one
 * chosen position. createListView inflates the list, wires its buttons and paging footer, and
 * calls loadOrders, which takes the trade manager's latest rowList and rowGroups, renders five
 * text entries per position including floating profit, and shows or hides the footer. A row click
 * stores selectedIndex; createDetailView then calls updateDetailValues to flatten that position's
 * label/value maps, fill in the current price and profit, and gate the stop buttons. The package's
 * listeners read and write its fields, and loadOrders needs the lists and views that
 * createListView sets up.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderDetailView
{
	// ////////////////////////////所有数据///////////////////////
	public String selectedCode2 = null, selectedText = null, selectedTime = null, selectedOrderNo = null;// values
																											// taken
																											// from
																											// the
																											// chosen
																											// order
	// //////////////////// all of the orders//////////////////
	com.midalin.tradev2.adapter.BuildDetailAdapter listAdapter;
	/**
	 * Display strings for the list adapter, five per position; loadOrders replaces this list on
	 * every call.
	 */
	private ArrayList rowTexts = new ArrayList();
	private ListView detailListView;
	private static OrderDetailView instance = null;
	/**
	 * Parallel arrays filled by updateDetailValues: index 1 is matched against commodity names, 2
	 * holds the side, 4 and 6 feed the profit as quantity and price, 7 receives the current quote,
	 * 8 and 9 gate the two stop-cancel buttons, and 10 holds the profit.
	 */
	String[] labelNames = null, labelValues = null;// labels and values of the
													// detail adapter
	// ///the current position order///////////
	public int selectedIndex, selectedPosition = 0;// chosen list row and
													// chosen commodity index

	ArrayList orderRows, orderList;// save the all rows
	public String selectedCode;
	// ////////////// save the 4 buttons///////////////////
	private Button firstLeftButton, firstRightButton, secondLeftButton, secondRightButton;
	/**
	 * StopLossConfirmListener reads canStopProfit, which follows labelValues[8];
	 * StopProfitConfirmListener reads canStopLoss, which follows labelValues[9].
	 */
	boolean canStopProfit = false, canStopLoss = false;
	private ImageView rightButton; // the button of the top div
	// ////////the list view button////////////////
	private TextView footerView; // for the listview foot's button
	private com.midalin.tradev2.adapter.DailyProfitAdapter detailAdapter;
	private ListView detailItemList;// show all of the order information
	private List detailValues;// get the values information
	/**
	 * Zero-based page of 20 records; it is reset in createListView and incremented by the footer
	 * and by the auto-fetch in loadOrders.
	 */
	int pageNumber; // flip the page of the whole order
	/**
	 * Shared by both stop-cancel buttons, so a click within 400 ms of the last accepted click on
	 * either button opens no dialog.
	 */
	static long lastClickTime = 0; // time of the last confirm dialog
	private OrderDetailView()
	{
	}

	public static OrderDetailView getInstance()
	{
		if (instance == null)
		{
			instance = new OrderDetailView();
		}
		return instance;
	}

	/**
	 * @param pageNum
	 *            request type the list is loaded for
	 * @return the list view
	 */
	public View createListView(int pageNum)
	{
		View v = Main.getInstance().getInflater()
				.inflate(R.layout.midalin_v2_build_detail_list, null);
		// top div
		Button backButton = (Button) v.findViewById(R.id.back);
		rightButton = (ImageView) v.findViewById(R.id.righttb);
		rightButton.setOnClickListener(new RefreshClickListener(this));
		// list view div
		pageNumber = 0;
		detailValues = new ArrayList();
		View pageButton = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_textview, null);
		footerView = (TextView) pageButton.findViewById(R.id.tvonly);
		footerView.setOnClickListener(new LoadMoreListener(this));
		orderRows = new ArrayList();
		backButton.setOnClickListener(new BackClickListener(this));
		detailListView = (ListView) v.findViewById(R.id.listView_Holder_Detail);
		detailListView.setCacheColorHint(0);
		// This must follow the detailListView and footerView assignments, because loadOrders adds
		// or removes the footer and changes the list's visibility. It also creates listAdapter
		// when missing, so setAdapter gets a non-null adapter.
		loadOrders(pageNum);
		detailListView.setAdapter(listAdapter);
		if (listAdapter == null)
		{
			listAdapter = new com.midalin.tradev2.adapter.BuildDetailAdapter(Main.getInstance(),
					rowTexts);
		}
		listAdapter.notifyDataSetChanged();
		detailListView.setOnItemClickListener(new ItemClickListener(this));
		return v;
	}

	/**
	 * Returns (price1 − price2) × quantity × coefficient × sign, each value parsed from text. For
	 * example, 105, 100, 2, 10 and "-1" give "-100.0". Input such as "--" makes parseDouble throw
	 * NumberFormatException.
	 */
	public String calculateProfit(String price1, String price2, String quantity, String coefficent,
			String src)
	{
		double fp = Double.parseDouble(price1) - Double.parseDouble(price2);
		double fs = Double.parseDouble(quantity);
		double fc = Double.parseDouble(coefficent);
		double sign = Double.parseDouble(src);
		return String.valueOf(fp * fs * fc * sign);
	}

	// /////////////////show the all of the message detail////////////////
	@SuppressWarnings("unchecked")
	public View createDetailView()
	{
		View v = Main.getInstance().getInflater()
				.inflate(R.layout.midalin_v2_build_qurey_deital_forth_button, null);
		Button backButton = (Button) v.findViewById(R.id.back);
		View rightButton = v.findViewById(R.id.righttb);
		backButton.setOnClickListener(new CloseDetailListener(this));
		rightButton.setOnClickListener(new ReloadClickListener(this));
		detailItemList = (ListView) v.findViewById(R.id.listView_detial);
		detailItemList.setCacheColorHint(0);
		firstLeftButton = (Button) v.findViewById(R.id.btn_first_left);
		firstRightButton = (Button) v.findViewById(R.id.btn_first_right);
		secondLeftButton = (Button) v.findViewById(R.id.btn_second_left);
		secondRightButton = (Button) v.findViewById(R.id.btn_second_right);
		// /////////// refresh ///////////////////////
		updateDetailValues();
		detailItemList.setAdapter(detailAdapter);
		firstLeftButton.setOnClickListener(new ClosePositionListener(this));
		firstRightButton.setOnClickListener(new ReversePositionListener(this));
		secondLeftButton.setOnClickListener(new StopLossCancelListener(this));
		secondRightButton.setOnClickListener(new StopProfitCancelListener(this));
		return v;
	}

	/**
	 * @param pageNum
	 *            request type the rows are loaded for (1 or 173 appends, -1 reloads)
	 */
	public void loadOrders(int pageNum)
	{
		rowTexts = new ArrayList();
		// Position count before this load, used at the end to scroll an appended page into view.
		int oidRawTextsSize = orderRows.size();
		// Types 1 and 173 append the manager's latest rows; type -1 starts the row list over. Any
		// other type only rebuilds the texts from rows already held.
		if (pageNum == 1 || pageNum == 173)
		{
			orderList = TradeRequestManager.getInstance().rowList;
			orderRows.addAll(orderList);
			detailValues.addAll(TradeRequestManager.getInstance().rowGroups);
		}
		else if (pageNum == -1)
		{
			orderRows = new ArrayList();
			orderList = TradeRequestManager.getInstance().rowList;
			orderRows.addAll(orderList);
			detailValues.addAll(TradeRequestManager.getInstance().rowGroups);
		}
		// Each position adds a title from fields 0–2 joined by spaces with field 3 appended, the
		// field-4 and field-5 prices, a profit caption, and the profit value.
		for (int i = 0; i < orderRows.size(); i++)
		{
			ArrayList rowList = (ArrayList) orderRows.get(i);
			rowTexts.add((String) rowList.get(0) + " " + (String) rowList.get(1) + " "
					+ (String) rowList.get(2) + (String) rowList.get(3));
			rowTexts.add("持仓价  " + CommonUtils.formatPrice2((String) rowList.get(4)));
			rowTexts.add("建仓价  " + CommonUtils.formatPrice2((String) rowList.get(5)));
			rowTexts.add("浮动盈亏");
			HashMap quote = new HashMap();
			// ///////////浮动盈亏/////////////
			String unit = (String) ((ArrayList) TradeRequestManager.commodityInfo.get(TradeRequestManager
					.nameToCode.get(rowList.get(1)))).get(1);
			// nameToCode turns the commodity name in field 1 into the code that keys both
			// commodityInfo, whose entry 1 is the coefficient for calculateProfit, and the quote
			// map.
			quote = TradeRequestManager.getInstance().getQuote(
					(String) TradeRequestManager.nameToCode.get(rowList.get(1)));
			String buyprice = null, buysrc = null;
			// A "买入" position is valued at the quote's sell price with sign 1, and a "卖出" position
			// at its buy price with sign -1.
			if (((String) rowList.get(2)).equals("买入"))
			{
				buysrc = "1";
				buyprice = (String) quote.get("sell");
			} /* buysrc=买入方向；卖出为负数 */
			else if (((String) rowList.get(2)).equals("卖出"))
			{
				buysrc = "-1";
				buyprice = (String) quote.get("buy");
			}
			// Market states 0, 1 and 3, or a "--" buy quote, show 0.00 instead of calling
			// calculateProfit, which cannot parse "--".
			if (TradePushHandler.getInstance().marketState == 0
					|| TradePushHandler.getInstance().marketState == 1
					|| TradePushHandler.getInstance().marketState == 3
					|| (((String) quote.get("buy")).equals("--")))
			{
				rowTexts.add("0.00");
			}
			else
			{
				rowTexts.add(CommonUtils.formatPrice2(calculateProfit(buyprice,
						(String) rowList.get(4), (String) rowList.get(3), unit, buysrc)));
			}
		}
		// currentCount is the size of the latest response alone, and count is the manager's
		// recordTotal; the footer rules below compare the two.
		int currentCount = orderList.size();
		int count = Integer
				.valueOf(TradeRequestManager.getInstance().recordTotal);
		if (pageNum == 1 || pageNum == 173 )
		{
			// A count of 0 or under 20 removes the footer. Exactly 20 either fetches the next page
			// at once, when this response brought no rows, or adds the footer. A count above 20
			// leaves the footer as it is.
			if (count == 0)
			{
				if (footerView != null && detailListView.getFooterViewsCount() > 0)
				{
					detailListView.removeFooterView(footerView);
				}
			}
			else if (count < 20)
			{
				detailListView.setVisibility(View.VISIBLE);
				if (footerView != null && detailListView.getFooterViewsCount() > 0)
				{
					detailListView.removeFooterView(footerView);
				}

			}
			else if (count == 20)
			{
				if (currentCount == 0)
				{
					// Auto-fetch: pageNumber 0 becomes 1, so record 21 is requested with the
					// footer's type 173.
					pageNumber++;
					int recordPosition = (pageNumber * 20) + 1;
					TradeRequestManager.getInstance().requestHoldPos(recordPosition, 173);
				}
				else
				{
					detailListView.setVisibility(View.VISIBLE);
					if (footerView != null && detailListView.getFooterViewsCount() == 0)
					{
						detailListView.addFooterView(footerView);
					}
				}
			}
			// The toast and hidden list appear unless an auto-fetch was just sent or some row
			// exists; for example, count 5 with no rows hides the list.
			if((count == 20&&currentCount == 0)||(rowTexts.size()!=0))
			{}else{
				Toast.makeText(Main.getInstance(), "温馨提示 没有新记录", Toast.LENGTH_LONG).show();
				detailListView.setVisibility(View.GONE);
			}
		}
		if (listAdapter == null)
		{
			listAdapter = new com.midalin.tradev2.adapter.BuildDetailAdapter(Main.getInstance(),
					rowTexts);
		}
		// The adapter gets the list rebuilt at the top of this method, not the one it was created
		// with.
		listAdapter.setRows(rowTexts);
		if (pageNum == 173)
		{
			// After an appended page, the list moves to the old position count minus three; for
			// example, 20 earlier positions select row 17.
			detailListView.setSelection(oidRawTextsSize - 3);
		}
	}

	@SuppressWarnings("unchecked")
	public void updateDetailValues()
	{
		// selectedIndex picks one position's group, a list of maps from which each map supplies
		// one label/value pair.
		List<Map> list = (List<Map>) detailValues.get(selectedIndex);
		labelNames = new String[list.size()];
		labelValues = new String[list.size()];
		for (int j = 0; j < list.size(); j++)
		{

			Set labelKeySet = list.get(j).keySet();
			// Only the last key iterated from each map survives, so a map with several entries
			// keeps just one pair.
			for (Object string : labelKeySet)
			{
				labelNames[j] = string + ":";
				labelValues[j] = (String) list.get(j).get(string);
			}
		}
		String unit = null;
		HashMap quote = new HashMap();
		// The index of the matching name becomes selectedPosition, which the action listeners use
		// to look up the commodity code. With no match, unit stays null and selectedPosition keeps
		// its old value.
		for (int k1 = 0; k1 < TradeRequestManager.commodityNames.size(); k1++)
		{
			if (labelValues[1].equals(TradeRequestManager.commodityNames.get(k1)))
			{
				unit = (String) ((ArrayList) TradeRequestManager.commodityInfo.get(TradeRequestManager.commodityCodes
						.get(k1))).get(1);
				quote = TradeRequestManager.getInstance().getQuote(
						(String) TradeRequestManager.commodityCodes.get(k1));
				selectedPosition = k1;
				break;
			}
		}// 选中商品为k1行；
		String buyprice = null, buysrc = null;
		if (labelValues[2].equals("买入"))
		{
			buysrc = "1";
			buyprice = (String) quote.get("sell");
			if (buyprice.equals("--"))
			{
				labelValues[7] = buyprice;
			}
			else
			{
				labelValues[7] = CommonUtils
						.formatPrice2((String) quote.get("sell"));
			}
		} /* buysrc=买入方向；卖出为负数 */
		else if (labelValues[2].equals("卖出"))
		{
			buysrc = "-1";
			buyprice = (String) quote.get("buy");
			if (buyprice.equals("--"))
			{
				labelValues[7] = buyprice;
			}
			else
			{
				labelValues[7] = CommonUtils
						.formatPrice2((String) quote.get("buy"));
			}
		}
		// A value of null, "0.00" or "--" becomes "--" and disables both the second-left button
		// and canStopProfit; any other value enables both.
		if (labelValues[8] == null || labelValues[8].equals("0.00")
				|| labelValues[8].equals("--"))
		{
			labelValues[8] = "--";
			secondLeftButton.setClickable(false);
			canStopProfit = false;
			secondLeftButton.setBackgroundResource(R.drawable.midalin_v2_unselected);
		}
		else
		{
			canStopProfit = true;
			secondLeftButton.setClickable(true);
		}
		if (labelValues[9] == null || labelValues[9].equals("0.00")
				|| labelValues[9].equals("--"))
		{
			labelValues[9] = "--";
			secondRightButton.setClickable(false);
			canStopLoss = false;
			secondRightButton.setBackgroundResource(R.drawable.midalin_v2_unselected);
		}
		else
		{
			canStopLoss = true;
			secondRightButton.setClickable(true);
		}
		// This follows the same zero-profit rule as loadOrders. Otherwise index 6 serves as entry
		// price and index 4 as quantity; for example, sell quote 105, price 100, quantity 2, unit
		// 10 on the buy side gives 100.0 before formatting.
		if (TradePushHandler.getInstance().marketState == 0
				|| TradePushHandler.getInstance().marketState == 1
				|| TradePushHandler.getInstance().marketState == 3
				|| (((String) quote.get("buy")).equals("--")))
		{
			labelValues[10] = "0.00";
		}
		else
		{
			labelValues[10] = CommonUtils.formatPrice2(calculateProfit(buyprice,
					labelValues[6], labelValues[4], unit, buysrc));
		}
		// The adapter is created once from these arrays; later calls pass the new arrays to
		// setData.
		if (detailAdapter == null)
		{
			detailAdapter = new com.midalin.tradev2.adapter.DailyProfitAdapter(Main.getInstance(),
					labelNames, labelValues);
			detailAdapter.notifyDataSetChanged();
		}
		else
		{
			detailAdapter.setData(labelNames, labelValues);
		}
	}
}
