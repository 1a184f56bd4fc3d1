/*
 * Shows one row per commodity code, taking the code order from TradeRequestManager.commodityCodes
 * and the row values from a map of quote rows keyed by code. Buy and sell prices get a direction
 * icon and a color from a comparison with their previous values, and the name comes from
 * TradeRequestManager.codeToName. setQuotes replaces the quote map and redraws, while the code
 * list is captured once in the constructor.
 */
package com.midalin.tradev2.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import java.util.HashMap;
import java.util.Vector;

/**
 * 贵金种行情适配器
 */
public class MetalQuoteAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Maps a code to a HashMap row with string keys buy, oldBuy, sell, oldSell, max and min.
	 */
	private HashMap quotes;
	/**
	 * This is the same Vector object as TradeRequestManager.commodityCodes when that was non-null
	 * at construction, so later changes to that vector change the row count.
	 */
	private Vector codes;
	DisplayMetrics dm = new DisplayMetrics();
	/**
	 * Scratch fields overwritten on every getView call, so they hold only the last bound row.
	 */
	private HashMap currentRow;
	private String currentCode;
	private String currentName;
	Resources resources;
	
	public MetalQuoteAdapter(Context context,HashMap quotes){
		// Requires the Main instance to exist. The screen metrics filled in here set each row's
		// height.
		Main.getInstance().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(quotes!=null){
			this.quotes=quotes;
		}else{
			this.quotes=new HashMap();
		}
		this.inflater=LayoutInflater.from(context);
		if(TradeRequestManager.commodityCodes!=null){
			this.codes=TradeRequestManager.commodityCodes;
		}else{
			this.codes=new Vector();
		}
		resources=Main.getInstance().getResources();
	}
	
	/**
	 * If either price is "--", the cell shows the equal icon in white. Otherwise a non-empty old
	 * price that differs as text from the new one is compared numerically. For example, old 10.5
	 * and new 10.8 give the up icon in red, while old 10.8 and new 10.5 give the down icon in
	 * green. An empty or identical old price gives the equal icon in white.
	 */
	private void bindPriceCell(TextView view,ImageView icon,String oldPrice,String price){
		if("--".equals(price)||"--".equals(oldPrice)){
			icon.setImageResource(R.drawable.midalin_v2_equal);
			view.setTextColor(resources.getColor(R.color.midalin_v2_white));
			view.setText(price);
		}else{
			if(oldPrice.length()>0&&!oldPrice.equals(price)){
				if(Double.parseDouble(oldPrice)<Double.parseDouble(price)){
					icon.setImageResource(R.drawable.midalin_v2_up);
					view.setTextColor(resources.getColor(R.color.midalin_v2_red));
				}else{
					icon.setImageResource(R.drawable.midalin_v2_down);
					view.setTextColor(resources.getColor(R.color.midalin_v2_green));
				}
			}else{
				icon.setImageResource(R.drawable.midalin_v2_equal);
				view.setTextColor(resources.getColor(R.color.midalin_v2_white));
			}
			view.setText(price);
		}
	}
	
	public void setQuotes(HashMap quotes){
		if(quotes!=null){
			this.quotes=quotes;
		}else{
			this.quotes=new HashMap();
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return codes.size();
	}

	@Override
	public Object getItem(int arg0) {
		return quotes.get(codes.get(arg0));
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		MetalQuoteHolder simpleHolder=null;
		if(arg1==null){
			arg1=inflater.inflate(R.layout.midalin_v2_new_mteallist_item, null);
			simpleHolder=new MetalQuoteHolder(this);
			simpleHolder.buyView=(TextView)arg1.findViewById(R.id.tvBuy);
			simpleHolder.sellView=(TextView)arg1.findViewById(R.id.tvSell);
			simpleHolder.highView=(TextView)arg1.findViewById(R.id.tvHight);
			simpleHolder.lowView=(TextView)arg1.findViewById(R.id.tvDown);
			simpleHolder.buyIcon=(ImageView)arg1.findViewById(R.id.ivBuy);
			simpleHolder.sellIcon=(ImageView)arg1.findViewById(R.id.ivSell);
			simpleHolder.name=(TextView)arg1.findViewById(R.id.tvName);
			// Row height is one eighth of the screen height in pixels, so 1920 gives 240.
			arg1.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dm.heightPixels/8));
			arg1.setTag(simpleHolder);
		}else{
			simpleHolder=(MetalQuoteHolder)arg1.getTag();
		}
		// A code with no quote row binds nothing, so a recycled view keeps whatever it showed
		// before.
		currentRow=(HashMap)quotes.get(codes.get(arg0));
		if(currentRow!=null){
			bindPriceCell(simpleHolder.buyView, simpleHolder.buyIcon, (String)currentRow.get("oldBuy"), (String)currentRow.get("buy"));
			bindPriceCell(simpleHolder.sellView, simpleHolder.sellIcon, (String)currentRow.get("oldSell"), (String)currentRow.get("sell"));
			simpleHolder.highView.setText((CharSequence)currentRow.get("max"));
			simpleHolder.lowView.setText((CharSequence)currentRow.get("min"));
			currentCode=(String)codes.get(arg0);
			currentName=(String)TradeRequestManager.codeToName.get(currentCode);
			simpleHolder.name.setText(currentName);
		}
		return arg1;
	}

}
