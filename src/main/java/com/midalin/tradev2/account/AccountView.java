/*
 * Singleton controller for the account screen that keeps a stack of views; Main shows the top of
 * the stack in slot 3. buildView resets the stack to a menu list. show either pushes an account
 * detail screen (type 60) or pops one, then redisplays the top. handleAction acts only while the
 * current type is 60, choosing between refreshing AccountInfo and requesting hold positions again
 * with code 223.
 */
package com.midalin.tradev2.account;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.ui.order.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountView {
	/**
	 * The last element is the screen on display. buildView must run before currentView or show,
	 * because on an empty stack get(size - 1) throws.
	 */
	private ArrayList viewStack = new ArrayList();

	private ListView listView;
	private TextView titleView;

	private String labels[] = new String[] { "账户名称:", "", "登录账号:", "当日出入金:",
			"", "当日平仓盈亏合计:", "", "当日手续费合计:", "", "上日延期费:", "冻结保证金:",
			"冻结手续费:", "期初权益:", "风险率:", "账号状态:" };
	/**
	 * Set by every call to show; handleAction does nothing unless this is 60.
	 */
	private int currentType;
	String accountName = null;
	String accountNo = null;

	private static AccountView instance;

	private AccountView() {

	}

	public static AccountView getInstance() {
		if (instance == null) {
			instance = new AccountView();
		}
		return instance;
	}

	private void pushView(View view) {
		viewStack.add(view);
	}

	private void popView() {
		// The root menu is never removed: with one or zero entries, the home view is shown instead
		// and the stack is left unchanged.
		if (viewStack.size() >= 2) {
			viewStack.remove(viewStack.size() - 1);
		} else {
			Main.getInstance().setHomeView();
		}
	}

	/**
	 * Request type 1 recomputes account values with argument 0, and on version 1.2 or higher also
	 * refreshes the list; any other type asks for hold positions again with code 223.
	 */
	public void handleAction(int requestType) {

		switch (currentType) {
		case 60:
			if (requestType == 1) {
				AccountInfo.getInstance().updateAccountValues(0);
				if(Double.valueOf(SessionInfo.getVersion())>= 1.2)
                AccountInfo.getInstance().refreshValues();
			} else {
				TradeRequestManager.getInstance().requestHoldPos(1, 223);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When add is true, only type 60 pushes a screen, but the top is redisplayed for every type.
	 * When add is false, the stack pops and AccountInfo is marked off screen.
	 */
	public void show(int viewType, boolean add) {
		currentType = viewType;
		if (add) {
			switch (viewType) {
			case 60:
				// The version string is parsed as a double: 1.2 and above get the list-style
				// screen, older versions the single info screen.
				if(Double.valueOf(SessionInfo.getVersion())>= 1.2)
				pushView(AccountInfo.getInstance().createAccountListView());
				else
					pushView(AccountInfo.getInstance().createAccountInfoView());
				break;
			default:
				break;
			}
		} else {
			popView();
			AccountInfo.getInstance().onScreen = false;
		}
		Main.getInstance().setView(currentView(), 3);
	}

	public View currentView() {
		return (View) viewStack.get(viewStack.size() - 1);
	}
	public View buildView() {
		// Clearing first makes the menu inflated below the only, root entry of the stack.
		viewStack.clear();
		View view = (LayoutInflater.from(Main.getInstance())).inflate(
				R.layout.midalin_v2_new_list, null);

		 listView = (ListView) view.findViewById(R.id.listView);
		 titleView = (TextView)view.findViewById(R.id.tvTitle);
		titleView.setText("账户信息");
		listView.setCacheColorHint(0);

		Button btnBack = (Button) view.findViewById(R.id.back);
		// The back button is hidden on this root screen, so its listener fires only if something
		// makes the button visible.
		btnBack.setVisibility(View.GONE);
		btnBack.setOnClickListener(new AccountBackListener(this));
		String[] accountItems = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_hold);
		ArrayList accountData = new ArrayList();
		// Each row maps the resource string to "text" and the arrow drawable to "tail", which the
		// adapter binds to display and imageending.
		for (int i = 0; i < accountItems.length; i++) {
			HashMap row = new HashMap();
			row.put("text", accountItems[i]);
			row.put("tail", R.drawable.midalin_v2_right);
			accountData.add(row);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(
				Main.getInstance(), accountData, R.layout.midalin_v2_new_item,
				new String[] { "text","tail" }, new int[] {
						R.id.display,R.id.imageending });
		listView.setAdapter(simpleAdapter);
		listView.setOnItemClickListener(new AccountItemClickListener(this));
		pushView(view);
		Main.getInstance().setView(view,3);
		return view;
	}




}
