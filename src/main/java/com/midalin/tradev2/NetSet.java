/*
 * Lets the user pick a network entry from AppConfig.netItems in a single-choice list, and marks
 * "netSeted" in the "net" preferences when it opens. restoreSelection picks the initial item from
 * the index saved under the user id plus savedNetType, or from the item marked as default. It runs
 * before the adapter is attached, so the list first draws with that choice.
 */
package com.midalin.tradev2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.midalin.tradev2.adapter.NetSettingAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class NetSet extends BaseActivity{
	private SharedPreferences prefs;
	String userId;
	private RadioGroup tabGroup;
	ArrayList items;
	NetSettingAdapter adapter;
	boolean selectDefault = true;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Picks which saved key restoreSelection reads. With user "abc" and type 1 the key is "abc1";
	 * if the "userid" extra is missing the key starts with "null".
	 */
	int savedNetType;

	public static NetSet getInstance() {
		return instance;
	}

	/**
	 * Set in onCreate, so getInstance returns null until the first NetSet is created.
	 */
	private static NetSet instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restore carrying "systemkill" skips all setup, leaving prefs, items and adapter null.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("systemkill")) {
			return;
		}
		this.setContentView(R.layout.midalin_v2_netset);
		this.prefs = getSharedPreferences("net", MODE_PRIVATE);
		this.prefsEditor = prefs.edit();
		this.prefsEditor.putBoolean("netSeted", true).commit();
		instance = this;
		this.tabGroup = (RadioGroup) findViewById(R.id.appbar);
		this.tabGroup.setOnCheckedChangeListener(new NetSetRadioListener(
				this));
		ListView listView = (ListView) this.findViewById(R.id.listView);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		Intent intent = getIntent();
		this.userId = intent.getStringExtra("userid");
		// items refers to the same list as AppConfig.netItems.
		this.items = AppConfig.netItems;
		this.adapter = new NetSettingAdapter(this, this.items);
		this.restoreSelection();
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(new NetSetItemClickListener(this));
		Button back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(new NetSetCloseListener(this));
		LinearLayout buidbar_button = (LinearLayout) findViewById(R.id.buildbar);
		
	}

	/**
	 * With no items nothing is selected. Types 0..3 read "userId" plus that digit, default -1; any
	 * other type goes straight to -1.
	 */
	final void restoreSelection() {
		if (this.items != null) {
			int lastSelect = -1;
			switch (this.savedNetType) {
			case 0:
				lastSelect = this.prefs.getInt(this.userId + "0", -1);
				break;
			case 1:
				lastSelect = this.prefs.getInt(this.userId + "1", -1);
				break;
			case 2:
				lastSelect = this.prefs.getInt(this.userId + "2", -1);
				break;
			case 3:
				lastSelect = this.prefs.getInt(this.userId + "3", -1);
				break;
			default:
				lastSelect = -1;
			}
			// With no saved index, or a type outside 0..3, the item marked is_default "1" is
			// chosen. If several are marked, the last one wins. If none is, the adapter keeps its
			// own selection.
			if (lastSelect == -1) {
				for (int i = 0; i < items.size(); i++) {
					HashMap item = (HashMap) items.get(i);
					if ("1".equals(item.get("is_default"))) {
						this.adapter.setSelectedIndex(i);
					}
				}
			} else {
				this.adapter.setSelectedIndex(lastSelect);
			}
		}
	}

}
