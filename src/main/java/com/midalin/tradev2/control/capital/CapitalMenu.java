/*
 * Keeps the bank-account and funds-password flags that parseBankAccounts writes and
 * MenuItemClickListener reads. It also builds the capital menu view: a back button and a five-item
 * list whose positions drive MenuItemClickListener.
 */
package com.midalin.tradev2.control.capital;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.adapter.LinkListAdapter;

public class CapitalMenu {
	private static CapitalMenu instance;
	/**
	 * Starts false and changes only through setHasFundsPassword.
	 */
	boolean fundsPasswordSet = false;
	/** 
	 * 用户是否有银行账户
	 */
	boolean hasBankAccount = false;
	
	private CapitalMenu() {
		
	}
	
	public static CapitalMenu getInstance() {
		if (instance == null) {
			instance = new CapitalMenu();
		}
		return instance;
	}
	/** 设置用户是不是有银行账户*/
	public void setHasBankAccount(boolean hasBankAccount) {
		this.hasBankAccount = hasBankAccount;
	}
	/** 设置用户有没设定资金密码*/
	public void setHasFundsPassword(boolean hasFundsPassword) {
		fundsPasswordSet = hasFundsPassword;
	}
	public boolean hasFundsPassword() {
		return fundsPasswordSet;
	}
	
	/**
	 * Inflates a fresh view with new listeners on each call, and reads no flag while doing so.
	 */
	public View createView() {
		View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_capital, null);
		Button button = (Button) view.findViewById(R.id.back);
		button.setOnClickListener(new BackClickListener(this));
		
		//菜单
		String[] text = new String[]{"市场资金信息", "出入金操作", "出入金查询"
			, "银行余额查询", "修改资金密码"};
		LinkListAdapter adapter = new LinkListAdapter(Main.getInstance(), text);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MenuItemClickListener(this));
		
		return view;
	}
}
