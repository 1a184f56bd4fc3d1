/*
 * Singleton navigator for the More tab. It keeps a stack of page views and a parallel typeHistory
 * of type codes, and shows the top view through Main.setView(..., 4). showMore resets both lists
 * to the menu page with type 0. navigate(type, true) pushes the page chosen by that type, and
 * navigate(any, false) pops one level; either way it closes the input method and reads currentType
 * from the top of typeHistory. Listeners on the pushed pages call navigate again to go deeper or
 * back, so showMore must run before any navigate call.
 */
package com.midalin.tradev2.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.account.AccountView;
import com.midalin.tradev2.control.capital.CapitalMenu;
import com.midalin.tradev2.control.publicinfo.PublicInfoPanel;
import com.midalin.tradev2.control.report.ReportControl;
import com.midalin.tradev2.ui.CurrentStatePage;
import com.midalin.tradev2.ui.PasswordUpdatePage;
import com.midalin.tradev2.ui.SettingsView;
import com.midalin.tradev2.ui.capital.CapitalOperationPage;
import com.midalin.tradev2.ui.capital.CapitalQueryPage;
import com.midalin.tradev2.ui.capital.FirstSetCapitalPasswordPage;
import com.midalin.tradev2.ui.capital.CapitalInfoPage;
import com.midalin.tradev2.ui.capital.RemainderQueryPage;
import com.midalin.tradev2.ui.capital.UpdatePasswordPage;
import com.midalin.tradev2.ui.capital2.CapitalFlowPage;
import com.midalin.tradev2.ui.capital2.CapitalStatusPage;
import com.midalin.tradev2.ui.capital2.ClosePositionPanel;
import com.midalin.tradev2.ui.capital2.DealDetailPage;
import com.midalin.tradev2.ui.capital2.HoldPositionPanel;
import com.midalin.tradev2.ui.capital2.InterestForm;
import com.midalin.tradev2.ui.order.AccountInfo;
import com.midalin.tradev2.ui.order.StuffInfoView;
import com.midalin.tradev2.ui.order.WarningMessageView;

import java.util.ArrayList;

public class MoreNavigator {

	/**
	 * Created on the first getInstance call, with no synchronization.
	 */
	private static MoreNavigator navigator;
	
	/**
	 * The last entry is the view on screen; popView removes it together with the last typeHistory
	 * entry.
	 */
	private ArrayList viewStack = new ArrayList();
	private TextView titleView;
	private ListView listView;

	/**
	 * Used by MoreItemClickListener for the notice and report version requests, which is why it is
	 * package-private.
	 */
	NoticeManager session = new NoticeManager();

	private MoreNavigator() {
	};

	public static MoreNavigator getInstance() {
		if (navigator == null)
			navigator = new MoreNavigator();
		return navigator;
	}

	/**
	 * Indexed by row position in MenuAdapter. It needs at least as many entries as the
	 * midalin_v2_more string array, or getView throws.
	 */
	private int[] menuIcons = { R.drawable.midalin_v2_m_icon2, R.drawable.midalin_v2_m_icon3, 
			R.drawable.midalin_v2_m_icon4, R.drawable.midalin_v2_m_icon5, R.drawable.midalin_v2_m_icon6,
			R.drawable.midalin_v2_m_icon7, R.drawable.midalin_v2_m_icon8, R.drawable.midalin_v2_m_icon9,
			R.drawable.midalin_v2_about_us, R.drawable.midalin_v2_m_icon10};

	private void pushView(View view) {
		viewStack.add(view);
	}

	/**
	 * Integer type codes in push order; showMore seeds it with 0 for the menu page.
	 */
	public ArrayList typeHistory = new ArrayList();
	private int currentType;

	/**
	 * A type code with no matching case is still appended to typeHistory, but no view is pushed
	 * for it.
	 */
	public void navigate(int newType, boolean flag) {
		if (flag) {
			typeHistory.add(newType);
			switch (newType) {
			case 0:
				StuffInfoView stuffinfoview = new StuffInfoView();
				View stuffview = stuffinfoview.createStuffInfoView();
				pushView(stuffview);
				break;
			case 11:
				pushView(new StuffInfoView().createStuffInfoListView());
				break;
			case 2:
				pushView(PublicInfoPanel.getInstance().createView());
				break;
			case 3:
				pushView(SettingsView.getInstance().createView());
				break;
			case 4:
				pushView(WarningMessageView.getInstance().createListView());
				break;
			case 81:
				pushView(WarningMessageView.getInstance().createEditView(0));
				break;
			case 83:
				pushView(WarningMessageView.getInstance().createEditView(1));
				break;
			case 82:
				pushView(WarningMessageView.getInstance().createDetailView());
				break;
			case 16:
				pushView(CapitalQueryPage.getInstance().createView());
				break;
			case 711:
				pushView(CapitalQueryPage.getInstance().createDetailView());
				break;
			case 8:
				pushView(CurrentStatePage.getInstance().createView());
				break;
			case 2010:
				pushView(CapitalStatusPage.getInstance().createDetailView());
				break;
			case 9:
				pushView(MorePage.getInstance().createView());
				break;
			case 5:
				pushView(PasswordUpdatePage.getInstance().createView());
				break;
			case 14:
				pushView(CapitalMenu.getInstance().createView());
				break;
			case 201:
				pushView(CapitalFlowPage.getInstance().createView());
				break;
			case 208:
				pushView(ClosePositionPanel.getInstance().createDetailView());
				break;
			case 202:
				pushView(CapitalFlowPage.getInstance().createDetailView());
				break;
			case 207:
				pushView(ClosePositionPanel.getInstance().createView());
				break;
			case 204:
				pushView(DealDetailPage.getInstance().createMainView());
				break;
			case 203:
				pushView(DealDetailPage.getInstance().createDetailView());
				break;
			case 205:
				pushView(HoldPositionPanel.getInstance().createView());
				break;
			case 206:
				pushView(HoldPositionPanel.getInstance().createDetailView());
				break;
			case 209:
				pushView(CapitalStatusPage.getInstance().createMainView());
				break;
			case 210:
				pushView(InterestForm.getInstance().createInterestView());
				break;
			case 211:
				pushView(InterestForm.getInstance().createDetailView());
				break;
			// When hasFundsPassword() returns true, the 15 just added is removed and type 100 is
			// opened instead. For example, [0, 14] becomes [0, 14, 15], then [0, 14], then [0, 14,
			// 100] showing FirstSetCapitalPasswordPage. The return skips the shared tail, which
			// the nested call has already run; the toast asks the user to set the funds password
			// first.
			case 15:
				if (!CapitalMenu.getInstance().hasFundsPassword()) {
					pushView(CapitalOperationPage.getInstance().createView());
				} else {
					typeHistory.remove(typeHistory.size() - 1);
					getInstance().navigate(100, true);
					Toast.makeText(Main.getInstance(), "请先设置资金密码", Toast.LENGTH_LONG).show();
					return;
				}
				break;
			case 17:
				// Same redirect as type 15, but RemainderQueryPage is shown when
				// hasFundsPassword() is false.
				if (!CapitalMenu.getInstance().hasFundsPassword()) {
					pushView(RemainderQueryPage.getInstance().createView());
				} else {
					typeHistory.remove(typeHistory.size() - 1);
					getInstance().navigate(100, true);
					Toast.makeText(Main.getInstance(), "请先设置资金密码", Toast.LENGTH_LONG).show();
					return;
				}
				break;
			case 18:
				pushView(FirstSetCapitalPasswordPage.getInstance().createView());
				break;
			case 20:
				pushView(ReportControl.getInstance().createView());
				break;
			case 100:
				pushView(FirstSetCapitalPasswordPage.getInstance().createView());
				break;
			case 19:
				pushView(UpdatePasswordPage.getInstance().createView());
				break;
			case 92:
				pushView(VersionView.getInstance().createView());
				break;
			case 95:
				pushView(UpdateInfoView.getInstance().createView());
				break;
			case 102:
				// The static new-announcement flag decides the source: the pending notice held by
				// this package's NoticeManager, or else the noticeDetail of the publicinfo
				// NoticeManager. That one is written with its full name because the two classes
				// share a name.
				if (NoticeManager.hasNewAnnouncement) {
					pushView(PublicInfoPanel.getInstance().createDetailView(NoticeManager.notice));
				} else {
					pushView(PublicInfoPanel.getInstance().createDetailViewFromList(com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().noticeDetail));
				}
				break;
			case 91:
				pushView(MenuPage.getInstance().createView());
				break;
			case 70:
				pushView(CapitalInfoPage.getInstance().createView());
				break;
			case 93:
				pushView(AccountView.getInstance().buildView());
				break;
			case 94:
				pushView(AccountInfo.getInstance().createAccountInfoView());
				break;
			}
		} else {
			popView();
		}
		// Closes the input method before the next page is shown, so the keyboard of the page being
		// left does not stay open.
		Main.getInstance().closeInput();
		// Read after the push or pop. If popView was called at the menu root, nothing is removed,
		// so the value stays 0.
		currentType = (Integer) typeHistory.get(-1 + typeHistory.size());
		// Returning to type 2 refreshes the list from publicinfo.NoticeManager with code 101; forward
		// navigation to 2 builds it fresh.
		if (currentType == 2 && !flag) {
			PublicInfoPanel.getInstance().updateList(com.midalin.tradev2.control.publicinfo.NoticeManager.getInstance().notices, 101);
		}
		Main.getInstance().setView(getCurrentView(), 4);
	}

	/**
	 * With two or more views, the top view and its type are removed. With only the menu left, it
	 * switches to the home view and leaves both lists as they are.
	 */
	public void popView() {
		if (viewStack.size() >= 2) {
			typeHistory.remove(typeHistory.size() - 1);
			viewStack.remove(viewStack.size() - 1);
		} else
			Main.getInstance().setHomeView();
	}

	/**
	 * Throws IndexOutOfBoundsException if showMore has not yet filled the stack.
	 */
	public View getCurrentView() {
		return (View) viewStack.get(viewStack.size() - 1);
	}

	/**
	 * Clears both lists and builds the root menu from the midalin_v2_more string array and
	 * menuIcons, under the title "更多" ("More"). A cache color hint of 0 keeps the list background
	 * transparent while scrolling.
	 */
	public void showMore() {
		viewStack.clear();
		typeHistory.clear();
		typeHistory.add(0);
		
		LayoutInflater inflater = LayoutInflater.from(Main.getInstance());
		View view = inflater.inflate(R.layout.midalin_v2_new_list, null);
		listView = (ListView) view.findViewById(R.id.listView);
		titleView = (TextView) view.findViewById(R.id.tvTitle);
		titleView.setText("更多");
		listView.setCacheColorHint(0);
		String[] str = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_more);
		MenuAdapter menu = new MenuAdapter(this, menuIcons, str);
		listView.setAdapter(menu);
		listView.setOnItemClickListener(new MoreItemClickListener(this));
		pushView(view);
		Main.getInstance().setView(getCurrentView(), 4);
	}
}
