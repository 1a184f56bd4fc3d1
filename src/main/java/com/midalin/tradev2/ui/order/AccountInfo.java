/*
 * Keeps one shared AccountInfo that derives live account figures from trading data held by
 * TradeRequestManager and LoginManager, and writes them into an account screen or a list adapter.
 * Floating profit is summed over the open rows of TradeRequestManager.rowList. Each row is priced
 * at the opposite side of its commodity quote, and the total is forced to zero in market states 0,
 * 1 and 3. updateAccountValues adds that profit to the 15-entry account summary to get total
 * equity, available funds and risk rate. refreshValues and updateRiskFields combine the same
 * profit with LoginManager.nameMap values to fill eqtAmount, ufAmount and fundsRiskRatio. Results
 * live in fields and in the reused profitSummary and accountValues arrays, so each call overwrites
 * what the previous one returned.
 */
package com.midalin.tradev2.ui.order;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.control.LoginManager;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.model.ItemInfo;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountInfo
{

    /**
     * Created on first use by getInstance with no locking; every caller, including this class's
     * own methods, shares this one object and its fields.
     */
    private static AccountInfo instance = null;
    ListView listView;
    /**
     * After loadAccountInfo this refers to TradeRequestManager's accountSummary list. Its entries
     * are strings parsed on demand, and index i goes with labels[i] and textViews[i].
     */
    ArrayList accountInfo;

    /**
     * Stored as a plain ratio, not a percentage, so 1.5 means 150%. It is set to 0 when RM_R is
     * empty or zero.
     */
    public double fundsRiskRatio; //风险率
    public double eqtAmount; //总权益
    public double ufAmount; //资金可用余额
    /**
     * Floating profit formatted to two decimals by updateAccountValues; it is updated even when
     * the screen is not shown.
     */
    public String dailyPnl;
    ArrayList itemNames;
    private AccountListAdapter adapter;
    private boolean initialized = true;
    /**
     * Each profit loop overwrites these for every row, so afterwards they hold the commodity name
     * and direction of the last row processed.
     */
    String currentCode = null;               // 用于求盈亏临时变量
    String currentDirection = null;       //用于求盈亏临时变量
    /**
     * These three are recomputed only when updateAccountValues runs with an action other than -1;
     * otherwise their last values are returned again.
     */
    private double totalEquity; // 总权益
    private double available; // 可用资金
    private double riskRate; // 风险率
    /**
     * Twelve account codes, copied in this order into itemNames when the list view is built.
     */
    private String[] fieldKeys = {"EQ", "EQT", "IOF", "RF", "PL", "UF", "FEE", "RM", "CD", "FOUNDS_RISK", "OR_F_M", "OR_F_F"};
    /**
     * Fifteen labels whose index matches accountInfo and textViews. The empty entries 1, 4 and 6
     * are the views that updateAccountValues fills with total equity, floating profit and
     * available funds.
     */
    private String[] labels = new String[]{"账户名称:", "", "登录账号:",
            "当日出入金:", "", "当日平仓盈亏合计:",
            "", "当日手续费合计:", "", "上日延期费:",
            "冻结保证金:", "冻结手续费:", "期初权益:", "风险率:", "账号状态:"};
    private TextView[] textViews;
    public boolean onScreen = false;
    /**
     * calcProfitSummary writes the same total into both slots and returns this array itself, so a
     * reference kept by a caller sees later updates.
     */
    public Double[] profitSummary = new Double[2]; //0:持仓浮动盈亏合计；1:新增浮动盈亏
    /**
     * Index 2 is never written by this class and stays null. updateAccountValues returns this
     * array itself.
     */
    public Double[] accountValues = new Double[6]; //0:总权益；1:可用资金；3:当日盈亏；4:风险率；5:新增浮动盈亏。

    private AccountInfo() { }

    public static AccountInfo getInstance()
    {
        if (instance == null)
        {
            instance = new AccountInfo();
        }
        return instance;
    }

    //盈亏 = (当前价格 - 开仓价格) * 手数 * 单位 * 买或卖标志
    public double calcProfit(String price, String entryPrice, String quantity, String unit, String buyOrSell)
    {
        // Example: current 105, entry 100, quantity 2, unit 10, buyOrSell -1 gives
        // (105 - 100) * 2 * 10 * -1 = -100. Every argument must parse as a number, so buyOrSell
        // must be "1" or "-1".
        return (Double.parseDouble(price) - Double.parseDouble(entryPrice)) * Double.parseDouble(quantity) * Double.parseDouble(unit) * Double.parseDouble(buyOrSell);
    }

    /**
     * 获取实时盈亏
     */
    public Double[] updateAccountValues(int action)
    {
        // Stays 0 when the summary list is absent or does not have exactly 15 entries. In that
        // case the returned array carries zero floating profit next to the previous equity values.
        double totalProfit = 0.00d;
        // Summary indices 3, 5, 7, 8 and 12 are read below, so anything other than a full 15-entry
        // list skips the whole calculation.
        if (accountInfo != null && accountInfo.size() == 15)
        {
            if (0 == TradePushHandler.getInstance().marketState || 3 == TradePushHandler.getInstance().marketState || 1 == TradePushHandler.getInstance().marketState)
            {
                //这些市场状态下不计算浮动盈亏
                totalProfit = 0.00d;
            } else
            {
                if (TradeRequestManager.getInstance().rowList != null)
                {
                    for (int i = 0; i < TradeRequestManager.getInstance().rowList.size(); i++)
                    {
                        // Row layout used here: 1 is the commodity name, 2 the direction (买入 or
                        // 卖出), 3 the quantity and 4 the entry price, all as strings.
                        ArrayList row = (ArrayList) TradeRequestManager.getInstance().rowList.get(i);
                        String quantity = (String) row.get(3); //手数
                        String price = null;
                        String unit = ""; //单位
                        HashMap quoteMap = new HashMap();
                        // The row's name is matched against commodityNames, and the code at the
                        // same index in commodityCodes is used. If several names match, the last
                        // match wins; with no match the unit stays empty and the quote map stays
                        // empty.
                        for (int j = 0; j < TradeRequestManager.commodityNames.size(); j++)
                        {
                            if (row.get(1).equals(TradeRequestManager.commodityNames.get(j)))
                            {
                                ArrayList commodityInfo = (ArrayList) TradeRequestManager.commodityInfo.get(TradeRequestManager.commodityCodes.get(j));
                                unit = (String) commodityInfo.get(1);
                                quoteMap = TradeRequestManager.getInstance().getQuote((String) TradeRequestManager.commodityCodes.get(j));
                            }
                        }
                        String buyOrSell = null; //买或卖标志
                        // A buy position is valued at the quote's sell price and a sell position
                        // at its buy price. Example: buy 2 lots at 100 with unit 10 and a sell
                        // quote of 103 gives (103 - 100) * 2 * 10 * 1 = 60.
                        if (row.get(2).equals("买入"))
                        {
                            buyOrSell = "1";
                            price = (String) quoteMap.get("sell");
                        } else if (row.get(2).equals("卖出"))
                        {
                            buyOrSell = "-1";
                            price = (String) quoteMap.get("buy");
                        }
                        currentCode = (String) row.get(1);
                        currentDirection = (String) row.get(2);
                        String entryprice = (String) row.get(4);

                        double profit = 0.00d;
                        // A quote of "--" counts as no price and adds nothing to the total.
                        if ("--".equals(price))
                        {
                            profit = 0.00d;
                        } else
                        {
                            profit = calcProfit(price, entryprice, quantity, unit, buyOrSell);
                        }
                        totalProfit = totalProfit + profit;
                    }
                }
            }

            // Action -1 refreshes only the floating profit. updateRiskFields uses it that way to
            // read slot 5 without changing equity, available funds or risk rate.
            if (action != -1)
            {
                // Summary indices follow labels: 12 is opening equity, 3 daily deposits and
                // withdrawals, 5 daily closed profit, 7 daily fees. Example: 100000 + 2000 + 500 =
                // 102500, then 30 + 102500 + floating 250 = 102780 total equity.
                double equity = Double.valueOf((String) accountInfo.get(12)) + Double.valueOf((String) accountInfo.get(3)) + Double.valueOf((String) accountInfo.get(5));
                totalEquity = Double.valueOf((String) accountInfo.get(7)) + equity + totalProfit;
                // Margin and order fee come from TradeRequestManager as strings. With riskMargin
                // 40000 and orderFee 80, the example above leaves 102780 - 40000 - 80 = 62700
                // available.
                available = totalEquity - Double.valueOf(TradeRequestManager.getInstance().riskMargin) - Double.valueOf(TradeRequestManager.getInstance().orderFee);
                // Index 8 is the divisor, and a zero there gives a risk rate of 0 instead of a
                // division. Example: 102780 / 51390 = 2.0, shown as 200.00%.
                if (Double.valueOf((String) accountInfo.get(8)) == 0) riskRate = 0.00d;
                else riskRate = Double.valueOf(totalEquity) / Double.valueOf((String) accountInfo.get(8));

                // Views are written only for action 0, and only once createAccountInfoView has set
                // onScreen and bound textViews; other actions update just the fields.
                if (0 == action && onScreen)
                {
                    if (riskRate == 0d)
                    {
                        textViews[13].setText("风险率: " + "0.00" + "%");
                    } else
                    {
                        textViews[13].setText("风险率: " + CommonUtils.formatPrice2(String.valueOf(riskRate * 100)) + "%");
                    }
                    textViews[1].setText(" " + CommonUtils.formatPrice2(CommonUtils.toPlainString3(totalEquity + "")));//总权益
                    textViews[6].setText(" " + CommonUtils.formatPrice2(CommonUtils.toPlainString3(available + "")));  //可用资金
                }
            }

            dailyPnl = CommonUtils.formatPrice2(String.valueOf(totalProfit)); //当日盈亏
            if (0 == action && onScreen)
            {
                // Profit shows red, zero black and a loss the green resource colour. A NaN total
                // matches none of these and leaves the colour as it was.
                if (totalProfit > 0)
                {
                    textViews[4].setTextColor(Color.RED);
                } else if (totalProfit == 0.00d)
                {
                    textViews[4].setTextColor(Color.BLACK);
                } else if (totalProfit < 0.00d)
                {
                    textViews[4].setTextColor(Main.getInstance().getResources().getColor(R.color.midalin_v2_green2));
                }
                textViews[4].setText(" " + dailyPnl);
            }
        }

        accountValues[0] = totalEquity;
        accountValues[1] = available;
        accountValues[3] = totalProfit; //当日盈亏
        accountValues[4] = riskRate;
        // Slot 5 holds the same value as slot 3.
        accountValues[5] = totalProfit - 0.0;
        return accountValues;
    }

    /**
     * Sets onScreen, binds the views, then loads the summary, fills the labels and runs
     * updateAccountValues(0). This order matters because the last two steps read accountInfo and
     * write into textViews.
     */
    public View createAccountInfoView()
    {
        onScreen = true;
        LayoutInflater inflater = Main.getInstance().getInflater();

        View v = inflater.inflate(R.layout.midalin_v2_account_info, null);
        Button back = (Button) v.findViewById(R.id.back);
        back.setOnClickListener(new ActionClickListener(AccountInfo.this));
        v.findViewById(R.id.righttb).setOnClickListener(new RightTabClickListener(AccountInfo.this));

        // The fifteen views are bound in the same index order as labels and accountInfo.
        textViews = new TextView[15];
        textViews[0] = (TextView) v.findViewById(R.id.tv_first_1);
        textViews[1] = (TextView) v.findViewById(R.id.tv_first_2);
        textViews[2] = (TextView) v.findViewById(R.id.tv_second_line_only);
        textViews[3] = (TextView) v.findViewById(R.id.tv_detial_1);
        textViews[4] = (TextView) v.findViewById(R.id.tv_detial_2);
        textViews[5] = (TextView) v.findViewById(R.id.tv_detial_3);
        textViews[6] = (TextView) v.findViewById(R.id.tv_detial_4);
        textViews[7] = (TextView) v.findViewById(R.id.tv_detial_5);
        textViews[8] = (TextView) v.findViewById(R.id.tv_detial_6);
        textViews[9] = (TextView) v.findViewById(R.id.tv_detial_7);
        textViews[10] = (TextView) v.findViewById(R.id.tv_detial_8);
        textViews[11] = (TextView) v.findViewById(R.id.tv_detial_9);
        textViews[12] = (TextView) v.findViewById(R.id.tv_detial_10);
        textViews[13] = (TextView) v.findViewById(R.id.tv_last_line_1);
        textViews[14] = (TextView) v.findViewById(R.id.tv_last_line_2);

        loadAccountInfo();
        refreshValues();
        updateAccountValues(0);

        return v;
    }

    /**
     * Builds the list form of the account screen. Assigning listView and adapter here is what lets
     * refreshValues notify the adapter later.
     */
    public View createAccountListView()
    {
        LayoutInflater inflater = Main.getInstance().getInflater();

        View v = inflater.inflate(R.layout.midalin_v2_account_info2, null);
        Button back = (Button) v.findViewById(R.id.back);
        back.setOnClickListener(new SecondaryBackListener(this));
        ((ImageView) v.findViewById(R.id.righttb)).setOnClickListener(new TradeOrderClickListener(this));
        listView = (ListView) v.findViewById(R.id.list);
        // A cache colour hint of 0 makes the list's scrolling cache transparent.
        listView.setCacheColorHint(0);
        adapter = new AccountListAdapter(AccountInfo.this);
        listView.setAdapter(adapter);
        // A new list is created on each call and filled with the twelve fieldKeys in order.
        itemNames = new ArrayList();
        for (int i = 0; i < fieldKeys.length; i++)
        {
            itemNames.add(fieldKeys[i]);
        }
        return v;
    }

    /**
     * Requires LoginManager.contractMonths and nameMap to be set, since neither is null-checked
     * here. Items whose code is null are skipped, and codes other than EQT, FUNDS_RISK and UF
     * change nothing.
     */
    public void updateRiskFields()
    {

        // Floating profit from the open rows, reused below for the EQT and UF figures.
        double fdtpl = AccountInfo.getInstance().calcProfitSummary()[0];
        for (int i = 0; i < LoginManager.contractMonths.size(); i++)
        {
            ItemInfo info = (ItemInfo) LoginManager.contractMonths.get(i);
            if (info.getCode() != null)
            {
                if (info.getCode().equals("EQT"))
                {
                    // An empty or absent EQT value leaves eqtAmount at its previous value.
                    if (!TextUtils.isEmpty((String) LoginManager.nameMap.get(info.getCode())))
                    {
                        double eqt = Double.valueOf((String) LoginManager.nameMap.get(info.getCode()));
                        eqtAmount = eqt + fdtpl;
                    }
                } else if (info.getCode().equals("FUNDS_RISK"))
                {
                    double eqt = 0;
                    if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("EQT_R"))) //总权益
                    {
                        eqt = Double.valueOf((String) LoginManager.nameMap.get("EQT_R"));
                    }
                    if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("RM_R"))) //保证金
                    {
                        double rm_r = Double.valueOf((String) LoginManager.nameMap.get("RM_R"));
                        // Recomputes floating profit without touching equity fields or views. The
                        // result is 0 unless accountInfo holds exactly 15 entries.
                        double fdtpl_ = AccountInfo.getInstance().updateAccountValues(-1)[5]; //根据当前账户的最新行情计算的浮动盈亏
                        if (rm_r != 0)
                        {
                            String fundsRisk = CommonUtils.formatPrice2(String.valueOf((eqt + fdtpl_) / rm_r * 100));   //风险率
                            // Example: EQT_R 50000, floating profit 1000 and RM_R 20000 give
                            // (50000 + 1000) / 20000 = 2.55.
                            fundsRiskRatio = (eqt + fdtpl_) / rm_r;
                        } else
                        {
                            fundsRiskRatio = 0.0;
                        }
                    } else
                    {
                        fundsRiskRatio = 0.0;
                    }
                } else if (info.getCode().equals("UF"))
                {
                    double eqt = 0;
                    double rm = 0;
                    double or_f = 0;
                    // A missing key or an empty value counts as 0. Example: 10000 - 3000 - 50 + 200 =
                    // 7150.
                    if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("EQT"))) //总权益
                    {
                        eqt = Double.valueOf((String) LoginManager.nameMap.get("EQT"));
                    }
                    if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("RM"))) //保证金
                    {
                        rm = Double.valueOf((String) LoginManager.nameMap.get("RM"));
                    }
                    if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("OR_F"))) //手续费
                    {
                        or_f = Double.valueOf((String) LoginManager.nameMap.get("OR_F"));
                    }
                    ufAmount = eqt - rm - or_f + fdtpl; //资金可用
                }
            }
        }
        // Runs the profit loop again, so profitSummary reflects the latest quotes after this pass.
        calcProfitSummary();
    }

    /**
     * A version of 1.2 or above recomputes the derived fields and refreshes the list; older
     * versions write the raw summary into the fifteen views instead. The version string must parse
     * as a number.
     */
    public void refreshValues()
    {
        if (Double.valueOf(SessionInfo.getVersion()) >= 1.2)
        {
            double fdtpl = AccountInfo.getInstance().calcProfitSummary()[0];
            // Unlike updateRiskFields, this tolerates null lists, but each item's code must be
            // non-null.
            if (LoginManager.contractMonths != null && LoginManager.nameMap != null)
            {
                for (int i = 0; i < LoginManager.contractMonths.size(); i++)
                {
                    if (((ItemInfo) LoginManager.contractMonths.get(i)).getCode().equals("FUNDS_RISK"))
                    {
                        double eqt = 0;
                        if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("EQT_R"))) //总权益
                        {
                            eqt = Double.valueOf((String) LoginManager.nameMap.get("EQT_R"));
                        }
                        if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("RM_R"))) //保证金
                        {
                            double rm_r = Double.valueOf((String) LoginManager.nameMap.get("RM_R"));
                            if (rm_r != 0)
                            {
                                // Uses slot 1 of a fresh profit summary, which equals the fdtpl
                                // taken above unless quotes changed in between.
                                fundsRiskRatio = (eqt + AccountInfo.getInstance().calcProfitSummary()[1]) / rm_r;
                            } else
                            {
                                fundsRiskRatio = 0;
                            }
                        } else
                        {
                            fundsRiskRatio = 0;
                        }
                    } else if (((ItemInfo) LoginManager.contractMonths.get(i)).getCode().equals("EQT"))
                    {
                        if (!TextUtils.isEmpty((String) LoginManager.nameMap.get(((ItemInfo) LoginManager.contractMonths.get(i)).getCode())))
                        {
                            double eqt = Double.valueOf((String) LoginManager.nameMap.get(((ItemInfo) LoginManager.contractMonths.get(i)).getCode()));
                            eqtAmount = eqt + fdtpl;
                        }
                    } else if (((ItemInfo) LoginManager.contractMonths.get(i)).getCode().equals("UF"))
                    {
                        // Here UF is computed only when nameMap has a non-empty UF entry;
                        // otherwise ufAmount is reset to 0, which differs from updateRiskFields.
                        if (!TextUtils.isEmpty((String) LoginManager.nameMap.get(((ItemInfo) LoginManager.contractMonths.get(i)).getCode())))
                        {
                            double eqt = 0;
                            double rm = 0;
                            double or_f = 0;
                            if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("EQT"))) //总权益
                            {
                                eqt = Double.valueOf((String) LoginManager.nameMap.get("EQT"));
                            }
                            if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("RM"))) //保证金
                            {
                                rm = Double.valueOf((String) LoginManager.nameMap.get("RM"));
                            }
                            if (!TextUtils.isEmpty((String) LoginManager.nameMap.get("OR_F"))) //手续费
                            {
                                or_f = Double.valueOf((String) LoginManager.nameMap.get("OR_F"));
                            }
                            ufAmount = eqt - rm - or_f + fdtpl; //资金可用
                        } else
                        {
                            ufAmount = 0;
                        }
                    }
                }
            }
            // Only createAccountListView sets listView, and it also creates adapter, so no
            // notification is sent until the list screen exists.
            if (listView != null)
                adapter.notifyDataSetChanged();
        } else
        {
            if (onScreen && this.accountInfo != null)
            {
                // Needs accountInfo to hold at least 15 entries and textViews to be bound.
                for (int j = 0; j < 15; j++)
                {
                    textViews[j].setText(labels[j] + " " + accountInfo.get(j));
                }
            }
        }
    }


    //将原请求得到的对象抽取出来
    public void loadAccountInfo()
    {
        // Keeps a reference to the same list, so changes TradeRequestManager later makes to that
        // list are seen here without reloading. If TradeRequestManager replaces it with a new list
        // object, this method must be called again.
        accountInfo = TradeRequestManager.getInstance().accountSummary;
    }

    /**
     * 计算持仓浮动盈亏合计
     */
    public Double[] calcProfitSummary()
    {
        // Same floating-profit loop as updateAccountValues, but it does not need the 15-entry
        // summary and touches no views. It still overwrites currentCode and currentDirection.
        double totalProfit = 0.00d;
        if (0 == TradePushHandler.getInstance().marketState || 3 == TradePushHandler.getInstance().marketState || 1 == TradePushHandler.getInstance().marketState)
        {
            //这些市场状态下不计算浮动盈亏
            totalProfit = 0.00d;
        } else
        {
            if (TradeRequestManager.getInstance().rowList != null)
            {
                for (int i = 0; i < TradeRequestManager.getInstance().rowList.size(); i++)
                {
                    ArrayList row = (ArrayList) TradeRequestManager.getInstance().rowList.get(i);
                    String quantity = (String) row.get(3); //手数
                    String price = null;
                    String unit = ""; //单位
                    HashMap quoteMap = new HashMap();
                    for (int j = 0; j < TradeRequestManager.commodityNames.size(); j++)
                    {
                        if (row.get(1).equals(TradeRequestManager.commodityNames.get(j)))
                        {
                            ArrayList commodityInfo = (ArrayList) TradeRequestManager.commodityInfo.get(TradeRequestManager.commodityCodes.get(j));
                            unit = (String) commodityInfo.get(1);
                            quoteMap = TradeRequestManager.getInstance().getQuote((String) TradeRequestManager.commodityCodes.get(j));
                        }
                    }
                    String buyOrSell = null; //买或卖标志
                    if (row.get(2).equals("买入"))
                    {
                        buyOrSell = "1";
                        price = (String) quoteMap.get("sell");
                    } else if (row.get(2).equals("卖出"))
                    {
                        buyOrSell = "-1";
                        price = (String) quoteMap.get("buy");
                    }
                    currentCode = (String) row.get(1);
                    currentDirection = (String) row.get(2);
                    String entryprice = (String) row.get(4);

                    double profit = 0.00d;
                    // Quotes of "--" add nothing; any other value that does not parse makes
                    // calcProfit throw NumberFormatException.
                    if ("--".equals(price))
                    {
                        profit = 0.00d;
                    } else
                    {
                        profit = calcProfit(price, entryprice, quantity, unit, buyOrSell);
                    }
                    totalProfit = totalProfit + profit;
                }
            }
        }
        profitSummary[0] = totalProfit;
        profitSummary[1] = totalProfit - 0;
        return profitSummary;
    }
}
