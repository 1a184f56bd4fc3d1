/*
 * Sends trading requests to the server and turns its replies into the shared lists, maps and
 * strings that the order, holding, account, commodity and chart screens read. Each request method
 * puts its parameters into a map, encodes it with ProtocolCodec under a command name and posts it
 * through HttpSender with an action code. The handle methods take such a code with the parsed XML
 * reply, check the REP element, rebuild their fields and use the code to pick the next request or
 * screen. Commodity tables from a code-183 reply must exist before a code-10 quote packet seeds
 * quoteMap, and the 183 branch itself ends by sending the code-10 login packet. handleQuotePacket
 * decodes little-endian binary quote packets and updates quoteMap, chart data and the
 * PollingThread ready flag. Shared state lives on the one instance from getInstance plus static
 * commodity tables.
 */
package com.midalin.tradev2.control.trading;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.midalin.tradev2.Enter;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.account.AccountView;
import com.midalin.tradev2.control.LoginManager;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.model.QuoteData;
import com.midalin.tradev2.cache.ChartCache;
import com.midalin.tradev2.cache.ChartDataCache2;
import com.midalin.tradev2.engine.MetalListPage;
import com.midalin.tradev2.navigation.ViewNavigator;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.trade.TradePanel;
import com.midalin.tradev2.ui.order.AccountInfo;
import com.midalin.tradev2.ui.order.DealQueryPage;
import com.midalin.tradev2.ui.order.EntrustPage;
import com.midalin.tradev2.ui.order.OrderDetailView;
import com.midalin.tradev2.ui.order.OrderPanel;
import com.midalin.tradev2.ui.order.QueryPage;
import com.midalin.tradev2.ui.order.StuffInfoView;
import com.midalin.tradev2.ui.order.TotalDropPage;
import com.midalin.tradev2.ui.order.TotalDropView;
import com.midalin.tradev2.ui.order.TradeBillView;
import com.midalin.tradev2.ui.order.TradeOrderPanel;
import com.midalin.tradev2.ui.order.TrustQueryFragment;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.ProtocolCodec;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screens read the public lists and strings directly after a handler runs, and the list-building
 * handlers replace those fields with new objects instead of clearing them, so code that kept an
 * older reference still sees the previous result.
 */
public class TradeRequestManager {
    /**
     * Created on the first getInstance call; the handlers reach themselves through getInstance
     * when chaining the next request.
     */
    private static TradeRequestManager instance;
    /**
     * Only setBusy and isBusy touch this flag; nothing in this class sets it by itself.
     */
    private boolean busy;
    /**
     * Maps a commodity code to its quote map with keys name, max, min, new, buy, sell, time,
     * oldBuy and oldSell. It is created only by a code-10 quote packet, so getQuote needs that
     * packet to have been handled first.
     */
    public HashMap quoteMap;
    /**
     * Decimal pattern for the record being parsed in handleQuotePacket; as a field it keeps the
     * last record's pattern after a packet.
     */
    private String priceTick;
    /**
     * Rows of the entrust list, one ArrayList of display strings per order, rebuilt by
     * handleEntrustList.
     */
    public ArrayList orderRows;
    /**
     * Rows of the deal list, one ArrayList of display strings per deal, rebuilt by
     * handleTradeRecords.
     */
    public ArrayList tradeRows;
    /**
     * Eight-entry holding rows from handleTradeResponse: H_ID, commodity name, side, C_QTY, H_P,
     * PR, a number computed from the record index, and the commodity code.
     */
    public ArrayList rowList;
    private HashMap holdingCache = new HashMap();
    /**
     * Per-record list of single-entry title to value maps; a list of one-key maps keeps the column
     * order that a single HashMap would not.
     */
    public List rowFields = null;
    /**
     * One rowFields list per accepted record, rebuilt by handleTradeResponse.
     */
    public List rowGroups = null;
    public ArrayList currentRow;
    public String rowCount;
    /**
     * H_ID values already turned into rows; kept across code-173 responses so a holding from an
     * earlier page is not added again.
     */
    public ArrayList tradeIds = new ArrayList();
    public ArrayList currentDetail;
    public List detailFields = null;
    public List detailGroups = null;
    /**
     * Rows for the closing list from handleHoldResponse, with three plain values followed by label
     * and value pairs.
     */
    public ArrayList detailRows;
    /**
     * Held quantity keyed by commodity name plus the Chinese buy or sell word, filled only for
     * codes 19, 20 and 200.
     */
    public Map detailMap;
    public String stuffName = null;
    public String stuffCode = null;
    public String stuffType = null;
    public String stuffStatus = null;
    public String stuffFee = null;
    public String stuffMargin = null;
    public String stuffMarket = null;
    /**
     * Title to value maps for one commodity's detail page, built by handleStuffInfo for codes 18
     * and 184.
     */
    public List stuffInfoRows = null;
    /**
     * One map per overnight fee step, keyed "from至to天" with the rate in plain decimal notation.
     */
    public List stuffStepRows = null;
    /**
     * Price limit fields per commodity keyed by code, rebuilt together with the other commodity
     * tables on codes 183 and 184.
     */
    public HashMap quoteDetailMap = null;
    /**
     * Static so every handler and screen share one commodity table; codeToName and nameToCode are
     * inverse maps built from the same records.
     */
    public static HashMap codeToName;
    public static HashMap nameToCode;
    public String riskMargin;
    public String orderFee;
    /**
     * Parallel vectors in server order: index j of commodityCodes and commodityNames describes the
     * same commodity, and quote seeding and the holdings handlers walk them by index.
     */
    public static Vector commodityCodes;
    public static Vector commodityNames;
    public static Vector commodityIds;
    /**
     * Maps a commodity code to a 21-entry list of raw fields in the order handleStuffInfo appends
     * them; index 12 holds SPREAD and index 1 holds CT_S.
     */
    public static HashMap commodityInfo;
    public String holdingNo = null;
    public String orderStatus = null;
    public String orderType = null;
    public String orderDirection = null;
    public String orderTime = null;
    public String orderPrice = null;
    public String orderNumber = null;
    public HashMap pendingQuotes = new HashMap();
    /**
     * Code of the commodity last opened through a code-18 reply; a later code-184 refresh rebuilds
     * detail rows only for this code.
     */
    private String currentStuffId;
    private String currentStuffName;
    /**
     * Fifteen display strings built by handleAccountSummary, in the order it appends them.
     */
    public ArrayList accountSummary;
    public String tradeCount;
    /**
     * Record count of the last handleTradeResponse as a string, "0" when the reply has no
     * RESULTLIST.
     */
    public String recordTotal;

    public static TradeRequestManager getInstance() {
        if (instance == null) {
            instance = new TradeRequestManager();
        }
        return instance;
    }
    /**
     * Returns the quote map for a commodity code, or null for a code that the code-10 packet did
     * not seed.
     */
    public HashMap getQuote(String code)
    {
     return (HashMap) quoteMap.get(code);
    }

    /**
     * Builds the binary login packet: a little-endian short 1, then six fields, each a short byte
     * length followed by its UTF-8 bytes, in the order version, user id, a blank field, session id
     * and two blank fields. The request code goes to HttpSender with the packet, and
     * handleQuotePacket resends with the same code after a failed code-10 reply.
     */
    public void sendLoginPacket(int requestCode) {
        byte[][] fields=new byte[6][];
        try {
            fields[0] = SessionInfo.getVersion().getBytes("UTF-8");
            fields[1] = SessionInfo.getUserId().getBytes("UTF-8");
            fields[2] = "".getBytes("UTF-8");
            fields[3] = SessionInfo.getSid().getBytes("UTF-8");
            fields[4] = "".getBytes("UTF-8");
            fields[5] = "".getBytes("UTF-8");

            // The 14 extra bytes are 2 for the leading short plus 2 for each of the six length
            // prefixes; with 30 bytes of field data the buffer is 44 bytes and is filled exactly,
            // so array() returns the whole body.
            int totalLength = totalLength(fields);
            ByteBuffer buffer = ByteBuffer.allocate(14 + totalLength);
            // handleQuotePacket reads replies little-endian as well; ByteBuffer defaults to
            // big-endian without this call.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort((short) 1);
            for (int i = 0; i < fields.length; i++) {
                int j = fields[i].length;
                // The length is cast to short, so a field over 32767 bytes would be written with a
                // wrapped negative length.
                buffer.putShort((short) j);
                buffer.put(fields[i]);
            }
            byte[] body = buffer.array();
            byte[] packet = ProtocolCodec.getInstance().wrapPacket(body);
            HttpSender.startBinaryRequest(packet, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sum of the byte lengths of all fields, without their length prefixes.
     */
    private int totalLength(byte[][] arrays) {
        int i = 0;
        for (int j = 0; j < arrays.length; j++) {
            i += arrays[j].length;
        }
        return i;
    }

    /**
     * Asks for up to 1000 holding records starting at position fromno; the action code decides
     * what the reply is used for.
     */
    public void requestHoldQuery(int fromno, int action) {
        HashMap map = new HashMap();
        map.put("fromno", String.valueOf(fromno));
        map.put("count", String.valueOf(1000));
        byte[] str = ProtocolCodec.getInstance().buildPacket(map,
                "holdquery");
        HttpSender.startDialogPost(Main.getInstance(), str, action);
    }

    /**
     * Parses a holdings reply into rowList and rowGroups, then uses the request code to pick the
     * next request or screen. Codes 22, 26, 173, 211, 223 and 2113 route even when checkResponse
     * fails, while 222, 224 and 2111 dismiss the progress dialog on failure instead.
     */
    public void handleTradeResponse(int requesCode, Element dom) {
        // A null document ends the call with a toast saying the server data failed; no field or
        // screen changes.
        if (dom == null) {
            Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
            return;
        }
        Element rep = ((Element) dom.getElementsByTagName("REP").item(0));
        Element ttlrec = (Element) rep.getElementsByTagName("TTLREC").item(0);
        // No RESULTLIST means zero records; otherwise the REC count is the loop bound below.
        if (((Element) rep.getElementsByTagName("RESULTLIST").item(0)) == null) {
            recordTotal = "0";
        } else {
            recordTotal = String.valueOf(((Element) rep.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC").getLength());
        }
        // checkResponse decides whether rows are built at all; recordTotal above is set either
        // way.
        boolean flag = ProtocolCodec.getInstance().checkResponse(rep,
                Main.getInstance());
        if (flag) {
            rowGroups = new ArrayList();
            rowList = new ArrayList();
            // For code 173 ids from earlier responses stay, so paged replies skip holdings already
            // listed.
            if (requesCode != 173) {
                tradeIds = new ArrayList();
            }
            for (int i = 0; i < Integer.parseInt(recordTotal); i++) {
                currentRow = new ArrayList();
                rowFields = new ArrayList();
                // rep was moved down to the previous REC, so it is walked back up to REP before
                // record i is looked up; on the first pass it is already REP.
                while (!rep.getNodeName().equals("REP")) {
                    rep = (Element) rep.getParentNode();
                }
                rep = (Element) rep.getElementsByTagName("RESULTLIST").item(0);
                rep = (Element) rep.getElementsByTagName("REC").item(i);
                String ty = ProtocolCodec.getInstance().getChildText(rep, "TY");
                String buyOrSell = null;
                String relation = null;
                // TY 1 is buy and 2 is sell; relation becomes 1 or -1 to match.
                if (ty.equals("1")) {
                    buyOrSell = "买入";
                    relation = "1";
                } else if (ty.equals("2")) {
                    buyOrSell = "卖出";
                    relation = "-1";
                }
                String baseCode = ProtocolCodec.getInstance().getChildText(rep, "CO_I");
                String margin = ProtocolCodec.getInstance().getChildText(rep, "MAR");
                String mapName = null;
                // Linear search of the parallel vectors maps CO_I to a display name; a record
                // whose code is not in commodityCodes is skipped.
                for (int j = 0; j < commodityCodes.size(); j++) {
                    if (baseCode.equals(commodityCodes.get(j))) {
                        mapName = (String) commodityNames.get(j);
                        break;
                    }
                }
                if (mapName != null) {
                    HashMap currentQuote = new HashMap();
                    // Fetches the live quote of the matched commodity from quoteMap; if a name
                    // appears twice, the last match wins.
                    for (int j = 0; j < commodityNames.size(); j++) {
                        if (mapName.equals(commodityNames.get(j))) {
                            ArrayList list = (ArrayList) commodityInfo
                                    .get((String) commodityCodes.get(j));
                            String unit = (String) list.get(1);
                            currentQuote = getInstance().getQuote(
                                    (String) commodityCodes.get(j));
                        }
                    }
                    String newview = null;
                    String oldView = null;
                    if (relation.equals("1")) {
                        newview = (String) currentQuote.get("sell");
                    } else {
                        oldView = (String) currentQuote.get("buy");
                    }
                    // Only holdings with a nonzero C_QTY become rows, and each H_ID only once
                    // while tradeIds is kept.
                    if (!ProtocolCodec.getInstance().getChildText(rep, "C_QTY").equals("0")) {
                        String psId = ProtocolCodec.getInstance().getChildText(
                                rep, "H_ID");
                        if (!tradeIds.contains(psId)) {
                            tradeIds.add(psId);
                            currentRow.add(psId);
                            currentRow.add(mapName);
                            currentRow.add(buyOrSell);
                            currentRow.add(ProtocolCodec.getInstance()
                                    .getChildText(rep, "C_QTY"));
                            currentRow.add(ProtocolCodec.getInstance()
                                    .getChildText(rep, "H_P"));
                            currentRow.add(ProtocolCodec.getInstance()
                                    .getChildText(rep, "PR"));
                            currentRow.add(String.valueOf(2 - i * 2));
                            currentRow.add(baseCode);
                            rowList.add(currentRow);
                            // values gets 15 entries that pair index by index with titles below;
                            // adding or removing one needs the same change in titles, or titles[j]
                            // runs out of range or mislabels a column.
                            List values = new ArrayList();
                            values.add(ProtocolCodec.getInstance().getChildText(
                                    rep, "H_ID"));
                            values.add(mapName);
                            values.add(buyOrSell);
                            values.add(ProtocolCodec.getInstance().getChildText(
                                    rep, "O_QTY"));
                            values.add(ProtocolCodec.getInstance().getChildText(
                                    rep, "C_QTY"));
                            values.add(CommonUtils.formatPrice2(ProtocolCodec
                                    .getInstance().getChildText(rep, "PR")));
                            values.add(CommonUtils.formatPrice2(ProtocolCodec
                                    .getInstance().getChildText(rep, "H_P")));
                            // The closing price column holds fixed placeholder text meaning the
                            // price needs updating, not a server value.
                            values.add("平仓价需更新");
                            values.add(CommonUtils.formatPrice2(ProtocolCodec
                                    .getInstance().getChildText(rep, "STOP_LOSS")));
                            values.add(CommonUtils
                                    .formatPrice2(ProtocolCodec.getInstance()
                                            .getChildText(rep, "STOP_PROFIT")));
                            values.add(String.valueOf(2 - i * 2));
                            values.add(ProtocolCodec.getInstance().getChildText(
                                    rep, "MAR_RATE"));
                            values.add(CommonUtils.formatPrice2(margin));
                            values.add(CommonUtils.formatDateTime(ProtocolCodec
                                    .getInstance().getChildText(rep, "OR_T")));
                            values.add(ProtocolCodec.getInstance().getChildText(
                                    rep, "CO_ID"));
                            String[] titles = {"持仓单号", "商品名称", "买/卖", "建仓量",
                                    "持仓数量", "建仓价", "持仓价", "平仓价", "止损价", "止盈价",
                                    "当日浮动盈亏", "持仓保证金比例", "占用保证金", "建仓时间",
                                    "电话交易员"};
                            for (int j = 0; j < values.size(); j++) {
                                Map map = new HashMap();
                                map.put(titles[j], values.get(j));
                                rowFields.add(map);
                            }
                            rowGroups.add(rowFields);
                        }
                    }
                }
            }
        }

        // From here the request code chooses the follow-up; it runs after parsing, and only the
        // branches that test flag depend on checkResponse.
        if (requesCode == 22) {
            ViewNavigator.getInstance().navigateTo(4, true);
        } else if (requesCode == 211) {
            // 211 chains into a holding query with action 21, which handleHoldResponse routes to
            // page 5.
            getInstance().requestHoldQuery(1, 21);
        } else if (requesCode == 173) {
            OrderDetailView.getInstance().loadOrders(requesCode);
        } else if (requesCode == 222) {
            if (flag) {
                // The version string is compared as a number: "1.2" or higher asks for firm info,
                // lower versions ask for account_info, and a non-numeric version throws
                // NumberFormatException here.
                if (Double.valueOf(SessionInfo.getVersion()) >= 1.2) {

                    getInstance().requestFirmInfo(Main.getInstance(), 703);
                } else {

                    getInstance().requestAccountInfo(60);
                }

            } else {
                // On failure the chain stops, so HttpSender's progress dialog is closed here
                // rather than by a later reply.
                if (HttpSender.progressDialog != null
                        && HttpSender.progressDialog.isShowing()) {
                    HttpSender.progressDialog.dismiss();
                }

            }
        } else if (requesCode == 223) {
            // Unlike 222 and 224, code 223 continues the chain even when checkResponse failed.
            if (Double.valueOf(SessionInfo.getVersion()) >= 1.2) {

                getInstance().requestFirmInfo(Main.getInstance(), 7003);
            } else {

                getInstance().requestAccountInfo(601);
            }
        } else if (requesCode == 26) {
            // Code 26 hides page 4 and then shows page 400.
            ViewNavigator.getInstance().navigateTo(4, false);
            ViewNavigator.getInstance().navigateTo(400, true);
        } else if (requesCode == 2111) {
            if (flag) {
                getInstance().requestHoldQuery(1, 2112);
            } else {
                if (HttpSender.progressDialog != null
                        && HttpSender.progressDialog.isShowing()) {
                    HttpSender.progressDialog.dismiss();
                }
            }
        } else if (requesCode == 2113) {
            // 2113 is the code the code-10 quote load uses for its holdings request; it moves on
            // to firm details (701) or account info (600) by version.
            if (Double.valueOf(SessionInfo.getVersion()) >= 1.2) {
                LoginManager.getInstance().requestClientFirmDetail(
                        Main.getInstance(), 701);
            } else {
                getInstance().requestAccountInfo(600);
            }

        } else if (requesCode == 224) {
            if (flag) {
                if (Double.valueOf(SessionInfo.getVersion()) >= 1.2) {

                    getInstance().requestFirmInfo(Main.getInstance(), 7003);
                } else {

                    getInstance().requestAccountInfo(602);
                }

            } else {
                if (HttpSender.progressDialog != null
                        && HttpSender.progressDialog.isShowing()) {
                    HttpSender.progressDialog.dismiss();
                }

            }
        }
    }

    /**
     * Previous formatted buy and sell prices by record position in the quote packet, not by
     * commodity code; each record copies its slot into oldBuy and oldSell before the slot is
     * overwritten.
     */
    ArrayList oldBuyPrices = new ArrayList();
    ArrayList oldSellPrices = new ArrayList();
    private boolean active = true;
    /**
     * Counts consecutive code-10 replies whose message field could not be read; reset when one is
     * read.
     */
    int retryCount = 0;
    private int refreshCount = 0;
    /**
     * Decodes a binary quote reply laid out little-endian as a short, a short-prefixed string, a
     * long result code, a short-prefixed message, a byte record count, then per record a
     * short-prefixed name, five doubles (max, min, new, buy, sell) and a short-prefixed time. Code
     * 10 is the first load, 11 and 12 clear PollingThread.ready on every exit, and 13 only
     * refreshes screens.
     */
    public void handleQuotePacket(int requesCode, byte[] packet)
    {
        try {
            if (requesCode == 10) {
                // Code 10 seeds quoteMap with one placeholder quote per known commodity code,
                // every price "--"; only these keys are updated later, so commodityCodes must
                // already hold the list from a code-183 reply.
                quoteMap = new HashMap();

                int countPrice = commodityCodes.size();
                for (int index = 0; index < countPrice; index++) {
                    // Gives each position a starting old price of "0".
                    oldBuyPrices.add("0");
                    oldSellPrices.add("0");
                    HashMap initQuote = new HashMap();
                    initQuote.put("oldBuy", "0");
                    initQuote.put("oldSell", "0");
                    quoteMap.put(commodityCodes.get(index), initQuote);
                    initQuote.put("name", commodityCodes.get(index));
                    initQuote.put("max", "--");
                    initQuote.put("min", "--");
                    initQuote.put("new", "--");
                    initQuote.put("buy", "--");
                    initQuote.put("sell", "--");
                    initQuote.put("time", "--");
                }
            }

            ByteBuffer buffer = ByteBuffer.wrap(packet);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The first short is read and not used.
            short m = buffer.getShort();

            // The second field is a short length followed by that many bytes, skipped here.
            m = buffer.getShort();
            byte[] bytes = new byte[m];
            buffer.get(bytes);

            // Result code: 0 is success; other values are handled after the message has been read.
            long l = buffer.getLong();
            // Reading the message can run past the end of a short or truncated packet; that case
            // is treated as a failed reply.
            try {
                m = buffer.getShort();
                bytes = new byte[m];
                buffer.get(bytes);
                retryCount = 0;
            } catch (Exception ex) {
                // For code 10 failures 1 to 4 resend the login packet; the fifth resets the
                // counter and, if alerts are enabled, shows a non-cancelable dialog with confirm
                // and cancel buttons.
                if (requesCode == 10) {
                    retryCount++;
                    if (retryCount == 5) {
                        retryCount = 0;
                        if (CommonUtils.alertEnabled) {
                            AlertDialog.Builder digButton = new AlertDialog.Builder(Main.getInstance()).setTitle(R.string.midalin_v2_alert).setMessage(R.string.midalin_v2_loginerro).setPositiveButton(R.string.midalin_v2_confirm, new ActionClickListener(this)).setNegativeButton(R.string.midalin_v2_cancel, new ExitClickListener(this)).setCancelable(false);
                            digButton.show();
                        }
                    } else {
                        sendLoginPacket(requesCode);
                    }
                }
                ex.printStackTrace();
                // Every exit path for codes 11 and 12 clears PollingThread.ready. This
                // includes the early returns, the normal end and the outer catch, so new return
                // paths need the same step.
                if ((requesCode == 11) || (requesCode == 12)) {
                    if (PollingThread.getInstance() != null) {
                        PollingThread.getInstance().ready = false;
                    }
                }
                return;
            }

            // Nonzero result: code 11 shows the message as an alert and stops, 10001 and 1004 log
            // the user out, and any other nonzero value still goes on to parse quotes.
            if (l != 0L) {
                if (requesCode == 11) {
                    try {
                        CommonUtils.showAlert(Main.getInstance(), new String(bytes, "UTF-8"));
                    } catch (UnsupportedEncodingException ex) {
                    }
                    if (PollingThread.getInstance() != null) {
                        PollingThread.getInstance().ready = false;
                    }
                    return;
                }
                if ((l == 10001L) || (l == 1004L)) {
                    if ((requesCode == 11) || (requesCode == 12)) {
                        if (PollingThread.getInstance() != null) {
                            PollingThread.getInstance().ready = false;
                        }
                    }
                    SessionInfo.setFundEnabled(true);
                    LoginManager.getInstance().logout();
                    return;
                }
            }

            // The record count is a signed byte, so a count above 127 reads as negative and the
            // loop parses nothing.
            byte b = buffer.get();
            for (int i = 0; i < b; i++) {
                // Each record has its own try, so a record that throws is printed and the loop
                // moves to the next one.
                try {
                    HashMap quote = new HashMap();
                    m = buffer.getShort();
                    bytes = new byte[m];
                    buffer.get(bytes);
                    String name = new String(bytes, "UTF-8");

                    // Positions beyond the old price lists, when the packet has more records than
                    // were seeded, fall back to "0.00".
                    try {
                        quote.put("oldBuy", oldBuyPrices.get(i));
                        quote.put("oldSell", oldSellPrices.get(i));
                    } catch (Exception ex) {
                        quote.put("oldBuy", "0.00");
                        quote.put("oldSell", "0.00");
                    }

                    quote.put("name", name);
                    // The record's name is looked up as a commodity code, matching how quoteMap
                    // and commodityInfo are keyed; its SPREAD entry becomes the pattern passed to
                    // formatDecimal for every price of the record, or "0.01" when there is no
                    // entry.
                    if (commodityInfo.get(name) == null) {
                        priceTick = "0.01";
                    } else {
                        priceTick = (String) ((ArrayList) commodityInfo.get(name)).get(12);
                    }
                    double max = buffer.getDouble();
                    quote.put("max", CommonUtils.formatDecimal(max + "", priceTick));
                    double min = buffer.getDouble();
                    quote.put("min", CommonUtils.formatDecimal(min + "", priceTick));
                    double d = buffer.getDouble();
                    quote.put("new", CommonUtils.formatDecimal(d + "", priceTick));

                    d = buffer.getDouble();
                    buyPrice = CommonUtils.formatDecimal(d + "", priceTick);
                    // Grows the list when this packet has more records than earlier ones, so the
                    // next packet finds slot i.
                    if (i < oldBuyPrices.size()) {
                        oldBuyPrices.set(i, buyPrice);
                    } else {
                        oldBuyPrices.add(i, buyPrice);
                    }

                    double sell = buffer.getDouble();


                    sellPrice = CommonUtils.formatDecimal(sell + "", priceTick);
                    quote.put("buy", buyPrice);
                    if (i < oldSellPrices.size()) {
                        oldSellPrices.set(i, sellPrice);
                    } else {
                        oldSellPrices.add(i, sellPrice);
                    }

                    // On the first load there is no earlier price, so oldBuy and oldSell are made
                    // equal to the current prices.
                    if (requesCode == 10) {
                        quote.put("oldBuy", buyPrice);
                        quote.put("oldSell", sellPrice);
                    }

                    quote.put("sell", sellPrice);
                    m = buffer.getShort();
                    bytes = new byte[m];
                    buffer.get(bytes);
                    String date = new String(bytes, "UTF-8");
                    quote.put("time", date);

                    // Only commodities seeded by code 10 are stored; other names are parsed but
                    // left out of quoteMap, while the chart update below still runs.
                    if (quoteMap.containsKey(name)) {
                        quoteMap.put(name, quote);
                    }

                    // Chart data is updated only if ChartCache already holds this commodity;
                    // ChartDataCache2 gives the reference price for the change fields.
                    QuoteData chartData = ChartCache
                            .getInstance().getChart(name);
                    if (chartData != null) {

                        double prev = ChartDataCache2.getInstance()
                                .getLastValue(name);
                        chartData.setPrevClose(sell);
                        chartData.setPrice(CommonUtils.formatDecimal(sell + "", priceTick));
                        chartData.setAvgPrice(max);
                        chartData.setTime(CommonUtils.formatDecimal(max + "",priceTick));
                        chartData.setHigh(min);
                        chartData.setOpen(CommonUtils.formatDecimal(min + "",priceTick));
                        // The change fields need a reference price; 0 and -1 are skipped, which
                        // also keeps the divisions below away from zero.
                        if ((prev != 0) && (prev != -1)) {
                            // Example with prev 100 and sell 101.5: the difference 1.5 gives bid
                            // "+" with 1.5 formatted by the tick pattern, the percentage 1.5 gives
                            // ask "+" with the formatted 1.5 and "%", and dealCount 1; sell 99
                            // gives negative values and dealCount -1.
                            d = sell - prev;
                            if (d < 0) {
                                chartData.setBid(CommonUtils.formatDecimal(d + "", priceTick));
                            } else {
                                chartData.setBid("+" + CommonUtils.formatDecimal(d + "", priceTick));
                            }
                            double p = d / prev * 100;
                            if (p < 0) {
                                chartData.setAsk(CommonUtils.formatDecimal(p + "", "0.00") + "%");
                                chartData.setDealCount(-1);
                            } else if (p > 0) {
                                chartData.setAsk("+"
                                        + CommonUtils.formatDecimal(p + "", "0.00") + "%");
                                chartData.setDealCount(1);
                            } else {
                                chartData.setAsk(
                                        "+" + CommonUtils.formatDecimal(p + "", "0.00") + "%");
                                chartData.setDealCount(0);
                            }

                            // tradeCount and sign hold the direction of max and of min against
                            // prev: 1 above, -1 below, 0 equal.
                            chartData.setTradeCount(
                                    max - prev > 0 ? 1 : (max - prev < 0 ? -1 : 0));
                            chartData.setSign(
                                    min - prev > 0 ? 1 : (min - prev < 0 ? -1 : 0));
                            // dayRange and changeRate are the percentage distance of max and min
                            // from prev; max 102 over prev 100 gives 2.0, shown with a leading "+"
                            // and a trailing "%".
                            d = (max - prev) / prev * 100;
                            if (d < 0) {
                                chartData.setDayRange(CommonUtils.formatDecimal(d + "", "0.00") + "%");
                            } else {
                                chartData.setDayRange("+" + CommonUtils.formatDecimal(d + "", "0.00") + "%");
                            }
                            d = (min - prev) / prev * 100;
                            if (d < 0) {
                                chartData.setChangeRate(
                                     CommonUtils.formatDecimal(d + "",
                                                "0.00") + "%");
                            } else {
                                chartData.setChangeRate("+"+
                                        CommonUtils.formatDecimal(d + "",
                                                "0.00") + "%");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // After the first load the screens are built and the holdings query with action 2113
            // starts the rest of the login chain.
            if (requesCode == 10) {
                Main.getInstance().setupView();
                requestHoldPos(1, 2113);
            } else if (requesCode == 12) {
                // When polling has stopped (isRunning() is true then), code 12 only clears the flag and
                // skips the UI refresh.
                if (PollingThread.getInstance().isRunning()) {
                    if (PollingThread.getInstance() != null) {
                        PollingThread.getInstance().ready = false;
                    }
                    return;
                }
                MetalListPage.getInstance().refreshList();
                MetalListPage.getInstance().toggleCurrent();

                ChartSettings.refreshQuoteColors();
                TradePanel.getInstance().refreshPage();
                AccountView.getInstance().handleAction(1);
                ViewNavigator.getInstance().releaseCurrentPage();
                // With pollInterval 1000, price alerts are refreshed only on every third code-12
                // packet: the counter goes 0→1→2, then refreshes and resets. With any other
                // pollInterval they refresh on every packet.
                if (PollingThread.pollInterval == 1000) {
                    if (refreshCount >= 2) {
                        PriceAlertChecker.getInstance().refreshPrices();
                        refreshCount = 0;
                    } else {
                        refreshCount++;
                    }
                } else {
                    PriceAlertChecker.getInstance().refreshPrices();
                }
            } else if (requesCode == 11) {
                // Code 11 refreshes only the metal list and the trade panel.
                MetalListPage.getInstance().refreshList();
                TradePanel.getInstance().refreshPage();
            } else if (requesCode == 13) {
                // Code 13 also releases the current page, like 12, but without color, account or
                // price alert refreshes.
                MetalListPage.getInstance().refreshList();
                TradePanel.getInstance().refreshPage();
                ViewNavigator.getInstance().releaseCurrentPage();
            }
            if (((requesCode == 11) || (requesCode == 12))
                    && (PollingThread.getInstance() != null)) {
                PollingThread.getInstance().ready = false;
            }
        } catch (Exception e) {
            if (((requesCode == 11) || (requesCode == 12))
                    && (PollingThread.getInstance() != null)) {
                PollingThread.getInstance().ready = false;
            }
            e.printStackTrace();
        }
    }

    /**
     * Firm info request with no parameters; the caller's action code, such as 703 or 7003, decides
     * how the reply is used.
     */
    public void requestFirmInfo(Context context, int action) {
        HashMap map = new HashMap();

        byte[] str = ProtocolCodec.getInstance()
                .buildPacket(map, "firm_info_content");
        HttpSender.startDialogPost(context, str, action);
    }

    /**
     * Asks for one commodity's details by its number; handleStuffInfo parses the replies for codes
     * 18, 183 and 184.
     */
    public void requestStuffInfo(String stuffNo, int action) {
        HashMap map = new HashMap();
        map.put("stuffno", stuffNo);
        byte[] str = ProtocolCodec.getInstance().buildPacket(map, "stuffinfo");
        HttpSender.startDialogPost(Main.getInstance(), str, action);
    }

    /**
     * Sends rlosewin with the holding id, the commodity signal and the withdraw type.
     */
    public void requestCloseWinLose(String signal, String holdingNo,
                                    String withdrawType, int action) {
        HashMap map = new HashMap();
        map.put("h_id", holdingNo);
        map.put("signal", signal);
        map.put("withdrawtype", withdrawType);
        byte[] str = ProtocolCodec.getInstance().buildPacket(map, "rlosewin");
        HttpSender.startDialogPost(Main.getInstance(), str, action);
    }

    /**
     * Edits a holding's stop-loss and stop-profit prices; direct is "1" for buy and "2" for sell,
     * the same encoding the order requests here use.
     */
    public void requestEditStopOrder(String signal, String holdingNo,
                                     boolean buy, String stopLoss, String stopProfit,
                                     int action) {
        HashMap map = new HashMap();
        map.put("h_id", holdingNo);
        map.put("direct", buy?"1":"2");
        map.put("signal", signal);
        map.put("stop_loss", stopLoss);
        map.put("stop_profit", stopProfit);
        byte[] str = ProtocolCodec.getInstance().buildPacket(map,
                "edrop");
        HttpSender.startDialogPost(Main.getInstance(), str, action);
    }

    /**
     * Sends ebuild with a given price; the parameter named requestCode is sent as stop_loss,
     * mValue as stop_profit, and mid is LoginManager's client key.
     */
    public void requestBuildOrder(String signal, boolean buyOrSell, String price,
                                  String amount, String requestCode, String mValue, int action) {
        HashMap map = new HashMap();
        map.put("direct", buyOrSell?"1":"2");
        map.put("signal", signal);
        map.put("price", price);
        map.put("num", amount);
        map.put("mid", LoginManager.getInstance().getClientKey());
        map.put("stop_loss", requestCode);
        map.put("stop_profit", mValue);
        byte[] str = ProtocolCodec.getInstance().buildPacket(map, "ebuild");
        HttpSender.startDialogPost(Main.getInstance(), str, action);
    }

    /**
     * Sends build priced from the current quote, the buy price when buyOrSell is true and the sell
     * price otherwise, so quoteMap must hold signal. An empty cut is sent as "0", flag picks type
     * "1" or "2", and requestCode is sent as holding_id.
     */
    public void requestBuild(String signal, boolean buyOrSell, String amount,
                             String cut, boolean flag, String closeMode,
                             String requestCode, int action) {
        HashMap map = new HashMap();
        map.put("direct", buyOrSell?"1":"2");
        map.put("signal", signal);
        map.put("price", getQuote(signal)
                .get(buyOrSell ? "buy" : "sell"));
        map.put("num", amount);
        map.put("mid", LoginManager.getInstance().getClientKey());
        map.put("type", flag ? "1" : "2");
        map.put("closemode", closeMode);
        map.put("holding_id", requestCode);

        String stopLoss ="0";

        if (cut.length() > 0) {
            stopLoss = cut;
        }

        map.put("cut", stopLoss);

        byte[] str = ProtocolCodec.getInstance().buildPacket(map, "build");
        HttpSender.startDialogPost(Main.getInstance(), str, action);
    }

    public void setBusy(boolean val) {
        busy = val;
    }

    /**
     * Actions 50 and 505 ask for the first page with fixed filters and ignore params; 503 takes
     * only the start number from params[0]; any other action needs six params: [0] stuffid, [1]
     * or_oc, [2] buy_sell, [3] or_type, [4] or_state, [5] startnum.
     */
    public void requestTrust(String[] params, int action) {
        HashMap map = new HashMap();
        if ((action == 50) || (action == 505)) {
            map.put("stuffid", "");
            map.put("buy_sell", "");
            map.put("or_type", "");
            map.put("or_state", "1");
            map.put("or_oc", "1");
            map.put("startnum", "1");
        }else if (action == 503) {
            map.put("stuffid", "");
            map.put("buy_sell", "");
            map.put("or_type", "");
            map.put("or_state", "1");
            map.put("or_oc", "1");
            map.put("startnum", params[0]);
        } else {
            map.put("stuffid", params[0]);
            map.put("buy_sell", params[2]);
            map.put("or_type", params[3]);
            map.put("or_state", params[4]);
            map.put("or_oc", params[1]);
            map.put("startnum", params[5]);
        }
        byte[] str = ProtocolCodec.getInstance().buildPacket(map, "trust");
        HttpSender.startDialogPost(Main.getInstance(), str, action);
    }
    /**
     * Last formatted buy and sell prices written by handleQuotePacket; shared across records, so
     * after a packet they hold the final record's prices.
     */
    String buyPrice, sellPrice;
    /**
     * Rewrites a numeric string in plain notation through BigDecimal: "1E-3" becomes "0.001" and
     * "12.50" stays "12.50"; null or non-numeric input throws.
     */
    public String toPlainString2(String value) {
        BigDecimal decimal = new BigDecimal(value);
        return decimal.toPlainString();
    }

    /**
     * Account info request with no parameters; 60, 600, 601 and 602 are the codes
     * handleAccountSummary routes.
     */
    public void requestAccountInfo(int action) {
        HashMap map = new HashMap();

        byte[] str = ProtocolCodec.getInstance()
                .buildPacket(map, "account_info");
        HttpSender.startDialogPost(Main.getInstance(), str, action);
    }

    /**
     * Page size is 20 for actions 22, 26 and 173 and 1000 for 211, 222, 223, 224, 2111 and 2113;
     * any other action sends no count at all.
     */
    public void requestHoldPos(int fromno, int action)
    {
        HashMap map = new HashMap();
        map.put("fromno", String.valueOf(fromno)); // 起始序号

        if(action==22)
        {
            map.put("count",String.valueOf(20));
        } else if (action == 211 || action==222 || action==223 || action==224 || action == 2111 || action == 2113) {
            map.put("count",String.valueOf(1000));
        } else if (action == 173) {
            map.put("count", String.valueOf(20));
        } else if (action == 26) {
            map.put("count", String.valueOf(20));
        }
        byte[] str = ProtocolCodec.getInstance().buildPacket(map, "holdpos");
        HttpSender.startDialogPost(Main.getInstance(), str, action);
    }

    /**
     * Parses a holding summary into detailRows, detailGroups and detailMap, then routes by code.
     * The three collections are replaced before the null check, so a failed request leaves them
     * empty rather than stale.
     */
    public void handleHoldResponse(int requesCode, Element dom) {
        detailGroups = new ArrayList();
        detailRows = new ArrayList();
        detailMap = new HashMap();
        if (dom == null) {
            Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
            return;
        }

        Element rep = ((Element) dom.getElementsByTagName("REP").item(0));

        String recordTotal="0";
        if (((Element) rep.getElementsByTagName("RESULTLIST").item(0)) == null) {
            recordTotal = "0";
        } else {
            recordTotal = String.valueOf(((Element) rep.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC").getLength());
        }

        boolean flag = ProtocolCodec.getInstance().checkResponse(rep,
                Main.getInstance());
        // The eight titles pair index by index with the eight values appended per record.
        if (flag) {
            String[] titles = {"商品名称", "买/卖", "数量", "建仓均价", "持仓均价",
                    "平仓价", "浮动盈亏", "占用保证金"};
            for (int i = 0; i < Integer.parseInt(recordTotal); i++) {
                currentDetail = new ArrayList();
                detailFields = new ArrayList();
                while (!rep.getNodeName().equals("REP")) {
                    rep = (Element) rep.getParentNode();
                }
                rep = (Element) rep.getElementsByTagName("RESULTLIST").item(0);
                rep = (Element) rep.getElementsByTagName("REC").item(i);
                String baseCode = ProtocolCodec.getInstance().getChildText(rep,
                        "CO_I");
                String mapName = null;
                for (int j = 0; j < commodityCodes.size(); j++) {
                    if (baseCode.equals(commodityCodes.get(j))) {
                        mapName = (String) commodityNames.get(j);
                        break;
                    }
                }

                if (mapName != null) {
                    List values = new ArrayList();
                    String buyOrSell = null;

                    String ty = ProtocolCodec.getInstance().getChildText(rep, "TY");
                    if (ty.equals("1")) {
                        buyOrSell = "买入";

                    } else if (ty.equals("2")) {
                        buyOrSell = "卖出";
                    }

                    String qty = ProtocolCodec.getInstance().getChildText(rep,
                            "QTY");
                    // Lines with a zero quantity are left out of all three collections.
                    if (!qty.equals("0")) {
                        values.add(mapName);
                        values.add(buyOrSell);
                        values.add(ProtocolCodec.getInstance().getChildText(rep,
                                "QTY"));

                        values.add(CommonUtils.formatPrice2(ProtocolCodec
                                .getInstance().getChildText(rep, "O_A")));

                        values.add(CommonUtils.formatPrice2(ProtocolCodec
                                .getInstance().getChildText(rep, "A_H")));

                        values.add("平仓价需更新");// 列表第6项 平仓价"需更新"
                        values.add(CommonUtils.formatPrice2(ProtocolCodec
                                .getInstance().getChildText(rep, "FL_P")));

                        values.add(CommonUtils.formatPrice2(ProtocolCodec
                                .getInstance().getChildText(rep, "MAR")));


                        //平仓列表--前面是标题,后面是对应值
                        currentDetail.add(mapName);
                        currentDetail.add(buyOrSell);
                        currentDetail.add(ProtocolCodec.getInstance()
                                .getChildText(rep, "QTY"));
                        currentDetail.add("建仓均价");
                        currentDetail.add(CommonUtils.formatPrice2(ProtocolCodec
                                .getInstance().getChildText(rep, "O_A")));
                        currentDetail.add("持仓均价");
                        currentDetail.add(CommonUtils.formatPrice2(ProtocolCodec
                                .getInstance().getChildText(rep, "A_H")));
                        currentDetail.add("浮动盈亏");
                        currentDetail.add(CommonUtils.formatPrice2(ProtocolCodec
                                .getInstance().getChildText(rep, "FL_P")));
                        // currentDetail has nine entries: name, side, quantity, then three label
                        // and value pairs for opening average, holding average and floating
                        // profit.
                        detailRows.add(currentDetail);

                        for (int j = 0; j < values.size(); j++) {
                            Map map = new HashMap();
                            map.put(titles[j], values.get(j));
                            detailFields.add(map);
                        }
                        detailGroups.add(detailFields);
                        // A sell line of commodity X with QTY 5 stores key "X卖出" with "5"; a
                        // second line with the same name and side overwrites it.
                        if (requesCode == 19 || requesCode == 20 || requesCode == 200)
                        {
                            detailMap.put(mapName + buyOrSell, ProtocolCodec
                                    .getInstance().getChildText(rep, "QTY"));
                        }
                    }
                }
            }

        }

        // 19 is checked on its own and the else-if chain then handles 20, 200, 21 and 2112;
        // routing runs whether or not checkResponse passed.
        if (requesCode == 19)
        {
            TradePanel.getInstance().switchPage(3, true);
        }
        if (requesCode == 20) {
            MetalListPage.getInstance().navigate(2, true);
        } else if (requesCode == 200) {
            MetalListPage.getInstance().navigate(20, true);
        } else if (requesCode == 21) {
            ViewNavigator.getInstance().navigateTo(5, true);
        } else if (requesCode == 2112) {
            QueryPage.getInstance().loadQueryData();
        }
    }

    /**
     * Cancels an order by number; the command name is sent exactly as "cancleetrust".
     */
    public void requestCancelOrder(String orderNo, int action) {
        HashMap map = new HashMap();
        map.put("order_no", orderNo );
        byte[] str = ProtocolCodec.getInstance().buildPacket(map, "cancleetrust");
        HttpSender.startDialogPost(Main.getInstance(), str, action);
    }

    /**
     * params must hold four entries in the order commid, startnum, buy_sell, is_drop.
     */
    public void requestDeal(String[] params, int action) {
        HashMap map = new HashMap();
        map.put("commid", params[0]);
        map.put("startnum", params[1]);
        map.put("buy_sell", params[2]);
        map.put("is_drop", params[3]);

        byte[] str = ProtocolCodec.getInstance().buildPacket(map, "deal");
        HttpSender.startDialogPost(Main.getInstance(), str, action);
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Uses checkResponseWithAction, which also gets the code, and does nothing more on failure. On
     * success 15, 16 and 153, then 151 and 161, then 152 and 162 show the success text through
     * three different dialog helpers, while 17, 171 and 172 submit the follow-up build on their
     * page.
     */
    public void handleOrderResult(int requesCode, Element dom) {
        Element rep = ((Element) dom.getElementsByTagName("REP").item(0));
        boolean flag = ProtocolCodec.getInstance().checkResponseWithAction(rep,
                Main.getInstance(), requesCode);
        if (flag) {
            if (requesCode == 15 || requesCode == 16 || requesCode == 153) {
                CommonUtils.showMessage(Main.getInstance(), "下单成功");
            } else if (requesCode == 151 || requesCode == 161) {
                CommonUtils.showErrorDialog(Main.getInstance(), "下单成功");
            } else if (requesCode == 152 || requesCode == 162) {
                CommonUtils.showAlertInfo(Main.getInstance(), "下单成功");
            } else if (requesCode == 17) {
                // dialogReady is set before the follow-up submit, and for any other success code
                // as well.
                CommonUtils.dialogReady = true;
                EntrustPage.getInstance().submitReverseBuild();
            } else if (requesCode == 171) {
                CommonUtils.dialogReady = true;
                TotalDropView.getInstance().submitBackBuild();
            } else if (requesCode == 172) {
                CommonUtils.dialogReady = true;
                TotalDropPage.getInstance().submitBackBuild();
            } else
                CommonUtils.dialogReady = true;
            return;
        }
    }

    /**
     * Shows the order success message only when checkResponse passes; failures are left to
     * checkResponse.
     */
    public void handleOrderCommit(int requesCode, Element dom) {
        Element rep = (Element) dom.getElementsByTagName(
                "REP").item(0);
        boolean flag = ProtocolCodec.getInstance().checkResponse(rep,
                Main.getInstance());
        if (flag)
            CommonUtils.showMessage(Main.getInstance(), "下单成功");
    }

    /**
     * Same check as handleOrderCommit, but the success text goes through showWarning.
     */
    public void handleOrderFinish(int requesCode, Element dom) {
        Element rep = (Element) dom.getElementsByTagName(
                "REP").item(0);
        boolean flag = ProtocolCodec.getInstance().checkResponse(rep,
                Main.getInstance());
        if (flag)
            CommonUtils.showWarning(Main.getInstance(), "下单成功");
    }

    /**
     * Commodity count from the last code-183 load; a code-184 reply with a different count is
     * treated as a changed commodity list.
     */
    private static int stuffCount=0;
    /**
     * 183 and 184 replace every static commodity table from the full list; 183 then loads charts
     * and sends the code-10 quote login, while 184 refreshes open order pages and the detail page.
     * 18 builds the detail rows for one commodity and opens page 11 of MoreNavigator.
     */
    public void handleStuffInfo(int requesCode, Element dom)
    {
        // Detail rows are reset before the null check, so a failed reply clears the detail page
        // data.
        stuffInfoRows = new ArrayList();
        stuffStepRows = new ArrayList();
        if (dom == null) {
            Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
            return;
        }

        Element rep = ((Element) dom.getElementsByTagName("REP").item(0));
        boolean flag = ProtocolCodec.getInstance().checkResponseWithAction(rep, Main.getInstance(), requesCode);
        if (flag)
        {
            if (requesCode == 183||requesCode == 184)
            {
                // The tables are replaced, not cleared, so a screen still holding an old Vector
                // keeps the old list.
                commodityInfo = new HashMap();
                commodityCodes = new Vector();
                commodityNames = new Vector();
                commodityIds = new Vector();
                codeToName = new HashMap();
                nameToCode = new HashMap();
                quoteDetailMap = new HashMap();

                int countStuff =0;
                if (((Element) rep.getElementsByTagName("RESULTLIST").item(0)) == null) {
                    countStuff = 0;
                } else {
                    countStuff = ((Element) rep.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC").getLength();
                }
                if (requesCode == 183)
                {
                    stuffCount=countStuff;
                }

                for (int i = 0; i < countStuff; i++) {
                    Element rec = (Element) ((Element) rep.getElementsByTagName("RESULTLIST").item(0))
                            .getElementsByTagName("REC").item(i);
                    Map values = new HashMap();
                    String baseName = ProtocolCodec.getInstance().getChildText(rec,
                            "CO_I");
                    String mapName = ProtocolCodec.getInstance().getChildText(rec,
                            "CO_N");
                    commodityCodes.add(baseName);
                    commodityNames.add(mapName);
                    codeToName.put(baseName, mapName);
                    nameToCode.put(mapName, baseName);
                    values.put("W_D_T_P", ProtocolCodec.getInstance().getChildText(rec,
                            "W_D_T_P"));
                    values.put("W_D_S_L_P", ProtocolCodec.getInstance().getChildText(rec,
                            "W_D_S_L_P"));
                    values.put("W_D_S_P_P", ProtocolCodec.getInstance().getChildText(rec,
                            "W_D_S_P_P"));
                    values.put("B_X_O_P", ProtocolCodec.getInstance().getChildText(rec,
                            "B_X_O_P"));
                    values.put("S_X_O_P", ProtocolCodec.getInstance().getChildText(rec,
                            "S_X_O_P"));
                    values.put("B_O_P", ProtocolCodec.getInstance().getChildText(rec,
                            "B_O_P"));
                    values.put("B_L_P", ProtocolCodec.getInstance().getChildText(rec,
                            "B_L_P"));
                    values.put("S_O_P", ProtocolCodec.getInstance().getChildText(rec,
                            "S_O_P"));
                    values.put("S_L_P", ProtocolCodec.getInstance().getChildText(rec,
                            "S_L_P"));
                    values.put("B_S_L", ProtocolCodec.getInstance().getChildText(rec,
                            "B_S_L"));
                    values.put("B_S_P", ProtocolCodec.getInstance().getChildText(rec,
                            "B_S_P"));
                    values.put("S_S_L", ProtocolCodec.getInstance().getChildText(rec,
                            "S_S_L"));
                    values.put("S_S_P", ProtocolCodec.getInstance().getChildText(rec,
                            "S_S_P"));
                    quoteDetailMap.put(baseName, values);
                    List fields = new ArrayList();

                    String fieldValue = null;
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "CO_N");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "CT_S");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "M_H");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "X_O_B_D_D");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "X_O_S_D_D");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "STOP_L_P");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "STOP_P_P");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "U_O_D_D_MIN");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "U_O_D_D_MAX");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "U_O_D_D_DF");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "P_MIN_H");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "P_M_H");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "SPREAD");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "X_O_B_D_D");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "X_O_S_D_D");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "B_P_D_D");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "S_P_D_D");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "U_O_D_D_MIN");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "U_O_D_D_MAX");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "MA_A");
                    fields.add(fieldValue);
                    fieldValue = ProtocolCodec.getInstance().getChildText(rec,
                            "MA_V");
                    fields.add(fieldValue);

                    commodityInfo.put(ProtocolCodec.getInstance()
                                    .getChildText(rec, "CO_I"), (ArrayList) fields);
                }
                // For 184 the tables are already rebuilt when the count check runs, so on a
                // changed list the new tables are in place while every page refresh below is
                // skipped.
                if (requesCode == 184)
                {
                    String[] titles = Main.getInstance().getResources()
                            .getStringArray(R.array.midalin_v2_stuffinfosnew);
                    NodeList vals = null;
                    List values = new ArrayList();
                    vals = ((Element) rep.getElementsByTagName(
                            "RESULTLIST").item(0)).getElementsByTagName("REC");
                    // On a mismatch isGoodsChange is set and, when Main is shown, its shown flag
                    // is cleared before logout, so a second mismatch does not log out again.
                    if (stuffCount!=vals.getLength())
                    {
                        Enter.getInstance().isGoodsChange=true;
                        if(Main.MainIsShow) {
                            Main.MainIsShow = false;
                            LoginManager.getInstance().logout();
                        }
                        return;
                    }

                    for (int i = 0; i < vals.getLength(); i++) {
                        Element rec = (Element) vals.item(i);
                        // Only the commodity last opened through code 18 gets its detail rows
                        // rebuilt; with none opened the loop adds nothing.
                        if (currentStuffId != null && currentStuffId.equals(ProtocolCodec.getInstance().getChildText(rec, "CO_I"))) {
                            currentStuffId = ProtocolCodec.getInstance()
                                    .getChildText(rec, "CO_I");
                            currentStuffName = ProtocolCodec.getInstance()
                                    .getChildText(rec, "CO_N");
                            String status = ProtocolCodec.getInstance()
                                    .getChildText(rec, "STA");
                            String sta = null;
                            // STA 0, 1 and 2 become editing, listed and delisted; any other value
                            // leaves the cell null.
                            if (status.equals("0")) {
                                sta = "编辑中";
                            } else if (status.equals("1")) {
                                sta = "上市";
                            } else if (status.equals("2")) {
                                sta = "退市";
                            }
                            String feeChargeAmount = ProtocolCodec.getInstance()
                                    .getChildText(rec, "FE_A");
                            String feeStr = null;
                            // FE_A, MA_A and YA_A share one encoding, 1 by percentage and 2 by
                            // fixed value; FEE_T 1 to 4 name one-sided opening, one-sided closing,
                            // both sides and overnight.
                            if (feeChargeAmount.equals("1")) {

                                feeStr = "按百分比";
                            } else if (feeChargeAmount.equals("2")) {

                                feeStr = "按固定值";
                            }
                            String feeType = ProtocolCodec.getInstance()
                                    .getChildText(rec, "FEE_T");
                            String feeTypeStr = null;
                            if (feeType.equals("1")) {

                                feeTypeStr = "单边建仓";
                            } else if (feeType.equals("2")) {

                                feeTypeStr = "单边平仓";
                            } else if (feeType.equals("3")) {

                                feeTypeStr = "双边建平";
                            } else if (feeType.equals("4")) {

                                feeTypeStr = "隔夜建平";
                            }

                            String depositType = ProtocolCodec.getInstance()
                                    .getChildText(rec, "MA_A");
                            String depositTypeStr = null;
                            if (depositType.equals("1")) {

                                depositTypeStr = "按百分比";
                            } else if (depositType.equals("2")) {

                                depositTypeStr = "按固定值";
                            }

                            String overFlagType = ProtocolCodec
                                    .getInstance().getChildText(rec, "YA_A");
                            String overFlagStr = null;
                            if (overFlagType.equals("1")) {

                                overFlagStr = "按百分比";
                            } else if (overFlagType.equals("2")) {

                                overFlagStr = "按固定值";
                            }

                            String tall = ProtocolCodec.getInstance()
                                    .getChildText(rec, "CON_U");
                            String feeval = ProtocolCodec.getInstance()
                                    .getChildText(rec, "FEE_V");

                            // Fourteen values in title order, so the stuffinfosnew title array
                            // needs at least as many entries; contract size has CON_U appended and
                            // the fee value is in plain notation.
                            values.add(currentStuffId);
                            values.add(currentStuffName);
                            values.add(sta);
                            values.add(CommonUtils.formatPrice2(ProtocolCodec
                                    .getInstance().getChildText(rec, "CT_S"))
                                    + tall);
                            values.add(ProtocolCodec.getInstance()
                                    .getChildText(rec, "P_MIN_H"));
                            values.add(ProtocolCodec.getInstance()
                                    .getChildText(rec, "P_M_H"));
                            values.add(ProtocolCodec.getInstance()
                                    .getChildText(rec, "M_H"));
                            values.add(feeStr);
                            values.add(toPlainString2(feeval));
                            values.add(feeTypeStr);
                            values.add(depositTypeStr);
                            values.add(ProtocolCodec.getInstance()
                                    .getChildText(rec, "MA_V"));
                            values.add(overFlagStr);

                            Element el = (Element) rec
                                    .getElementsByTagName("YARS").item(0);
                            NodeList nodes = el.getChildNodes();
                            // Steps are counted by YARS child nodes and matched by index across
                            // STEP_L, STEP_V and YA_V; STEP_L 1, STEP_V 5 and YA_V 1E-3 give the
                            // entry "1至5天" with "0.001".
                            for (int y = 0; y < nodes.getLength(); y++) {
                                HashMap stepRow = new HashMap();
                                String stepFrom = ((Element) el.getElementsByTagName(
                                        "STEP_L").item(y)).getFirstChild()
                                        .getNodeValue();
                                String stepTo = ((Element) el.getElementsByTagName(
                                        "STEP_V").item(y)).getFirstChild()
                                        .getNodeValue();
                                String rate = ((Element) el.getElementsByTagName("YA_V")
                                        .item(y)).getFirstChild().getNodeValue();

                                stepRow.put(stepFrom + "至" + stepTo + "天",
                                        toPlainString2(rate));
                                stuffStepRows.add(stepRow);
                            }

                            for (int v = 0; v < values.size(); v++) {
                                Map map = new HashMap();
                                map.put(titles[v], values.get(v));
                                stuffInfoRows.add(map);
                            }
                        }
                    }
                }

                // 183 must come before the code-10 quote login, because handleQuotePacket seeds
                // quoteMap from the commodityCodes filled above.
                if (requesCode == 183)
                {
                    ChartCache.getInstance().loadCharts();
                    getInstance().sendLoginPacket(10);
                }else if (requesCode == 184)
                {
                        // Each open page refreshes its price, margin or stop fields from the new
                        // tables; any exception is swallowed so the sequence copy and detail
                        // refresh below still run.
                        try {
                            if(OrderPanel.getInstance()!=null) {
                                OrderPanel.getInstance().refreshMargin();
                                OrderPanel.getInstance().resetFields();
                                OrderPanel.getInstance().refreshStopFields();
                            }
                            if(TradeOrderPanel.getInstance()!=null) {
                                TradeOrderPanel.getInstance().refreshPrices();
                            }

                            if(EntrustPage.getInstance()!=null) {
                                EntrustPage.getInstance().refreshCuts();
                            }
                            if(TotalDropPage.getInstance()!=null) {
                                TotalDropPage.getInstance().resetCuts();
                            }
                            if(TotalDropView.getInstance()!=null) {
                                TotalDropView.getInstance().refreshPointCut();
                            }

                        } catch (Exception err) {

                        }
                    // Copies TradePushHandler.pushSequence into lastPushSequence once the pages
                    // have been refreshed.
                    TradePushHandler.lastPushSequence=TradePushHandler.pushSequence;
                    if (StuffInfoView.getInstance() != null) {
                        StuffInfoView.getInstance().refreshStuffInfo();
                    }
                }
            } else if (requesCode == 18) {
                Main.getInstance().getResources().getStringArray(R.array.midalin_v2_stuffinfos);
                String[] titles = Main.getInstance().getResources()
                        .getStringArray(R.array.midalin_v2_stuffinfosnew);
                List values = new ArrayList();
                // Code 18 reads only the first REC and keeps its code and name in currentStuffId
                // and currentStuffName for later 184 refreshes.
                Element rec = (Element) ((Element) rep.getElementsByTagName("RESULTLIST").item(0))
                        .getElementsByTagName("REC").item(0);
                currentStuffId = ProtocolCodec.getInstance()
                        .getChildText(rec, "CO_I");
                currentStuffName = ProtocolCodec.getInstance()
                        .getChildText(rec, "CO_N");
                String status = ProtocolCodec.getInstance()
                        .getChildText(rec, "STA");
                String sta = null;
                if (status.equals("0")) {
                    sta = "编辑中";
                } else if (status.equals("1")) {
                    sta = "上市";
                } else if (status.equals("2")) {
                    sta = "退市";
                }
                String feeChargeAmount = ProtocolCodec.getInstance()
                        .getChildText(rec, "FE_A");
                String feeStr = null;
                if (feeChargeAmount.equals("1")) {

                    feeStr = "按百分比";
                } else if (feeChargeAmount.equals("2")) {

                    feeStr = "按固定值";
                }
                String feeType = ProtocolCodec.getInstance()
                        .getChildText(rec, "FEE_T");
                String feeTypeStr = null;
                if (feeType.equals("1")) {

                    feeTypeStr = "单边建仓";
                } else if (feeType.equals("2")) {

                    feeTypeStr = "单边平仓";
                } else if (feeType.equals("3")) {

                    feeTypeStr = "双边建平";
                } else if (feeType.equals("4")) {

                    feeTypeStr = "隔夜建平";
                }

                String depositType = ProtocolCodec.getInstance()
                        .getChildText(rec, "MA_A");
                String depositTypeStr = null;
                if (depositType.equals("1")) {

                    depositTypeStr = "按百分比";
                } else if (depositType.equals("2")) {

                    depositTypeStr = "按固定值";
                }

                String overFlagType = ProtocolCodec
                        .getInstance().getChildText(rec, "YA_A");
                String overFlagStr = null;
                if (overFlagType.equals("1")) {

                    overFlagStr = "按百分比";
                } else if (overFlagType.equals("2")) {

                    overFlagStr = "按固定值";
                }

                String tall = ProtocolCodec.getInstance()
                        .getChildText(rec, "CON_U");
                String feeval = ProtocolCodec.getInstance()
                        .getChildText(rec, "FEE_V");

                values.add(currentStuffId);
                values.add(currentStuffName);
                values.add(sta);
                values.add(CommonUtils.formatPrice2(ProtocolCodec
                        .getInstance().getChildText(rec, "CT_S"))
                        + tall);
                values.add(ProtocolCodec.getInstance()
                        .getChildText(rec, "P_MIN_H"));
                values.add(ProtocolCodec.getInstance()
                        .getChildText(rec, "P_M_H"));
                values.add(ProtocolCodec.getInstance()
                        .getChildText(rec, "M_H"));
                values.add(feeStr);
                values.add(toPlainString2(feeval));
                values.add(feeTypeStr);
                values.add(depositTypeStr);
                values.add(ProtocolCodec.getInstance()
                        .getChildText(rec, "MA_V"));
                values.add(overFlagStr);

                Element el = (Element) rec
                        .getElementsByTagName("YARS").item(0);
                // Same step parsing as the 184 branch, indexed by YARS child count.
                for (int y = 0; y < el.getChildNodes().getLength(); y++) {
                    HashMap stepRow = new HashMap();
                    String stepFrom = ((Element) el.getElementsByTagName(
                            "STEP_L").item(y)).getFirstChild()
                            .getNodeValue();
                    String stepTo = ((Element) el.getElementsByTagName(
                            "STEP_V").item(y)).getFirstChild()
                            .getNodeValue();
                    String rate = ((Element) el.getElementsByTagName("YA_V")
                            .item(y)).getFirstChild().getNodeValue();

                    stepRow.put(stepFrom + "至" + stepTo + "天",
                            toPlainString2(rate));
                    stuffStepRows.add(stepRow);
                }

                // Pairs each value with its title in display order.
                for (int v = 0; v < values.size(); v++) {
                    Map map = new HashMap();
                    map.put(titles[v], values.get(v));
                    stuffInfoRows.add(map);
                }
                // Opens page 11 once the detail rows are ready.
                MoreNavigator pageSwitcher = MoreNavigator.getInstance();
                MoreNavigator.getInstance();
                pageSwitcher.navigate(11, true);
            }
        }
    }

    /**
     * On success returns to page 0, removes the item from TradeBillView and shows a short success
     * toast; failure is left to checkResponse.
     */
    public void handleOperationSuccess(int requesCode, Element dom) {
        if (dom == null) {
            Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
            return;
        }
        Element rep = ((Element) dom.getElementsByTagName("REP").item(0));
        boolean flag = ProtocolCodec.getInstance().checkResponse(rep, Main.getInstance());
        if (flag) {
            ViewNavigator.getInstance().navigateTo(0, false);
            TradeBillView.getInstance().removeItem();
            Toast.makeText(Main.getInstance(), "操作成功", 1000).show();
        }
    }

    /**
     * Builds orderRows from an entrust reply and routes by code; rowCount is the REC count, which
     * includes records later skipped for an unknown commodity code.
     */
    public void handleEntrustList(int requesCode, Element dom) {
        if (dom == null) {
            Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
            return;
        }

        Element rep = ((Element) dom.getElementsByTagName("REP").item(0));
        boolean flag = ProtocolCodec.getInstance().checkResponse(rep,
                Main.getInstance());
        if (flag) {
            int countList=0;
            if (((Element) rep.getElementsByTagName("RESULTLIST").item(0)) == null) {
                countList = 0;
            } else {
                countList = ((Element) rep.getElementsByTagName("RESULTLIST").item(0)).getElementsByTagName("REC").getLength();
            }
            rowCount = String.valueOf(countList);
            // rep is moved to the first REC only when records exist; the loop climbs back to REP
            // on each pass.
            if (countList > 0) {
                rep = (Element) ((Element) rep.getElementsByTagName("RESULTLIST").item(0))
                        .getElementsByTagName("REC").item(0);
            }
            orderRows = new ArrayList();
            for (int w = 0; w < countList; w++) {
                while (!rep.getNodeName().equals("REP")) {
                    rep = (Element) rep.getParentNode();
                }
                rep = (Element) rep.getElementsByTagName("RESULTLIST").item(0);
                rep = (Element) rep.getElementsByTagName("REC").item(w);
                ArrayList rawValues = new ArrayList();
                rawValues.add(ProtocolCodec.getInstance().getChildText(rep, "OR_N"));
                String baseCode = ProtocolCodec.getInstance().getChildText(rep, "CO_I");
                // This handler maps codes through codeToName rather than the vectors; a record
                // with an unknown code adds no row at all.
                String mapName = (String) codeToName.get(baseCode);
                if (mapName != null) {
                    rawValues.add(mapName);
                    if ("1".equals(ProtocolCodec.getInstance().getChildText(rep, "TYPE"))) {
                        rawValues.add("买入");
                    } else {
                        rawValues.add("卖出");
                    }
                    rawValues.add(ProtocolCodec.getInstance().getChildText(rep, "QTY"));
                    rawValues.add(CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "PRI")));
                    String stopLoss = ProtocolCodec.getInstance()
                            .getChildText(rep, "STOP_LOSS");
                    // A stop price of zero, such as "0.00", is shown as "--"; a non-numeric value
                    // throws NumberFormatException and ends the whole call.
                    if (Double.valueOf(stopLoss) == 0) {
                        rawValues.add("--");
                    } else {
                        rawValues.add(CommonUtils.formatPrice2(stopLoss));
                    }
                    String stopProfit = ProtocolCodec.getInstance()
                            .getChildText(rep, "STOP_PROFIT");
                    if (Double.valueOf(stopProfit) == 0) {
                        rawValues.add("--");
                    } else {
                        rawValues.add(CommonUtils.formatPrice2(stopProfit));
                    }
                    rawValues.add(CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "F_MAR")));
                    rawValues.add(CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "F_FEE")));
                    // STA 1 is entrusted, 2 is filled and anything else cancelled; O_T 1 is a
                    // market order and anything else a limit order; SE_F 1 is opening and anything
                    // else closing.
                    String status = ProtocolCodec.getInstance().getChildText(rep, "STA");
                    if ("1".equals(status)) {
                        rawValues.add("已委托");
                    } else if ("2".equals(status)) {
                        rawValues.add("已成交");
                    } else {
                        rawValues.add("已撤单");
                    }
                    String oType = ProtocolCodec.getInstance().getChildText(rep, "O_T");
                    if ("1".equals(oType)) {
                        rawValues.add("市价委托");
                    } else {
                        rawValues.add("指价委托");
                    }
                    String seF = ProtocolCodec.getInstance().getChildText(rep, "SE_F");
                    if ("1".equals(seF)) {
                        rawValues.add("建仓");
                    } else {
                        rawValues.add("平仓");
                    }
                    if (requesCode != 50 || requesCode != 501) {
                        Element h_no = (Element) rep.getElementsByTagName("H_NO").item(0);
                        if (h_no != null && h_no.getFirstChild() != null) {
                            rawValues.add(h_no.getFirstChild().getNodeValue());
                        } else {
                            rawValues.add("");
                        }
                    }

                    // Validity is the fixed text for valid for the day, and CO_ID is the last
                    // column.
                    rawValues.add("当日有效");
                    rawValues.add(ProtocolCodec.getInstance().getChildText(rep, "CO_ID"));
                    orderRows.add(rawValues);
                }
            }

            // 50 shows its page, 301 and 302 refresh the trust query, 503 refreshes TradeBillView,
            // and 505 navigates to its page with false and then true.
            if (requesCode == 50) {
                ViewNavigator.getInstance().navigateTo(requesCode, true);
            } else if (requesCode == 302 || requesCode == 301) {
                TrustQueryFragment.getInstance().refresh(requesCode);
            } else if (requesCode == 503) {
                TradeBillView.getInstance().refresh(requesCode);
            } else if (requesCode == 505) {
                ViewNavigator.getInstance().navigateTo(requesCode, false);
                ViewNavigator.getInstance().navigateTo(requesCode, true);

            }
        }
    }


    /**
     * Builds tradeRows from a deal reply and hands the code to DealQueryPage.loadRecords.
     */
    public void handleTradeRecords(int requesCode, Element dom) {
        if (dom == null) {
            Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
            return;
        }
        Element rep = ((Element) dom.getElementsByTagName("REP").item(0));
        boolean flag = ProtocolCodec.getInstance().checkResponse(rep,
                Main.getInstance());
        if (flag) {
            Element ttlrec = (Element) rep.getElementsByTagName("TTLREC")
                    .item(0);
            tradeCount = "0";
            if (((Element) rep.getElementsByTagName("RESULTLIST").item(0)) != null) {
                tradeCount = String.valueOf(((Element) rep
                        .getElementsByTagName("RESULTLIST").item(0))
                        .getElementsByTagName("REC").getLength());
            }
            if (Integer.parseInt(tradeCount) > 0) {
                rep = (Element) ((Element) rep.getElementsByTagName("RESULTLIST").item(0))
                        .getElementsByTagName("REC").item(0);
            }
            tradeRows = new ArrayList();
            for (int w = 0; w < Integer.parseInt(tradeCount); w++) {
                while (!rep.getNodeName().equals("REP")) {
                    rep = (Element) rep.getParentNode();
                }
                rep = (Element) rep.getElementsByTagName("RESULTLIST").item(0);
                rep = (Element) rep.getElementsByTagName("REC").item(w);
                ArrayList newList = new ArrayList();
                ArrayList rawValues = new ArrayList();
                String name = ProtocolCodec.getInstance().getChildText(rep, "TR_N");
                // For codes other than 401 the seen list is recreated for every record, so nothing
                // is filtered; for 401 it persists across records and earlier 401 replies, and a
                // repeated TR_N is dropped.
                if (requesCode != 401) {
                    seenTradeNames = new ArrayList();
                }
                if (!seenTradeNames.contains(name)) {
                    seenTradeNames.add(name);
                    rawValues.add(name);
                    String baseCode = ProtocolCodec.getInstance().getChildText(rep, "CO_I");
                    String mapName = (String) codeToName.get(baseCode);
                    if (mapName != null) {
                        rawValues.add(mapName);
                        String ty = ProtocolCodec.getInstance().getChildText(rep, "TY");
                        if ("1".equals(ty)) {
                            rawValues.add("买入");
                        } else {
                            rawValues.add("卖出");
                        }
                        rawValues.add(ProtocolCodec.getInstance().getChildText(rep, "QTY"));
                        rawValues.add(CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "PR")));
                        // Realized profit shows 0.00 when marketState is 0, 1 or 3, or when the
                        // commodity has no quote or its buy price is still "--"; otherwise LIQPL
                        // is shown.
                        if (TradePushHandler.getInstance().marketState == 0 || TradePushHandler.getInstance().marketState == 3 || TradePushHandler.getInstance().marketState == 1) {
                            rawValues.add("0.00");
                        } else {
                            if (!quoteMap.containsKey(baseCode) || getQuote(baseCode).get("buy").equals("--")) {
                                rawValues.add("0.00");
                            } else {
                                rawValues.add(CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "LIQPL")));
                            }
                        }
                        // Commission is shown negated: COMM 2.5 becomes -2.5 before formatting.
                        rawValues.add(CommonUtils.formatPrice2(String.valueOf(-1 * Double.valueOf(ProtocolCodec.getInstance().getChildText(rep, "COMM")))));
                        rawValues.add(ProtocolCodec.getInstance().getChildText(rep, "OR_N"));
                        rawValues.add(ProtocolCodec.getInstance().getChildText(rep, "HL_N"));
                        String seF = ProtocolCodec.getInstance().getChildText(rep, "SE_F");
                        if ("1".equals(seF)) {
                            rawValues.add("建仓");
                        } else {
                            rawValues.add("平仓");
                        }
                        rawValues.add(ProtocolCodec.getInstance().getChildText(rep, "OTHER_ID"));
                        // TR_T adds two columns, deal kind and order source: 1 to 3 are market
                        // deals by user, phone or system; 4 and 5 are automatic and manual forced
                        // closes by the system; 6 to 8 are limit deals by system, phone or batch;
                        // anything else gives other twice.
                        String trt = ProtocolCodec.getInstance().getChildText(rep, "TR_T");
                        if ("1".equals(trt)) {
                            rawValues.add("市价成交");
                            rawValues.add("用户下单");
                        } else if ("2".equals(trt)) {
                            rawValues.add("市价成交");
                            rawValues.add("电话下单");
                        } else if ("3".equals(trt)) {
                            rawValues.add("市价成交");
                            rawValues.add("系统下单");
                        } else if ("4".equals(trt)) {
                            rawValues.add("自动强平");
                            rawValues.add("系统下单");
                        } else if ("5".equals(trt)) {
                            rawValues.add("手动强平");
                            rawValues.add("系统下单");
                        } else if ("6".equals(trt)) {
                            rawValues.add("指价成交");
                            rawValues.add("系统下单");
                        } else if ("7".equals(trt)) {
                            rawValues.add("指价成交");
                            rawValues.add("电话下单");
                        } else if ("8".equals(trt)) {
                            rawValues.add("指价成交");
                            rawValues.add("批量指价下单");
                        } else {
                            rawValues.add("其他");
                            rawValues.add("其他");
                        }
                        rawValues.add(ProtocolCodec.getInstance().getChildText(rep, "TI"));
                        tradeRows.add(rawValues);
                    }
                }
            }

            // Reached only when checkResponse passes; on failure the previous tradeRows stay.
            DealQueryPage.getInstance().loadRecords(requesCode);
        }

    }

    /**
     * Deal numbers already listed; only code 401 keeps it between records.
     */
    private ArrayList seenTradeNames = new ArrayList();
    /**
     * Usable funds after formatPrice2; "0" until the first account summary arrives.
     */
    public String usableFunds = "0";

    /**
     * Builds the 15-entry accountSummary from the first REC and routes by code; when there is no
     * RESULTLIST the routing still runs and the previous summary stays.
     */
    public void handleAccountSummary(int requesCode, Element dom) {
        if (dom == null) {
            Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
            return;
        }
        Element rep = ((Element) dom.getElementsByTagName("REP").item(0));
        boolean flag = ProtocolCodec.getInstance().checkResponse(rep,
                Main.getInstance());
        if (flag) {
            if (((Element) rep.getElementsByTagName("RESULTLIST").item(0)) != null) {
                accountSummary = new ArrayList();
                rep = (Element) ((Element) rep.getElementsByTagName("RESULTLIST").item(0))
                        .getElementsByTagName("REC").item(0);
                accountSummary.add(ProtocolCodec.getInstance().getChildText(rep, "FN"));
                String IF = CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "IF"));
                String CM = CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "CM"));
                usableFunds = CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "UF"));
                // Total expense is IF plus CM, each after formatPrice2.
                double totalExpense = Double.valueOf(IF) + Double.valueOf(CM);
                String IOF = CommonUtils.formatPrice2(toPlainString2(ProtocolCodec.getInstance().getChildText(rep, "IOF")));
                riskMargin = ProtocolCodec.getInstance().getChildText(rep, "RM");
                orderFee = CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "OR_F"));
                // Today's deposit is entry 3 of the array AccountInfo returns for argument -1.
                double todayDeposit = AccountInfo.getInstance().updateAccountValues(-1)[3];
                // Next-day usable funds are UF minus RM minus OR_F, each formatted first: 5000 -
                // 1200 - 300 gives 3500.
                double mingTianKeYongZiJin = Double.valueOf(usableFunds)
                        - Double.valueOf(CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "RM")))
                        - Double.valueOf(CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "OR_F")));
                String PL = ProtocolCodec.getInstance().getChildText(rep, "PL");
                String FEE = CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "FEE"));
                // Account value is IF + CM + IOF + PL - FEE + today's deposit: 10000 + 0 + 500 +
                // 200 - 50 + 0 gives 10650.
                double accValue = Double.valueOf(totalExpense)
                        + Double.valueOf(IOF) + Double.valueOf(PL)
                        - Double.valueOf(FEE) + todayDeposit;
                accountSummary.add(CommonUtils.formatPrice2(toPlainString2(String.valueOf(accValue))));

                accountSummary.add(SessionInfo.getUserId()); // 交易账号
                accountSummary.add(IOF);
                accountSummary.add(CommonUtils.formatPrice2(String.valueOf(todayDeposit)));
                accountSummary.add(CommonUtils.formatPrice2(toPlainString2(PL)));
                accountSummary.add(CommonUtils.formatPrice2(toPlainString2(String.valueOf(mingTianKeYongZiJin))));
                // 非零费用显示时加负号
                if (!"0.00".equals(FEE)) {
                    FEE = "-" + FEE;
                }
                accountSummary.add(CommonUtils.formatPrice2(toPlainString2(FEE)));
                String RM = ProtocolCodec.getInstance().getChildText(rep, "RM");
                accountSummary.add(CommonUtils.formatPrice2(toPlainString2(RM)));
                accountSummary.add(CommonUtils.formatPrice2(ProtocolCodec.getInstance().getChildText(rep, "CD")));
                accountSummary.add(CommonUtils.formatPrice2(toPlainString2(ProtocolCodec.getInstance().getChildText(rep, "OR_F_M"))));
                accountSummary.add(CommonUtils.formatPrice2(toPlainString2(ProtocolCodec.getInstance().getChildText(rep, "OR_F_F"))));
                accountSummary.add(CommonUtils.formatPrice2(toPlainString2(totalExpense + "")));

                // 当客户保证金为0时，风险率为0.00%
                if (Double.valueOf(RM) == 0) {
                    accountSummary.add("0.00%");
                } else {
                    // Risk rate is account value over RM as a percentage: 10650 over 8000 gives
                    // 133.125, formatted and followed by "%".
                    double rt = Double.valueOf(accValue) / Double.valueOf(RM);
                    accountSummary.add(CommonUtils.formatPrice2(rt * 100 + "") + "%");
                }
                // C_STA 帐户状态
                String C_STA = ProtocolCodec.getInstance().getChildText(rep, "C_STA");
                // The raw C_STA is saved on Main before translation; U, N, F, D and C become not
                // activated, normal, frozen, terminated and created, and any other value appends
                // null.
                Main.getInstance().saveAccountState(C_STA);
                String accSta = null;
                if ("U".equals(C_STA)) {
                    accSta = "未激活";
                } else if ("N".equals(C_STA)) {
                    accSta = "正常";
                } else if ("F".equals(C_STA)) {
                    accSta = "冻结";
                } else if ("D".equals(C_STA)) {
                    accSta = "终止";
                } else if ("C".equals(C_STA)) {
                    accSta = "已创建";
                }
                accountSummary.add(accSta);
            }
            // 60 shows the account view, 601 and 602 reload AccountInfo and update its values with
            // argument 0, and 600 continues to LoginManager's firm query.
            if (requesCode == 60) {
                AccountView.getInstance().show(60, true);
            } else if (requesCode == 601) {

                AccountInfo.getInstance().loadAccountInfo();
                AccountInfo.getInstance().refreshValues();

                AccountInfo.getInstance().updateAccountValues(0);
            } else if (requesCode == 600) {
                LoginManager.getInstance().requestFirmQuery();
            }else if (requesCode == 602) {

                AccountInfo.getInstance().loadAccountInfo();
                AccountInfo.getInstance().refreshValues();

                AccountInfo.getInstance().updateAccountValues(0);
            }
        }
    }
    /**
     * Shows the stop-loss (24) or stop-profit (25) cancel success message; other codes and failed
     * checks show nothing here.
     */
    public void handleStopCancel(int action, Element dom)
    {
        Element rep = ((Element) dom.getElementsByTagName("REP").item(0));
        boolean flag = ProtocolCodec.getInstance().checkResponse(rep, Main.getInstance());

        if (flag)
        {
            if (action == 24)
            {
                CommonUtils.showMessageSingle(Main.getInstance(), "撤销止损成功");
            }
            else if (action == 25)
            {
                CommonUtils.showMessageSingle(Main.getInstance(), "撤销止盈成功");
            }
        }
    }

}
