/*
 * Singleton that keeps the quote list screen and the pages opened from it as a stack of views,
 * with typeHistory holding the matching type codes. createView resets both lists, builds the list
 * with a MetalQuoteAdapter over TradeRequestManager's quoteMap, and shows it. navigate then pushes
 * or pops a page and shows the top view through Main.setView(..., 0). createView must run first,
 * because refreshList needs the adapter and getCurrentView needs a non-empty stack.
 */
package com.midalin.tradev2.engine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.adapter.MetalQuoteAdapter;
import com.midalin.tradev2.control.chart.ChartPanel;
import com.midalin.tradev2.control.chart.LandscapeChart;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.ui.order.EntrustPage;
import com.midalin.tradev2.ui.order.OrderPanel;

import java.util.ArrayList;

public class MetalListPage {
	private static MetalListPage listPage;
	private MetalQuoteAdapter adapter;
	private ImageView backButton;
	ListView listView;
	public ArrayList typeHistory = new ArrayList();
	public ArrayList viewStack = new ArrayList();
	private int currentType;

	private MetalListPage() {
	}

	public static MetalListPage getInstance() {
		if (listPage == null)
			listPage = new MetalListPage();
		return listPage;
	}

	private void pushView(View view) {
		viewStack.add(view);
	}

	/**
	 * With two or more views, the top view and its type are dropped, so the root list is never
	 * removed. Whenever only the list remains, chartType becomes -1: popping [list, chart] leaves
	 * [list] and sets -1.
	 */
	private void popView() {
		if (viewStack.size() >= 2) {
			typeHistory.remove(typeHistory.size() - 1);
			viewStack.remove(viewStack.size() - 1);
		} else {
			ChartSettings.chartType = -1;
		}
		if(viewStack.size()==1){
			ChartSettings.chartType = -1;
		}

	}

	/**
	 * In portrait, type codes 0, 1, 2, 10 and 20 pick the chart, order and entrust builders. In
	 * landscape, every forward call pushes the landscape chart, whatever the type.
	 */
	public void navigate(int newType, boolean flag) {
		if (flag) {
			typeHistory.add(newType);
			if (Main.getInstance().isPort) {
				switch (newType) {
				case 0:
					View view;
					view = ChartPanel.getInstance().createView();
					pushView(view);
					break;
				case 1:
					pushView(new OrderPanel().buildView(1));
					break;
				case 2:
					pushView(new EntrustPage().createView(1));
					break;
				case 10:
					pushView(new OrderPanel().buildView(0));
					break;
				case 20:
					pushView(new EntrustPage().createView(0));
					break;
				}
			} else {
				pushView(LandscapeChart.getInstance().createView());
			}
		} else
			popView();
		// Read after the push or pop, so toggleCurrent sees the page that is now on top.
		currentType = (Integer) typeHistory.get(-1 + typeHistory.size());
		Main.getInstance().setView(getCurrentView(), 0);
	}

	public View getCurrentView() {
		return (View) viewStack.get(viewStack.size() - 1);
	}

	public View createView() {
		Main.getInstance().isSensor = false;
		viewStack.clear();
		currentType = 0;
		typeHistory.clear();
		typeHistory.add(0);
		View linearlayout = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_new_metallist,
			    null);
	    backButton =  (ImageView) linearlayout.findViewById(R.id.righttb);
	    backButton.setOnClickListener(new MetalListBackListener(this));
	    listView = (ListView) linearlayout.findViewById(R.id.listView);
		adapter = new MetalQuoteAdapter(Main.getInstance(), TradeRequestManager.getInstance().quoteMap);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MetalListItemListener(this));
		pushView(linearlayout);
		Main.getInstance().setView(getCurrentView(), 0);
		return linearlayout;
	}
	
	public void refreshList(){
		adapter.setQuotes(TradeRequestManager.getInstance().quoteMap);
	}
	
	/**
	 * Only types 10 and 20 react. Type 10 refreshes the margin when the price follows the market,
	 * and the labels otherwise.
	 */
	public void toggleCurrent(){
		switch (currentType) {
		case 10:
			if(OrderPanel.getInstance().priceFromMarket)
				OrderPanel.getInstance().refreshMargin();
			else
				OrderPanel.getInstance().refreshLabels();
			break;
		case 20:
			EntrustPage.getInstance().refreshPrice();
			break;
		}
	}
	
	 
}
