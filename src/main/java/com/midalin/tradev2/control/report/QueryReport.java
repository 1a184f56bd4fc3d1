/*
 * Builds report query requests and turns the server's XML replies into rows of display strings for
 * the capital pages. Each request method packs start time, end time and starting record into a
 * map, encodes it under a form name with ProtocolCodec and posts it through HttpSender with an
 * opid. Each handle method takes the parsed reply root and stops on a null root or a failed
 * checkResponse. Otherwise it reads optional totals from REP and one row per REC under RESULTLIST,
 * then hands count, totals and rows to a page singleton. The one shared instance keeps total
 * arrays and row lists as fields, so totals stored by one reply stay in place for later replies
 * that skip reading them.
 */
package com.midalin.tradev2.control.report;

import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.notice.NoticeManager;
import com.midalin.tradev2.ui.capital2.CapitalFlowPage;
import com.midalin.tradev2.ui.capital2.CapitalStatusPage;
import com.midalin.tradev2.ui.capital2.ClosePositionPanel;
import com.midalin.tradev2.ui.capital2.DealDetailPage;
import com.midalin.tradev2.ui.capital2.HoldPositionPanel;
import com.midalin.tradev2.ui.capital2.InterestForm;
import com.midalin.tradev2.util.FormatUtil;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.ProtocolCodec;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * <pre>
 * 1.请求数据
 * 2.把服务器的返回的数据进行整理和赋值
 * 3.把数据设置到具体的View上去
 * </pre>
 */
public class QueryReport {

	/**
	 * Created by getInstance on first use. All handlers run on this one object, so the sums arrays
	 * below keep their values from one reply to the next.
	 */
	private static QueryReport instance;
	private Calendar calendar = Calendar.getInstance();

	private QueryReport() {
	}

	/**
	 * Adds through BigDecimal values built from each double's shortest decimal string, so 0.1 +
	 * 0.2 gives 0.3 rather than the 0.30000000000000004 of plain double addition. The result is
	 * converted back to double, so only the addition step itself is exact. handleBankInterestList
	 * uses it to total the INTEREST column.
	 */
	public static double addPrecise(double arg1, double arg2) {
		BigDecimal bd1 = new BigDecimal(Double.toString(arg1));
		BigDecimal bd2 = new BigDecimal(Double.toString(arg2));
		return bd1.add(bd2).doubleValue();
	}

	/**
	 * The first call creates the instance and every later call returns that same object.
	 */
	public static QueryReport getInstance() {
		if(instance == null) {
			instance = new QueryReport();
		}
		return instance;
	}

	// 成交记录
	String[] tradeSums = new String[3];// 成交数量总和,平仓盈亏总和,手续费总和

	/**
	 * Row list shared by handleTradeList and handleHoldList. Each call assigns a new ArrayList
	 * before filling it, so a list already handed to a panel is not altered by the next reply.
	 * Each element is itself an ArrayList of strings.
	 */
	ArrayList tradeRows;

	// 持仓记录
	String[] holdSums = new String[4];// 持仓量总和,持仓盈亏总和,保证金总和,延期费总和

	// 每日结算
	String[] capitalSums = new String[6];// 资金变动,平仓盈亏,持仓盈亏,手续费,延期费,保证金的总和

	/**
	 * Row list shared by handleDealList, handleCapitalFlowList and handleCapitalList, replaced
	 * with a fresh list on every reply in the same way as tradeRows.
	 */
	ArrayList fundRows;

	// 资金流水
	String[] flowSums = new String[3];// 成交量总和,成交金额总和,手续费总和

	/**
	 * Turns a trade reply into 15-column rows for ClosePositionPanel. A reply without RESULTLIST
	 * sends zero records with totals 0, 0.00 and 0.00. Totals are read into tradeSums only when
	 * opid is 80; for any other opid the panel gets whatever tradeSums last held, or null elements
	 * if nothing was stored yet.
	 */
	public void handleTradeList(int opid, Element rootElement) {
		if(null == rootElement) {
			// Only a fixed failure toast is shown, and no page method is called.
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3 * 1000).show();
			return;
		}
		// Takes the first REP element found anywhere under the root; the boolean from
		// checkResponse decides whether parsing goes on.
		Element respTypeElement = (Element) rootElement.getElementsByTagName(
				"REP").item(0);
		boolean flag = ProtocolCodec.getInstance()
						.checkResponse(respTypeElement,
								Main.getInstance());
		// Returns without touching any field or calling the panel.
		if(!flag) {
			return;
		}
		Element respToryTypeElement = (Element) respTypeElement
				.getElementsByTagName("RESULTLIST").item(0);
		// A missing RESULTLIST is treated as an empty result, not as an error.
		if(respToryTypeElement == null) {
			tradeRows = new ArrayList();
			ClosePositionPanel.getInstance().appendRecords(opid, 0, new String[] {
					"0", "0.00", "0.00"
			}, tradeRows);
		} else {
			if(opid == 80) {
				tradeSums[0] = ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"QUANTITY_SUM");
				tradeSums[1] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"CLOSE_PL_SUM"));
				tradeSums[2] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"TRADE_FEE_SUM"));
			}

			// Walks REP and RESULTLIST again from the root, which reaches the same element as
			// respToryTypeElement. getElementsByTagName matches REC at any depth below it, so
			// count covers every such descendant.
			int count = ((Element) ((Element) rootElement.getElementsByTagName("REP").item(
					0)).getElementsByTagName("RESULTLIST").item(0))
					.getElementsByTagName("REC").getLength();
			tradeRows = new ArrayList();
			for(int i = 0; i < count; i++) {
				// The same lookup runs for each index, so recElement is the i-th REC in document
				// order.
				Element recElement = (Element) ((Element) ((Element) rootElement
						.getElementsByTagName("REP").item(0))
						.getElementsByTagName("RESULTLIST").item(0))
						.getElementsByTagName("REC").item(i);
				// 成交日期,成交时间,品种名称,成交号,手数,成交价,持仓价,平仓盈亏,手续费,平仓委托,开仓价,持仓时间,订单类别,操作类别,买卖标示
				ArrayList row = new ArrayList();

				// Rows are positional lists with no field names, so the order of the appends below
				// is all that defines which column holds which value.
				String s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"CLEAR_DATE");
				row.add(FormatUtil.formatDate(s));

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"CLOSE_TIME");
				row.add(FormatUtil.formatTime(s));

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"COMMODITY_NAME");
				row.add(s);

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"TRADE_NO");
				row.add(s);

				// Quantities are added as raw text in every report here; only prices and money
				// fields go through formatAmount.
				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"QUANTITY");
				row.add(s);

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"PRICE");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"HOLD_PRICE");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"CLOSE_PL");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"TRADE_FEE");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"OPEN_TRADE_NO");
				row.add(s);

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"OPEN_PRICE");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"HOLD_TIME");
				row.add(FormatUtil.formatTime(s));

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"TRADE_TYPE");
				// Codes 1 to 4 map to fixed labels. Any other value, including a missing one
				// because "1".equals(null) is false, becomes an empty cell.
				if("1".equals(s)) {
					s = "市价成交";
				} else if("2".equals(s)) {
					s = "自动强平";
				} else if("3".equals(s)) {
					s = "手动强平";
				} else if("4".equals(s)) {
					s = "指价成交";
				} else {
					s = "";
				}
				row.add(s);

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"OPERATE_TYPE");
				// Same scheme for the operation type: codes 1 to 4 get labels, anything else an
				// empty string.
				if("1".equals(s)) {
					s = "用户下单";
				} else if("2".equals(s)) {
					s = "电话下单";
				} else if("3".equals(s)) {
					s = "系统下单";
				} else if("4".equals(s)) {
					s = "批量指价下单";
				} else {
					s = "";
				}
				row.add(s);

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"BS_FLAG");
				// Only 1 reads as buy; every other value, missing included, is shown as sell. The
				// other handlers follow the same rule.
				if("1".equals(s)) {
					s = "买入";
				} else {
					s = "卖出";
				}
				row.add(s);
				tradeRows.add(row);
			}

			// Passes the tradeSums field itself, not a copy, so the panel sees whatever totals
			// were last stored.
			ClosePositionPanel.getInstance().appendRecords(opid, count,
					tradeSums, tradeRows);
		}
	}

	// 成交记录请求数据
	/**
	 * <pre>
	 * 封装<key,value>,发请求
	 * 参数:starttime查询的开始时间-endtime查询的结束时间-from从第几条记录开始-dropform问界名称
	 * </pre>
	 */
	public void requestTrades(String sDate, String eDate, String from,
			int opid) {

		// The three values go into the map exactly as given, with no check for null or empty
		// strings.
		HashMap map = new HashMap();
		map.put("starttime", sDate);
		map.put("endtime", eDate);
		map.put("from", from);
		// Every request method here sends the same three keys. The form name passed to
		// buildPacket is what selects the report.
		byte[] msg = ProtocolCodec
				.getInstance().buildPacket(
						map,
						"dropform");

		// The opid travels with the packet. The reply is not read here; parsing happens in the
		// handle methods, which receive an already parsed root element.
		HttpSender.startDialogPost(Main.getInstance(), msg, opid);
	}

	/**
	 * Parses a deal reply into 9-column rows for DealDetailPage. It follows the same null,
	 * checkResponse and missing-RESULTLIST steps as handleTradeList, with three zero totals in the
	 * empty case.
	 */
	public void handleDealList(int opid, Element rootElement) {
		if(null == rootElement) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3 * 1000).show();
			return;
		}
		Element respTypeElement = (Element) rootElement.getElementsByTagName(
				"REP").item(0);
		boolean flag = ProtocolCodec
						.getInstance()
						.checkResponse(respTypeElement,
								Main.getInstance());
		if(!flag) {
			return;
		}
		Element respToryTypeElement = (Element) respTypeElement
				.getElementsByTagName("RESULTLIST").item(0);
		if(respToryTypeElement == null) {
			fundRows = new ArrayList();
			DealDetailPage.getInstance().refreshRecords(opid, 0, new String[] {
					"0", "0.00", "0.00"
			}, fundRows);
		} else {
			// Quantity, trade funds and fee totals are read only for opid 82. For any other opid
			// flowSums is left as it is and sent unchanged.
			if(opid == 82) {
				flowSums[0] = ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"QUANTITY_SUM");
				flowSums[1] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"TRADE_FUNDS_SUM"));
				flowSums[2] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"TRADE_FEE_SUM"));
			}

			// Same count of all REC descendants under RESULTLIST as in handleTradeList.
			int count = ((Element) ((Element) rootElement.getElementsByTagName("REP").item(
					0)).getElementsByTagName("RESULTLIST").item(0))
					.getElementsByTagName("REC").getLength();
			fundRows = new ArrayList();
			for(int i = 0; i < count; i++) {
				Element recElement = (Element) ((Element) ((Element) rootElement
						.getElementsByTagName("REP").item(0))
						.getElementsByTagName("RESULTLIST").item(0))
						.getElementsByTagName("REC").item(i);
				// 日期,成交号,品种,成交量,成交价,成交金额,手续费,持仓时间,买卖
				ArrayList row = new ArrayList();

				String s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"CLEAR_DATE");
				row.add(FormatUtil.formatDate(s));

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"TRADE_NO");
				row.add(s);

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"COMMODITY_NAME");
				row.add(s);

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"QUANTITY");
				row.add(s);

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"PRICE");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"TRADE_FUNDS");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"TRADE_FEE");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"HOLD_TIME");
				row.add(FormatUtil.formatTime(s));

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"BS_FLAG");
				// Buy only for 1, sell otherwise.
				if("1".equals(s)) {
					s = "买入";
				} else {
					s = "卖出";
				}
				row.add(s);
				fundRows.add(row);
			}

			// The page gets the count, the shared flowSums array and the new fundRows list.
			DealDetailPage.getInstance().refreshRecords(opid, count,
					flowSums, fundRows);
		}
	}

	public void requestDeals(String sDate, String eDate, String from,
			int opid) {
		HashMap map = new HashMap();
		map.put("starttime", sDate);
		map.put("endtime", eDate);
		map.put("from", from);
		// dealform is the only difference from the trade request.
		byte[] msg = ProtocolCodec
				.getInstance().buildPacket(
						map,
						"dealform");

		HttpSender.startDialogPost(Main.getInstance(), msg, opid);
	}

	// 持仓记录数据等的封装
	public void handleHoldList(int opid, Element rootElement) {
		// Builds 14-column holding rows for HoldPositionPanel. It writes into tradeRows, the same
		// field handleTradeList uses, and replaces it with a new list on each reply.
		if(null == rootElement) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3 * 1000).show();
			return;
		}
		Element respTypeElement = (Element) rootElement.getElementsByTagName(
				"REP").item(0);
		boolean flag = ProtocolCodec
						.getInstance()
						.checkResponse(respTypeElement,
								Main.getInstance());
		if(!flag) {
			return;
		}
		Element respToryTypeElement = (Element) respTypeElement
				.getElementsByTagName("RESULTLIST").item(0);
		// The empty result sends four placeholder totals, one for each holdSums slot.
		if(respToryTypeElement == null) {
			tradeRows = new ArrayList();
			HoldPositionPanel.getInstance().appendRecords(opid, 0, new String[] {
					"0", "0.00", "0.00", "0.00"
			}, tradeRows);
		} else {
			// Read only for opid 84. Of the four totals, the quantity stays raw text while profit
			// and loss, margin and delay fee pass through formatAmount.
			if(opid == 84) {
				holdSums[0] = ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"HOLDQTY_SUM");
				holdSums[1] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"HOLDE_PL_SUM"));
				holdSums[2] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"HOLD_MARGIN_SUM"));
				holdSums[3] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"DELAY_FEE_SUM"));

			}

			// Same count of all REC descendants as in the other handlers.
			int count = ((Element) ((Element) rootElement.getElementsByTagName("REP").item(
					0)).getElementsByTagName("RESULTLIST").item(0))
					.getElementsByTagName("REC").getLength();
			tradeRows = new ArrayList();
			for(int i = 0; i < count; i++) {
				Element recElement = (Element) ((Element) ((Element) rootElement
						.getElementsByTagName("REP").item(0))
						.getElementsByTagName("RESULTLIST").item(0))
						.getElementsByTagName("REC").item(i);
				// 日期,品种,持仓号,持仓量,持仓价,参考价,清仓价,盈亏,保证金率,保证金,延期费,
				// 持仓时间,开仓记录,买卖
				ArrayList row = new ArrayList();

				String s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"CLEAR_DATE");
				row.add(FormatUtil.formatDate(s));

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"COMMODITY_NAME");
				row.add(s);

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"HOLD_NO");
				row.add(s);

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"HOLD_QTY");
				row.add(s);

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"HOLD_PRICE");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"OPEN_PRICE");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"CLEAR_PRICE");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"HOLD_PL");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"HOLD_MARGIN_RATE");
				// The margin rate is added as the raw server text, unlike the margin beside it,
				// which is formatted as an amount.
				row.add(s);

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"HOLD_MARGIN");
				row.add(FormatUtil.formatAmount(s));

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"DELAY_FEE");
				row.add(FormatUtil.formatAmount(s));
				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"HOLD_TIME");
				row.add(FormatUtil.formatTime(s));

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"OPEN_TRADE_NO");
				row.add(s);

				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"BS_FLAG");
				if("1".equals(s)) {
					s = "买入";
				} else {
					s = "卖出";
				}
				row.add(s);

				tradeRows.add(row);
			}

			// holdSums goes out as stored, so an opid other than 84 reuses the last totals.
			HoldPositionPanel.getInstance().appendRecords(opid, count,
					holdSums, tradeRows);
		}
	}

	public void requestHoldings(String sDate, String eDate, String from,
			int opid) {
		HashMap map = new HashMap();
		map.put("starttime", sDate);
		map.put("endtime", eDate);
		map.put("from", from);
		// holdform selects the holding report; the keys match the other requests.
		byte[] msg = ProtocolCodec
				.getInstance().buildPacket(
						map,
						"holdform");

		HttpSender.startDialogPost(Main.getInstance(), msg, opid);
	}

	/**
	 * 处理资金流水的返回数据
	 */
	public void handleCapitalFlowList(int opid, Element rootElement) {
		// Parses the fund flow reply into 7-column rows for CapitalFlowPage. The single total
		// AMOUNT_SUM goes into flowSums[0] only for opid 86, and the page receives the whole
		// flowSums array. This handler never writes its other two slots.
		if(null == rootElement) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3 * 1000).show();
			return;
		}
		Element respTypeElement = (Element) rootElement.getElementsByTagName(
				"REP").item(0);
		boolean flag = ProtocolCodec
						.getInstance()
						.checkResponse(respTypeElement,
								Main.getInstance());
		if(!flag) {
			return;
		}
		Element respToryTypeElement = (Element) respTypeElement
				.getElementsByTagName("RESULTLIST").item(0);
		if(respToryTypeElement == null) {
			fundRows = new ArrayList();
			// The empty result sends a single 0.00 total.
			CapitalFlowPage.getInstance()
					.onDataLoaded(opid, 0, new String[] {
						"0.00"
					}, fundRows);
		} else {
			if(opid == 86) {
				flowSums[0] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"AMOUNT_SUM"));
			}
			int count = ((Element) ((Element) rootElement.getElementsByTagName("REP").item(
					0)).getElementsByTagName("RESULTLIST").item(0))
					.getElementsByTagName("REC").getLength();
			fundRows = new ArrayList();
			for(int i = 0; i < count; i++) {
				Element recElement = (Element) ((Element) ((Element) rootElement
						.getElementsByTagName("REP").item(0))
						.getElementsByTagName("RESULTLIST").item(0))
						.getElementsByTagName("REC").item(i);
				// 发生日期,资金流向,发生金额,流水余额,凭证号,操作员编码,创建时间

				ArrayList row = new ArrayList();

				// 发生日期
				String s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"CLEAR_DATE");
				row.add(FormatUtil.formatDate(s));

				// 资金流向
				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"FUND_FLOW");
				// The flow direction is passed through as sent, without the code-to-label mapping
				// used for trade types.
				row.add(s);

				// 发生金额
				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"AMOUNT");
				row.add(FormatUtil.formatAmount(s));

				// 流水余额
				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"BALANCE");
				row.add(FormatUtil.formatAmount(s));

				// 凭证号
				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"VOUCHER_NO");
				row.add(s);

				// 操作员编码
				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"OPR_CODE");
				row.add(s);

				// 创建时间
				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"CREATE_TIME");
				// Creation time goes through formatTime, while the first column uses formatDate.
				row.add(FormatUtil.formatTime(s));

				fundRows.add(row);
			}

			// Sends the shared flowSums array and the freshly built fundRows.
			CapitalFlowPage.getInstance()
					.onDataLoaded(opid, count, flowSums, fundRows);
		}
	}

	// capitalflowform

	public void requestCapitalFlow(String sDate, String eDate, String from,
			int opid) {
		HashMap map = new HashMap();
		map.put("starttime", sDate);
		map.put("endtime", eDate);
		map.put("from", from);
		byte[] msg = ProtocolCodec
				.getInstance().buildPacket(
						map,
						"capitalflowform");

		HttpSender.startDialogPost(Main.getInstance(), msg, opid);
	}

	// 处理每日结算表的数据

	public void handleCapitalList(int opid, Element rootElement) {
		// Parses the daily settlement reply into rows for CapitalStatusPage. Six totals go into
		// capitalSums when opid is 88 or 881. Rows have 10 columns, or 11 when
		// NoticeManager.hasNewReportInterest is true, with interest placed between margin and
		// capital.
		if(null == rootElement) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3 * 1000).show();
			return;
		}
		Element respTypeElement = (Element) rootElement.getElementsByTagName(
				"REP").item(0);
		boolean flag = ProtocolCodec
						.getInstance()
						.checkResponse(respTypeElement,
								Main.getInstance());
		if(!flag) {
			return;
		}

		Element respToryTypeElement = (Element) respTypeElement
				.getElementsByTagName("RESULTLIST").item(0);
		// Six placeholder totals, matching the six capitalSums slots.
		if(respToryTypeElement == null) {
			fundRows = new ArrayList();
			CapitalStatusPage.getInstance().refreshRecords(opid, 0, new String[] {
					"0.00", "0.00", "0.00", "0.00", "0.00", "0.00"
			}, fundRows);
		} else {
			if(opid == 88
					|| opid == 881) {
				// FUNDIO_SUM:当天资金变动总和
				capitalSums[0] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"FUNDIO_SUM"));
				// CLOSEPL_SUM:平仓盈亏总和
				capitalSums[1] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"CLOSEPL_SUM"));
				// HOLDPL_SUM:持仓盈亏
				capitalSums[2] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"HOLDPL_SUM"));
				// TRADEFEE_SUM:手续费总和
				capitalSums[3] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"TRADEFEE_SUM"));

				// DELAYFEE_SUM:延期费总和
				capitalSums[4] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"DELAYFEE_SUM"));
				// MARGIN_SUM:保证金总和
				capitalSums[5] = FormatUtil
						.formatAmount(ProtocolCodec
								.getInstance()
								.getChildText(
										respTypeElement,
										"MARGIN_SUM"));

			}
			int count = ((Element) ((Element) rootElement.getElementsByTagName("REP").item(
					0)).getElementsByTagName("RESULTLIST").item(0))
					.getElementsByTagName("REC").getLength();
			fundRows = new ArrayList();
			for(int i = 0; i < count; i++) {
				Element recElement = (Element) ((Element) ((Element) rootElement
						.getElementsByTagName("REP").item(0))
						.getElementsByTagName("RESULTLIST").item(0))
						.getElementsByTagName("REC").item(i);
				ArrayList row = new ArrayList();
				// 日期
				String daily = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"CLEAR_DATE");
				row.add(FormatUtil.formatDate(daily));

				// 昨日资金
				String s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"LAST_CAPITAL");
				s = FormatUtil.formatAmount(s);
				row.add(s);

				// 资金变动
				s = ProtocolCodec.getInstance()
						.getOptionalValue(
								recElement,
								"FUNDIO");
				// FUNDIO is read with getOptionalValue instead of getChildText. An empty-string
				// result is shown as 0.00 rather than being passed to formatAmount.
				if("".equals(s)) {
					row.add("0.00");
				} else {
					row.add(FormatUtil.formatAmount(s));
				}
				// 平仓盈亏
				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"CLOSE_PL");
				row.add(FormatUtil.formatAmount(s));

				// 持仓盈亏
				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"HOLD_PL");
				row.add(FormatUtil.formatAmount(s));

				// 手续费
				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"TRADE_FEE");
				row.add(FormatUtil.formatAmount(s));

				// 延期费
				s = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"DELAY_FEE");
				row.add(FormatUtil.formatAmount(s));

				// 保证金
				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"MARGIN");
				row.add(FormatUtil.formatAmount(s));
				// 利息
				if(NoticeManager.hasNewReportInterest) {
					s = ProtocolCodec.getInstance()
							.getChildText(recElement,
									"INTEREST");
					row.add(FormatUtil.formatAmount(s));
				}
				// 资金(当前权益)
				s = ProtocolCodec.getInstance()
						.getChildText(recElement,
								"CAPITAL");
				row.add(FormatUtil.formatAmount(s));

				// 风险度
				String flag1 = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"STATUS");
				String riskRate = ProtocolCodec
						.getInstance().getChildText(recElement,
								"RISK_RATE");
				// Status F shows -- and leaves RISK_RATE unparsed.
				if("F".equals(flag1)) {
					row.add("--");
				} else {
					// A rate of 2 or more shows the fixed label; for example, RISK_RATE 2.5 gives
					// that label and no number.
					if(Double.valueOf(riskRate) >= 2) {
						row.add("安全");
					} else {
						// Below 2 the rate is shown as a percentage. RISK_RATE 0.75 gives percent
						// 75.0, formatAmount is applied to the text "75.0", and % is appended.
						double percent = 100 * Double.valueOf(riskRate);
						row.add(FormatUtil.formatAmount(percent + "") + "%");
					}
				}

				fundRows.add(row);
			}

			// Sends capitalSums as stored, so an opid other than 88 or 881 reuses the last six
			// totals.
			CapitalStatusPage.getInstance().refreshRecords(opid, count,
					capitalSums, fundRows);
		}
	}

	public void requestCapital(String sDate, String eDate, String from,
			int opid) {
		HashMap map = new HashMap();
		map.put("starttime", sDate);
		map.put("endtime", eDate);
		map.put("from", from);
		// Only this request sets reccnt, to 1000.
		map.put("reccnt", "1000");
		// Posts under the form name interestform.
		byte[] msg = ProtocolCodec
				.getInstance().buildPacket(
						map,
						"interestform");

		HttpSender.startDialogPost(Main.getInstance(), msg, opid);
	}

	/**
	 * Parses an interest reply into 7-column rows for InterestForm and totals the INTEREST field.
	 * The row list is a local, so nothing carries over between calls. The one total is computed
	 * here rather than read from the reply.
	 */
	public void handleBankInterestList(int opid, Element rootElement) {
		ArrayList bankInterestRows = new ArrayList();

		if(null == rootElement) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3 * 1000).show();
			return;
		}
		Element respTypeElement = (Element) rootElement.getElementsByTagName(
				"REP").item(0);
		boolean flag = ProtocolCodec
						.getInstance()
						.checkResponse(respTypeElement,
								Main.getInstance());
		if(!flag) {
			return;
		}

		Element respToryTypeElement = (Element) respTypeElement
				.getElementsByTagName("RESULTLIST").item(0);
		// No RESULTLIST: zero count, a 0.00 total and the empty list.
		if(respToryTypeElement == null) {
			InterestForm.getInstance().onDataLoaded(opid, 0, new String[] {
				"0.00"
			}, bankInterestRows);
		} else {

			int count = ((Element) ((Element) rootElement.getElementsByTagName("REP").item(
					0)).getElementsByTagName("RESULTLIST").item(0))
					.getElementsByTagName("REC").getLength();
			// Running total starting at zero. With no REC elements it stays 0.0, and the page gets
			// formatInterest applied to "0.0".
			double interestSum = 0;
			for(int i = 0; i < count; i++) {
				Element recElement = (Element) ((Element) ((Element) rootElement
						.getElementsByTagName("REP").item(0))
						.getElementsByTagName("RESULTLIST").item(0))
						.getElementsByTagName("REC").item(i);
				ArrayList bankInerest = new ArrayList();
				// 单据日期 兑付银行 兑付金额 计息资金 占用保证金 利率名称 利息
				// CLEAR_DATE BANK_NAME BANK_CAPITAL OCCUPY_MARGIN PRINCIPAL RATESCHEMENAME
				// INTEREST
				String str = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"CLEAR_DATE");
				bankInerest.add(FormatUtil.formatDate(str));

				str = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"BANK_NAME");
				bankInerest.add(str);

				str = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"BANK_CAPITAL");

				bankInerest.add(FormatUtil.formatAmount(str));

				str = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"OCCUPY_MARGIN");

				bankInerest.add(FormatUtil.formatAmount(str));

				str = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"PRINCIPAL");
				bankInerest.add(FormatUtil.formatAmount(str));

				str = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"RATESCHEMENAME");
				bankInerest.add(str);

				str = ProtocolCodec
								.getInstance()
								.getChildText(
										recElement,
										"INTEREST");
				// Interest uses formatInterest, not formatAmount, for both the cell and the total.
				bankInerest.add(FormatUtil.formatInterest(str));

				// INTEREST is read a second time and parsed as a double. With records 0.1 and 0.2,
				// addPrecise yields 0.3 where plain addition would give 0.30000000000000004.
				interestSum = addPrecise(interestSum, Double.valueOf(ProtocolCodec
															.getInstance()
															.getChildText(recElement,
																	"INTEREST")));
				bankInterestRows.add(bankInerest);
			}
			// The total becomes text through Double.toString before formatInterest; for example,
			// 0.3 becomes "0.3".
			InterestForm.getInstance().onDataLoaded(opid, count, new String[] {
				FormatUtil.formatInterest(Double.toString(interestSum))
			}, bankInterestRows);

		}

	}

	public void requestCapitalState(String sDate, String eDate, String from,
			int opid) {
		HashMap map = new HashMap();
		map.put("starttime", sDate);
		map.put("endtime", eDate);
		map.put("from", from);
		// capitalstateform with the same three keys as the other requests.
		byte[] msg = ProtocolCodec
				.getInstance().buildPacket(
						map,
						"capitalstateform");
		HttpSender.startDialogPost(Main.getInstance(), msg, opid);

	}

	/**
	 * Differs from requestCapitalState only in the form name capitalstateformv12.
	 */
	public void requestCapitalStateV12(String sDate, String eDate, String from, int opid) {
		HashMap map = new HashMap();
		map.put("starttime", sDate);
		map.put("endtime", eDate);
		map.put("from", from);
		byte[] msg = ProtocolCodec
				.getInstance().buildPacket(
						map,
						"capitalstateformv12");
		HttpSender.startDialogPost(Main.getInstance(), msg, opid);

	}
}
