/*
 * Builds two screens from data held by TradeRequestManager: a list of commodity names, where a tap
 * requests that commodity's details, and a label/value list of those details followed by step-fee
 * rows. createStuffInfoListView and refreshStuffInfo both flatten stuffInfoRows and stuffStepRows
 * into two parallel string arrays for StuffInfoAdapter. The first method builds a new adapter, and
 * the second feeds the existing one so that an open screen updates in place. The adapter, the list
 * and the item fields are shared between these calls, and backButton holds the button of whichever
 * screen was built last.
 */
package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.adapter.StuffInfoAdapter;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class StuffInfoView{
	/**
	 * Set in the constructor, so getInstance returns null until an instance exists, and each newer
	 * instance replaces the previous one.
	 */
	private static StuffInfoView instance;
	private Button backButton;
	private StuffInfoAdapter adapter;
	private ListView listView;
	/**
	 * Flattened detail entries kept between refreshStuffInfo calls; topItems is replaced only when
	 * new info rows exist.
	 */
	private ArrayList topItems = new ArrayList();
	private ArrayList dropItems = new ArrayList();
	private ListView topListView;

	public StuffInfoView(){
		instance = this;
	}

	public static
	StuffInfoView getInstance(){
		return instance;
	}

	public View createStuffInfoView(){
		View view = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_stuffinfo, null);
		backButton = (Button)view.findViewById(R.id.back);
		listView = (ListView)view.findViewById(R.id.list);
		backButton.setOnClickListener(new StuffInfoBackListener(this));
		// A zero cache colour hint keeps the row background transparent while the list scrolls.
		listView.setCacheColorHint(0);

		Vector names = TradeRequestManager.commodityNames;
		// Each row maps "text" to a commodity name and "tail" to the arrow image; the adapter
		// binds these to the display and imageending views.
		ArrayList list = new ArrayList();
		for(int i=0; i<names.size(); i++){
			Map data = new HashMap();
			data.put("text", names.get(i));
			data.put("tail", R.drawable.midalin_v2_right);
			list.add(data);
		}
		// This local SimpleAdapter shadows the adapter field, which stays reserved for the detail
		// list.
		SimpleAdapter adapter = new SimpleAdapter(Main.getInstance(), list,R.layout.midalin_v2_stuffinfolist,
				new String[]{"text","tail"},
				new int[]{R.id.display,R.id.imageending});
		listView.setAdapter(adapter);
		// The click listener turns the row position back into a commodity code, so the rows must
		// keep the order of commodityNames.
		listView.setOnItemClickListener(new StuffInfoItemClickListener(this));
		return view;
	}

	public View createStuffInfoListView(){
		View view = Main.getInstance().getInflater().inflate(R.layout.midalin_v2_stuff_info_list, null);
		backButton = (Button)view.findViewById(R.id.back);
		backButton.setOnClickListener(new StuffInfoListBackListener(this));
		String[] secondPart = {"商品代码:","商品名称:","商品状态:","交易单位:",
				"单笔最小可委托数量:", "单笔最大可委托数量:","最大持仓量:","手续费算法:","手续费系数:","手续费收取方式:","保证金算法:","保证金系数:","延期费算法:"};
		topListView = (ListView)view.findViewById(R.id.listView_Top);
		topListView.setCacheColorHint(0);

		ArrayList mListTop = new ArrayList();
		// Copies each info row into a new map; when there are no rows, the detail list holds only
		// the step section.
		if(TradeRequestManager.getInstance().stuffInfoRows!=null && TradeRequestManager.getInstance().stuffInfoRows.size()>0){
			for(int i=0; i<TradeRequestManager.getInstance().stuffInfoRows.size(); i++){
				Map map = new HashMap();
				Set set = ((Map)TradeRequestManager.getInstance().stuffInfoRows.get(i)).keySet();
				for(Iterator iterator = set.iterator(); iterator.hasNext(); ){
					String string = (String)iterator.next();
					map.put(string, ((Map)TradeRequestManager.getInstance().stuffInfoRows.get(i)).get(string));
					mListTop.add(map);
				}
			}
		}
		ArrayList mListDrop = new ArrayList();
		// The first step entry is a header whose key and value are the two column titles, so the
		// step section is never empty.
		Map map = new HashMap();
		map.put("阶梯值:", "延期费率:");
		mListDrop.add(map);
		if(TradeRequestManager.getInstance().stuffStepRows!=null && TradeRequestManager.getInstance().stuffStepRows.size()>0){
			for(int k=0; k<TradeRequestManager.getInstance().stuffStepRows.size(); k++){
				Map maps = new HashMap();
				Set set2 = ((Map)TradeRequestManager.getInstance().stuffStepRows.get(k)).keySet();
				for(Iterator iterator2 = set2.iterator();iterator2.hasNext();){
					String string2 = (String)iterator2.next();
					maps.put(string2, ((Map)TradeRequestManager.getInstance().stuffStepRows.get(k)).get(string2));
					mListDrop.add(maps);
				}
			}
		}
		// Both arrays have one slot per flattened entry: the info entries come first, then the
		// header and the step entries.
		String[] str = new String[mListTop.size()+mListDrop.size()];
		String[] value = new String[mListTop.size()+mListDrop.size()];
		int i=0;
		for(;i<mListTop.size(); i++){
			Map maps2 = (Map)mListTop.get(i);
			Set set = maps2.keySet();
			Iterator iterator = set.iterator();
			while(iterator.hasNext()){
				String key = (String)iterator.next();
				// Info labels get a colon appended, while step keys are used as they are; if a map
				// has several keys, the slot ends up with the last key its iterator returns.
				str[i] = key+":";
				value[i] = (String)maps2.get(key);
			}
		}
		int j = mListTop.size();
		for(; j<mListTop.size()+mListDrop.size(); j++){
			// j counts across both sections, so subtracting mListTop.size() gives the step index;
			// for example, with 5 info entries, j = 5 reads mListDrop entry 0, the header.
			Map maps2 = (Map)mListDrop.get(j-mListTop.size());
			Set set = maps2.keySet();
			Iterator iterator = set.iterator();
			while(iterator.hasNext()){
				String key = (String)iterator.next();
				str[j] = key;
				value[j] = (String)maps2.get(str[j]);
			}
		}
		// A new StuffInfoAdapter replaces any earlier one, and refreshStuffInfo later updates this
		// one.
		adapter = new StuffInfoAdapter(Main.getInstance(), str, value);
		topListView.setAdapter(adapter);

		return view;
	}

	public void refreshStuffInfo(){
		// Flattens the data the same way as createStuffInfoListView, but keeps the results in the
		// topItems and dropItems fields; when there are no info rows, topItems keeps its earlier
		// entries, so the old details stay listed.
		if(TradeRequestManager.getInstance().stuffInfoRows!=null && TradeRequestManager.getInstance().stuffInfoRows.size()>0){
			topItems = new ArrayList();
			for(int i=0; i<TradeRequestManager.getInstance().stuffInfoRows.size(); i++){
				Map map = new HashMap();
				Set set = ((Map)TradeRequestManager.getInstance().stuffInfoRows.get(i)).keySet();
				for(Iterator iterator = set.iterator(); iterator.hasNext(); ){
					String string = (String)iterator.next();
					map.put(string, ((Map)TradeRequestManager.getInstance().stuffInfoRows.get(i)).get(string));
					topItems.add(map);
				}
			}
		}

		Map map = new HashMap();
		map.put("阶梯值:", "延期费率:");
		// dropItems is rebuilt on every call, starting from the same header entry.
		dropItems = new ArrayList();
		dropItems.add(map);
		if(TradeRequestManager.getInstance().stuffStepRows!=null && TradeRequestManager.getInstance().stuffStepRows.size()>0){
			for(int k=0; k<TradeRequestManager.getInstance().stuffStepRows.size(); k++){
				Map maps = new HashMap();
				Set set2 = ((Map)TradeRequestManager.getInstance().stuffStepRows.get(k)).keySet();
				for(Iterator iterator2 = set2.iterator();iterator2.hasNext();){
					String string2 = (String)iterator2.next();
					maps.put(string2, ((Map)TradeRequestManager.getInstance().stuffStepRows.get(k)).get(string2));
					dropItems.add(maps);
				}
			}
		}
		String[] str = new String[topItems.size()+dropItems.size()];
		String[] value = new String[topItems.size()+dropItems.size()];
		int i=0;
		for(;i<topItems.size(); i++){
			Map maps2 = (Map)topItems.get(i);
			Set set = maps2.keySet();
			Iterator iterator = set.iterator();
			while(iterator.hasNext()){
				String key = (String)iterator.next();
				str[i] = key+":";
				value[i] = (String)maps2.get(key);
			}
		}
		int j = topItems.size();
		for(; j<topItems.size()+dropItems.size(); j++){
			Map maps2 = (Map)dropItems.get(j-topItems.size());
			Set set = maps2.keySet();
			Iterator iterator = set.iterator();
			while(iterator.hasNext()){
				String key = (String)iterator.next();
				str[j] = key;
				value[j] = (String)maps2.get(str[j]);
			}
		}
		// An adapter from an earlier build is updated in place; otherwise a new adapter is made
		// and attached only if topListView exists, which lets this method run before the detail
		// screen is built.
		if(adapter!=null){
			adapter.setData(str, value);
		}
		else{
			adapter = new StuffInfoAdapter(Main.getInstance(), str, value);
			if(topListView!=null)
				topListView.setAdapter(adapter);
		}
	}
}
