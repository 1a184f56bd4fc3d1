/*
 * Keeps a stack of page views for the query section, with a parallel stack of page ids, and hands
 * the top view to Main for display. createQueryView resets both stacks to the query list with id
 * 0. Each forward navigateTo pushes the id and, for known ids, a newly built view; a backward call
 * pops both together. After every move the top id becomes currentPage, and releaseCurrentPage uses
 * it to reload data for the page on screen. The list rows reach navigateTo through
 * QueryItemClickListener.
 */
package com.midalin.tradev2.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.ui.order.DealQueryPage;
import com.midalin.tradev2.ui.order.EntrustPage;
import com.midalin.tradev2.ui.order.OrderDetailView;
import com.midalin.tradev2.ui.order.QueryPage;
import com.midalin.tradev2.ui.order.TotalDropPage;
import com.midalin.tradev2.ui.order.TotalDropView;
import com.midalin.tradev2.ui.order.TradeBillView;
import com.midalin.tradev2.ui.order.TradeOrderPanel;
import com.midalin.tradev2.ui.order.TrustQueryFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewNavigator {
	/**
	 * Created lazily by getInstance, with no locking.
	 */
	private static ViewNavigator instance;
	/**
	 * Page views in navigation order; the last entry is the one currentView returns and Main
	 * shows.
	 */
	public ArrayList views = new ArrayList();
	private ListView listView;
	private TextView titleView;
	/**
	 * Id of the page on top, read by releaseCurrentPage to choose which data to reload.
	 */
	private int currentPage;
	/**
	 * Page ids in navigation order, stored as Integer values in a raw list; the last one is copied
	 * into currentPage after each navigateTo.
	 */
	public ArrayList pageIds = new ArrayList();

	private ViewNavigator() {

	}

	public static ViewNavigator getInstance() {
		if (instance == null) {
			instance = new ViewNavigator();
		}
		return instance;
	}

	private void addView(View view) {
		views.add(view);
	}

	/**
	 * Removes the top id and view together only when at least two views exist, so the query list
	 * at the bottom is never popped; with one view left it sends Main to its home view instead.
	 */
	private void popView() {
		if (views.size() >= 2) {
			pageIds.remove(pageIds.size() - 1);
			views.remove(views.size() - 1);
		} else {
			Main.getInstance().setHomeView();
		}
	}

	/**
	 * Either pushes or pops one level, then hides the keyboard with closeInput, records the new
	 * top id and shows the top view. Example: from ids [0] with the query list, navigateTo(30,
	 * true) gives [0, 30] and shows the trust query view; navigateTo(30, false) then pops back to
	 * [0] with currentPage 0. On the backward path the pageId argument is not used.
	 */
	public void navigateTo(int pageId, boolean forward) {

		if (forward) {

			// The id is pushed before the switch, so an id that builds no view still becomes the
			// top id.
			pageIds.add(pageId);

			// EntrustPage, TotalDropPage, TotalDropView and TradeOrderPanel get a new object on
			// each push, while the other pages reuse their getInstance objects.
			switch (pageId) {
			case 3:
				addView(new EntrustPage().createView(1));
				break;
			case 4:
				addView(OrderDetailView.getInstance().createListView(1));
				break;
			case 5:
				addView(QueryPage.getInstance().createQueryView());
				break;
			case 30:
				addView(TrustQueryFragment.getInstance().createView());
				break;
			case 31:
				addView(new TotalDropPage().createTotalDropView());
				break;
			case 32:
				addView(new TotalDropView().createView());
				break;
			case 33:
				addView(new TradeOrderPanel().createView());
				break;
			case 40:
				addView(DealQueryPage.getInstance().createQueryView());
				break;
			case 41:
				addView(OrderDetailView.getInstance().createDetailView());
				break;
			case 50:
				addView(TradeBillView.getInstance().createView());
				break;
			case 51:
				addView(QueryPage.getInstance().createDetailView());
				break;
			case 301:
				addView(TrustQueryFragment.getInstance().createDetailView());
				break;
			case 400:
				addView(OrderDetailView.getInstance().createListView(-1));
				break;
			case 401:
				addView(DealQueryPage.getInstance().createDetailView());
				break;
			case 501:
				addView(TradeBillView.getInstance().createDetailView());
				break;
			case 503:
				// the page is shown once the request answers
				TradeRequestManager.getInstance().requestTrust(null,
						503);
				break;
			case 505:
				addView(TradeBillView.getInstance().createView());
				break;
			default:
				break;
			}
		} else {
			popView();
		}

		Main.getInstance().closeInput();
		// The cast is needed because pageIds is a raw list, and the get requires at least one id,
		// which createQueryView supplies.
		currentPage = (Integer) pageIds.get(pageIds.size() - 1);
		Main.getInstance().setView(currentView(), 2);
	}

	/**
	 * Returns the last pushed view, so views must not be empty when this is called.
	 */
	public View currentView() {
		return (View) views.get(views.size() - 1);
	}

	/**
	 * Drops the whole stack by rebuilding the query list, then shows that list.
	 */
	public void refreshView() {
		Main.getInstance().setView(createQueryView(), 2);
	}

	/**
	 * Resets views and pageIds to just this list.
	 */
	public View createQueryView() {
		// Clearing first makes the query list the bottom of both stacks, the level popView never
		// removes; id 0 matches no case in navigateTo or releaseCurrentPage.
		views.clear();
		pageIds.clear();
		currentPage = 0;
		pageIds.add(Integer.valueOf(0));

		View queryView = LayoutInflater.from(Main.getInstance()).inflate(
				R.layout.midalin_v2_new_list, null);

		listView = (ListView) queryView.findViewById(R.id.listView);
		titleView = (TextView) queryView.findViewById(R.id.tvTitle);
		titleView.setText("\u67e5\u8be2\u4fe1\u606f");
		listView.setCacheColorHint(0);

		// Each string becomes one row whose text goes to R.id.display and whose arrow drawable
		// goes to R.id.imageending through the SimpleAdapter below.
		String[] items = Main.getInstance().getResources().getStringArray(R.array.midalin_v2_query);

		ArrayList itemList = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			HashMap map = new HashMap();
			map.put("text", items[i]);
			map.put("tail", R.drawable.midalin_v2_right);
			itemList.add(map);
		}

		SimpleAdapter adapter = new SimpleAdapter(Main.getInstance(), itemList,
				R.layout.midalin_v2_new_item, new String[] { "text", "tail" },
				new int[] { R.id.display, R.id.imageending });

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new QueryItemClickListener());
		// The view is pushed here rather than through navigateTo, so the caller has to display it,
		// as refreshView does.
		addView(queryView);
		return queryView;
	}

    /**
     * Reloads data only for the page id on top. Page 33 gets a price refresh plus the order reload
     * that pages 4 and 400 get. Ids with no case, such as 0 and 30, do nothing.
     */
    public void releaseCurrentPage()
	{
	   switch(currentPage)
	   {
		case 33:
			TradeOrderPanel.getInstance().refreshPrices();
			// falls through to reload the order list
		case 4:
		case 400:
			OrderDetailView.getInstance().loadOrders(0);
			break;
		case 5:
			QueryPage.getInstance().loadQueryData();
			break;
		case 31:
		 	TotalDropPage.getInstance().refreshPrice();
		 	break;
		case 32:
			TotalDropView.getInstance().refreshPriceText();
			break;
		case 41:
			OrderDetailView.getInstance().updateDetailValues();
			break;
		case 51:
			QueryPage.getInstance().loadDetailData();
			break;
		default:
			break;
	   }
	}
}
