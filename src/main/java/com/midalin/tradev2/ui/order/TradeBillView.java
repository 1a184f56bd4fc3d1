/*
 * Shows the order list in pages, along with the detail of one order. createView resets the paging
 * counter and the items, then refresh(50) loads the first page; TradeBillMoreListener asks for
 * further pages, and refresh appends their rows. The tapped position goes into the static
 * selectedIndex, which createDetailView, removeItem and the cancel listeners read, and
 * createDetailView sets selectedCode for the permission check. A "more" footer is shown only while
 * the reported row count is at least 20.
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
import com.midalin.tradev2.adapter.StuffInfoAdapter3;
import com.midalin.tradev2.adapter.TrustQueryAdapter;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import java.util.ArrayList;

public class TradeBillView
{
	public
	static TradeBillView instance;
	public
	TrustQueryAdapter adapter;
	Button backButton;
	ListView listView;
	String selectedCode;
	/**
	 * Static, so every instance and all the listeners share one selected row.
	 */
	static int selectedIndex;
	/**
	 * Time of the last accepted cancel tap, used by TradeBillCancelListener for its 400 ms window.
	 */
	static long lastClickTime = 0;
	/**
	 * Each element is one order row; element 1 holds the commodity name that createDetailView
	 * matches.
	 */
	ArrayList items = new ArrayList();
	private TextView footerView;

	private TradeBillView(){}

	public static
	TradeBillView getInstance(){
		if(instance==null)
			instance = new TradeBillView();
		return instance;
	}

	public void refresh(int tag){
		ArrayList rows = TradeRequestManager.getInstance().orderRows;
		// Tag 50 starts a fresh list, while any other tag appends the new rows after the current
		// ones.
		if(tag==50)
			items = new ArrayList();
		rows.size();
		// start is the index of the first appended row and is used for the scroll at the end.
		int start = items.size();
		items.addAll(rows);
		// rowCount arrives as a string, and Integer.valueOf throws if it is not a number.
		int rowCount = Integer.valueOf(TradeRequestManager.getInstance().rowCount);
		// When there are no rows at all, the list is hidden and the footer is dropped.
		if(items.size()==0){
			Toast.makeText(Main.getInstance(), "温馨提示 没有新记录", Toast.LENGTH_LONG).show();
			listView.setVisibility(View.GONE);
			if(footerView!=null && listView.getFooterViewsCount()>0)
				listView.removeFooterView(footerView);
		}
		else if(rowCount<20){
			listView.setVisibility(View.VISIBLE);
			if(footerView!=null && listView.getFooterViewsCount()>0)
				listView.removeFooterView(footerView);
		}
		else if(rowCount==0){
			if(footerView!=null && listView.getFooterViewsCount()>0)
				listView.removeFooterView(footerView);
		}
		else{
				// For a full page of 20 or more, the footer is added once, guarded by the footer
				// count.
				listView.setVisibility(View.VISIBLE);
				if(footerView!=null && listView.getFooterViewsCount()==0)
					listView.addFooterView(footerView);
			}
		adapter.setItems(items);
		listView.setAdapter(adapter);
		// After a page is appended, the list jumps to three rows above the first new one; for
		// example, with 20 rows before, it selects row 17.
		if(tag==503)
			listView.setSelection(start-3);
	}

	static int addCounter = 0;
	public View createView() {
		// Each new view restarts paging at the first page and clears earlier rows.
		addCounter = 0;
		items = new ArrayList();
		View view = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_e_trust_bill, null);
		listView = (ListView)view.findViewById(R.id.listView_E);
		backButton = (Button)view.findViewById(R.id.back);
		View footer = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_textview, null);
		footerView = (TextView)footer.findViewById(R.id.tvonly);
		footerView.setText("更多");
		backButton.setOnClickListener(new TradeBillBackListener(this));
		ImageView imgView = (ImageView) view.findViewById(R.id.righttb);
		imgView.setOnClickListener(new TradeBillRightListener(this));
		adapter = new TrustQueryAdapter(Main.getInstance(), items);
		// refresh uses listView, footerView and adapter, so it runs only after all three are set.
		refresh(50);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TradeBillItemClickListener(this));
		footerView.setOnClickListener(new TradeBillMoreListener(this));
		return view;
	}

	public void removeItem()
	{
		// Removes the row at the shared selected index and pushes the shorter list to the adapter.
		items.remove(selectedIndex);
		this.adapter.setItems(items);
	}

	public View createDetailView()
	{
		View detailView = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_e_trust_bill_detial, null);
		ListView detailList = (ListView)detailView.findViewById(R.id.listView);
		Button detailBackButton = (Button)detailView.findViewById(R.id.back);

		detailBackButton.setOnClickListener(new TradeBillDetailBackListener(this));
		Button cancelButton = (Button)detailView.findViewById(R.id.btn_cancle_e);
		cancelButton.setOnClickListener(new TradeBillCancelListener(this));
		String[] labels = { "委托单号:", "商品信息:","买/卖:", "数量:", "委托价:", "止损价:", 
				"止盈价:", "冻结保证金:", "冻结手续费:", "委托单状态:", "委托类型:", "有效期限:", "电话交易员:" };
		ArrayList<String> row = 
				((ArrayList<String>)this.items.get(this.selectedIndex));
		// Finds the commodity code by matching the row's name against commodityNames; if nothing
		// matches, selectedCode keeps its previous value.
		for (int i = 0; i< TradeRequestManager.commodityNames.size(); i++) {
			if (row.get(1).equals(TradeRequestManager.commodityNames.get(i))) {
				selectedCode = ((String)TradeRequestManager.commodityCodes.get(i));
				break;
			}
		}
		// The detail list receives the 13 labels together with the selected row.
		detailList.setAdapter(new StuffInfoAdapter3(Main.getInstance(), labels, (ArrayList)this.items.get(this.selectedIndex)));
		return detailView;
	}

}
