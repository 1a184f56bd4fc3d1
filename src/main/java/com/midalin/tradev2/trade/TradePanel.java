/*
 * Singleton that builds and drives the trading screen. showTradeView inflates the commodity tabs,
 * the detail list and the buy/drop buttons, and restarts navigation at page 0. switchPage pushes
 * an order page (2) or an entrust page (3) onto pageIds and viewStack, or pops back, and then
 * shows the top view through Main. selectType and refreshDetail share selectedIndex, which indexes
 * TradeRequestManager.commodityCodes and commodityNames. refreshPage redraws the page recorded in
 * currentPage, and showTradeView must run before the other methods because it creates the views
 * and stacks they use.
 */
package com.midalin.tradev2.trade;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.adapter.TextTailAdapter;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.ui.order.EntrustPage;
import com.midalin.tradev2.ui.order.OrderPanel;
import com.midalin.tradev2.util.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.HashMap;

public class TradePanel {
    private static TradePanel instance = null;
    /**
     * 当前页面的id
     */
    private int currentPage;
    /**
     * 用于存储quoteMap中的数据
     */
    ArrayList rowValues;

    public int selectedIndex; // 选中的商品序号

    public int selectedMode;

    private LinearLayoutForListView detailList; // 商品详情列表

    SimpleAdapter detailAdapter; // 商品详情列表的适配器

    /**
     * Page numbers in navigation order; the last entry is the current page, and switchPage copies
     * it into currentPage.
     */
    public ArrayList pageIds = new ArrayList();

    /**
     * Views shown in navigation order; only pages 2 and 3 push a view, so another page id records
     * no view of its own.
     */
    public ArrayList viewStack = new ArrayList();

    RadioGroup typeGroup;

    private Button buildButton;
    private Button dropButton;
    private ImageView rightButton;

    // 顶部的商品切换按钮
    private RadioButton typeButtons[];

    private TradePanel() {
    }

    /**
     * Created on first call and then reused, so every listener and page works on the same panel
     * state.
     */
    public static TradePanel getInstance() {
        if (instance == null) {
            instance = new TradePanel();
        }
        return instance;
    }

    /**
     * 将view存入viewStack中
     */
    private void pushView(View view) {
        viewStack.add(view);
    }

    /**
     * 切换页面：switchIn为true时进入toPage对应的页面，否则返回上一页面
     */
    public void switchPage(int toPage, boolean switchIn) {
        // For a toPage other than 2 or 3, only the id is recorded, and the previous view stays on
        // top.
        if (switchIn) {
            pageIds.add(toPage);
            switch (toPage) {
                case 2:
                    pushView(new OrderPanel().buildView(1));
                    break;
                case 3:
                    pushView(new EntrustPage().createView(1));
                    break;
                default:
                    break;
            }
        } else {
            // popView drops the top entry from both lists, or, with a single view left, hands over
            // to the home view and leaves the lists as they are.
            popView();
        }
        // Read after the push or pop, so refreshPage dispatches on whatever page is now on top.
        currentPage = (Integer) pageIds.get(pageIds.size() - 1);
        Main.getInstance().closeInput();
        Main.getInstance().setView(currentView(), 1);
    }

    /**
     * 返回上一页面，只剩一页时回到首页
     */
    public void popView() {
        // The first entry is the commodity list view, so popView never empties viewStack.
        if (viewStack.size() >= 2) {
            pageIds.remove(pageIds.size() - 1);
            viewStack.remove(viewStack.size() - 1);
        } else {
            Main.getInstance().setHomeView();
        }
    }

    /**
     * 获取当前最上层的view
     */
    public View currentView() {
        // Throws on an empty viewStack, which is the state before showTradeView has pushed its
        // view.
        return (View) viewStack.get(viewStack.size() - 1);
    }

    /**
     * 显示商品列表
     */
    public void showTradeView() {
        // Clearing both lists and seeding pageIds with 0 restarts navigation at the commodity
        // list; that view is pushed only at the end, after its widgets are wired.
        viewStack.clear();
        pageIds.clear();
        currentPage = 0;
        pageIds.add(0);
        View view = LayoutInflater.from(Main.getInstance()).inflate(
                R.layout.midalin_v2_new_trade_devider, null);

        rightButton = (ImageView) view.findViewById(R.id.righttb);
        rightButton.setOnClickListener(new RightButtonListener(this));

        selectedIndex = 0;

        typeGroup = (RadioGroup) view.findViewById(R.id.rgcenter);
        // There is one tab per commodity code, and commodityNames is read at the same index, so it
        // needs at least as many entries.
        typeButtons = new RadioButton[TradeRequestManager.commodityCodes.size()];
        // 动态添加顶部的按钮
        for (int j = 0; j < TradeRequestManager.commodityCodes.size(); j++) {
            typeButtons[j] = (RadioButton) LayoutInflater.from(Main.getInstance())
                    .inflate(R.layout.midalin_v2_radiobutton, null);
            typeButtons[j].setText((CharSequence) TradeRequestManager.commodityNames.get(j));
            typeButtons[j].setTextSize(15);
            typeButtons[j].setMinWidth(75);
            // The tag carries the position that RadioItemClickListener reads; the id 10000 + j is
            // what selectType passes to typeGroup.check, so the third tab has id 10002.
            typeButtons[j].setTag(j);
            typeButtons[j].setId(10000 + j);
            typeButtons[j].setOnClickListener(new RadioItemClickListener(this));
            typeGroup.addView(typeButtons[j]);
        }

        detailList = (LinearLayoutForListView) view.findViewById(R.id.listView);

        buildButton = (Button) view.findViewById(R.id.build);
        dropButton = (Button) view.findViewById(R.id.drop);

        buildButton.setOnClickListener(new BuyClickListener(this));
        dropButton.setOnClickListener(new DropClickListener(this));

        // selectType needs typeButtons, and refreshDetail needs detailList, so both run only after
        // everything above is set.
        selectType(0);
        refreshDetail();
        pushView(view);
        Main.getInstance().setView(view, 1);
    }

    /**
     * 把顶部的按钮和下方的商品列表选中
     *
     * @param index 选中的按钮的index，此index与商品的code无关，仅仅是在商品列表中所处的位置
     */
    public void selectType(int index) {
        // Clearing first means an index outside the tabs leaves none checked, while selectedIndex
        // is still stored; the chosen tab turns gold and the others white.
        typeGroup.clearCheck();
        for (int it = 0; it < typeButtons.length; it++) {
            if (it == index) {
                typeGroup.check(typeButtons[it].getId());
                typeButtons[it].setTextColor(Main.getInstance().getResources()
                        .getColor(R.color.midalin_v2_gold));
            } else {
                typeButtons[it].setTextColor(0xffffffff);
            }
        }
        selectedIndex = index;
    }

    /**
     * 将行情数据放进通用的ListView，并进行适配显示
     */
    public void refreshDetail() {
        String[] labels = Main.getInstance().getResources()
                .getStringArray(R.array.midalin_v2_metaldetail);
        // 行情quoteMap中的数据为key-value形式，通过商品代码获取对应的报价行情
        HashMap quote = (HashMap) TradeRequestManager.getInstance().quoteMap
                .get(TradeRequestManager.commodityCodes.get(selectedIndex));
        // Row order is name, sell, buy, max, min, time. Labels are paired by position, so
        // midalin_v2_metaldetail must hold at most these six entries or get(i) throws.
        rowValues = new ArrayList();
        rowValues.add(TradeRequestManager.commodityNames.get(selectedIndex));
        // With no quote yet, the five price rows become empty strings, so the list still shows the
        // name plus blank values.
        if (quote == null) {
            rowValues.add("");
            rowValues.add("");
            rowValues.add("");
            rowValues.add("");
            rowValues.add("");
        } else {
            rowValues.add(quote.get("sell")); // 出售价
            rowValues.add(quote.get("buy")); // 买入价
            rowValues.add(quote.get("max")); // 最高价
            rowValues.add(quote.get("min")); // 最低价
            rowValues.add(quote.get("time"));// 报价时间
        }

        ArrayList data = new ArrayList();
        for (int i = 0; i < labels.length; i++) {
            HashMap map = new HashMap();
            map.put("text", labels[i]); // 标签说明,如卖出价
            map.put("tail", rowValues.get(i)); // 需要显示的值
            data.add(map);
        }

        TextTailAdapter adapter = new TextTailAdapter(Main.getInstance(), data);
        detailAdapter = new SimpleAdapter(Main.getInstance(), data,
                R.layout.midalin_v2_new_metal_item_with_devider, new String[]{"text",
                "tail"}, new int[]{R.id.display, R.id.rightdisplay});

        detailList.removeAllViews();
        detailList.setAdapter(adapter);
    }

    /**
     * 刷新当前页面
     */
    public void refreshPage() {
        // currentPage 0 rebuilds the detail list, 2 and 3 delegate to the order and entrust
        // singletons, and any other value does nothing.
        switch (currentPage) {
            case 0:
                refreshDetail();
                break;
            case 2:
                // At the market price the price and margin follow the quote; otherwise the limit
                // band labels do.
                if (OrderPanel.getInstance().priceFromMarket) {
                    OrderPanel.getInstance().refreshMargin();
                } else {
                    OrderPanel.getInstance().refreshLabels();
                }
                break;
            case 3:
                EntrustPage.getInstance().refreshPrice();
                break;
            default:
                break;
        }
    }
}
