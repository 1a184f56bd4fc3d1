/*
 * Builds request packets for capital operations, posts them through HttpSender with a
 * caller-chosen what code, and parses XML replies into public lists that pages read. The
 * operations are market capital, flow query, bank info, deposit or withdrawal, bank balance and
 * password changes. Every response handler shows a toast on a null node and stops if the REP
 * element fails checkResponse. Two kinds of state span calls on the singleton. isDeposit, set when
 * an operation is submitted, decides the message shown when its result arrives. The flow
 * accumulators are reset only when what is 71 and grow on later calls.
 */
package com.midalin.tradev2.control.capital;

import android.app.AlertDialog;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.notice.MoreNavigator;
import com.midalin.tradev2.ui.capital.CapitalQueryPage;
import com.midalin.tradev2.ui.capital.RemainderQueryPage;
import com.midalin.tradev2.ui.capital.UpdatePasswordPage;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.ProtocolCodec;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

public class CapitalManager {
	/**
	 * Created on the first getInstance call with no locking; all callers share it.
	 */
	private static CapitalManager instance;
	/**
	 * Five firm-wide values from the first REC, in the same order as the first five entries of
	 * labels.
	 */
	public ArrayList accountInfo;
	/**
	 * Eight strings per bank REC after the first, so bankInfoList index k pairs with labels index
	 * k+5; the first bank's account at index 1 matches labels[6] "银行账号:".
	 */
	public ArrayList bankInfoList;
	public ArrayList labels;
	
	// 流水记录及对应摘要信息
	public ArrayList allRecords;
	public String[] summaryTexts;
	public String totalOut;
	public String totalIn;
	public ArrayList recordList;
	/**
	 * Count of REC elements in the latest response, including any whose MID was skipped as a
	 * duplicate.
	 */
	public int recordCount;
	/**
	 * Successful deposits and withdrawals counted across every page since the last reset with what
	 * 71.
	 */
	public int depositCount = 0;
	public int withdrawCount = 0;
	/**
	 * MIDs already turned into rows, so a record repeated on a later page is not added twice.
	 */
	private ArrayList processedIds = new ArrayList();
	
	// 出入金操作
	public ArrayList bankNames;
	/**
	 * These lists are parallel: index i in each one describes the i-th REC of the last
	 * parseBankAccounts reply.
	 */
	public ArrayList bankIds;
	public ArrayList outPendingAmounts;
	public ArrayList inPendingAmounts;
	public ArrayList bankBalances;
	public ArrayList periods;
	/**
	 * Set only when the submitted type is "I" or "O"; any other type leaves the previous value in
	 * place.
	 */
	boolean isDeposit;
	
	private CapitalManager() {
	}
	
	public static CapitalManager getInstance() {
		if (instance == null) {
			instance = new CapitalManager();
		}
		return instance;
	}

	/**
	 * Sends an empty parameter map; MenuItemClickListener calls this with what 70.
	 */
	public void fetchMarketCapital(int what) {
		HashMap result = new HashMap();
		byte[] packet = ProtocolCodec.getInstance().buildPacket(result
				, "marketcapital");
		HttpSender.startDialogPost(Main.getInstance(), packet, what);
	}

	/**
	 * Rebuilds labels and bankInfoList from scratch on each successful reply, treating REC 0 as
	 * the firm summary and every later REC as one bank.
	 */
	public void parseCapitalInfo(int what, Element node) {
		if (node == null) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
			return;
		}
		Element infoList = (Element) node.getElementsByTagName("REP").item(0);
		if (!ProtocolCodec.getInstance().checkResponse(infoList, Main.getInstance()))
			return;
		
		infoList = (Element) infoList.getElementsByTagName("RESULTLIST").item(0);
		int length = infoList.getElementsByTagName("REC").getLength();
		
		bankInfoList = new ArrayList();
		labels = new ArrayList();
		for (int i = 0; i < length; i++) {
			node = (Element) infoList.getElementsByTagName("REC").item(i);
			// labels receives its five summary captions only here, so a reply with no REC leaves
			// labels empty and accountInfo from the previous call.
			if (i == 0) {
				labels.add("交易账号:");
				labels.add("期初权益:");
				labels.add("当日出入金:");
				labels.add("当前可出金额:");
				labels.add("可用保证金:");
				
				// 市场资金总信息
				accountInfo = new ArrayList();
				accountInfo.add(ProtocolCodec.getInstance().getChildText(node, "FIRMID"));
				accountInfo.add(ProtocolCodec.getInstance().getChildText(node, "EQ"));
				accountInfo.add(ProtocolCodec.getInstance().getChildText(node, "IOF"));
				accountInfo.add(ProtocolCodec.getInstance().getChildText(node, "COM"));
				accountInfo.add(ProtocolCodec.getInstance().getChildText(node, "UF"));
			} else {
				node = (Element) infoList.getElementsByTagName("REC").item(i);
				
				// 每一家银行的信息
				bankInfoList.add(ProtocolCodec.getInstance().getChildText(node, "BANK_NAME"));//0 空格
				// Each bank block in labels starts with the marker "change" rather than a caption,
				// keeping labels the same length as bankInfoList.
				labels.add("change");
				
				bankInfoList.add(ProtocolCodec.getInstance().getChildText(node, "BANK_ACCOUNT"));//1 银行账号
				labels.add("银行账号:");
				
				bankInfoList.add(ProtocolCodec.getInstance().getChildText(node, "BANK_NAME"));//2 银行
				labels.add("银行:");
				
				// AP "V" and "M" get their own captions; any other value, including an empty one,
				// is shown as 次账户.
				String text = ProtocolCodec.getInstance().getChildText(node, "AP");
				if ("V".equals(text)) {
					text = "虚拟账户";
				} else if ("M".equals(text)) {
					text = "主账户";
				} else {
					text = "次账户";
				}
				bankInfoList.add(text);//3 账户属性
				labels.add("账户属性:");
				
				text = ProtocolCodec.getInstance().getChildText(node, "EQ");
				bankInfoList.add(text);//4 期初权益
				labels.add("期初权益:");
				
				text = ProtocolCodec.getInstance().getChildText(node, "IOF");
				bankInfoList.add(text);//5 当日出入金
				labels.add("当日出入金:");
				
				text = ProtocolCodec.getInstance().getChildText(node, "COM");
				bankInfoList.add(text);//6 当前最大可出金额
				labels.add("当前最大可出金额:");
				
				text = ProtocolCodec.getInstance().getChildText(node, "FIF");
				bankInfoList.add(text);//7 在途资金
				labels.add("在途资金:");
			}
		}
		// Navigation happens only after both lists are built, and never on the failure returns
		// above.
		MoreNavigator.getInstance().navigate(what, true);
	}
	
	/**
	 * args must hold at least three elements: start time, end time and the starting record number.
	 */
	public void queryCapitalFlow(final String[] args, int what) {
		// 周期参数
		HashMap map = new HashMap();
		map.put("st", args[0]);
		map.put("et", args[1]);
		map.put("startno", args[2]);
		byte[] packet = ProtocolCodec.getInstance().buildPacket(map, "capitalquery");
		HttpSender.startDialogPost(Main.getInstance(), packet, what);
	}
	
	public void queryBankInfo(int what) {
		HashMap map = new HashMap();
		byte[] packet = ProtocolCodec.getInstance().buildPacket(map, "bankinfo");
		HttpSender.startDialogPost(Main.getInstance(), packet, what);
	}
	
	/**
	 * Appends one page of flow records to allRecords and refreshes the totals before handing the
	 * whole list to CapitalQueryPage.
	 */
	public void parseCapitalFlow(int what, Element node) {
		if (node == null) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
			return;
		} 
		
		Element elem = (Element) node.getElementsByTagName("REP").item(0);
		if (!ProtocolCodec.getInstance().checkResponse(elem, Main.getInstance()))
			return;
		
		// What 71 starts a new query. allRecords must already have been created by such a call
		// before any other what value reaches addAll below.
		if (what == 71) {
			processedIds = new ArrayList();
			allRecords = new ArrayList();
			depositCount = 0;
			withdrawCount = 0;
		}
		
		// 摘要信息
		Element sumList = (Element) elem.getElementsByTagName("TTLREC").item(0);
		Element recList = (Element) elem.getElementsByTagName("RESULTLIST").item(0);
		recordCount = recList.getElementsByTagName("REC").getLength();
		totalIn = ProtocolCodec.getInstance().getChildText(elem, "IMS");
		totalOut = ProtocolCodec.getInstance().getChildText(elem, "OMS");
		summaryTexts = new String[2];
		
		// 列表信息		
		recordList = new ArrayList();
		for (int i = 0; i < recordCount; i++) {
			
			while (!elem.getNodeName().equals("REP")) {
				elem = (Element) elem.getParentNode();
			}
			
			Element record = (Element) ((Element) elem.getElementsByTagName("RESULTLIST").item(0))
					.getElementsByTagName("REC").item(i);
			ArrayList currentRecord = new ArrayList();
			String mid = ProtocolCodec.getInstance().getChildText(record, "MID");
			// A repeated MID produces no row and is not counted, although recordCount still
			// includes it.
			if (!processedIds.contains(mid)) {
				processedIds.add(mid);

				// ID
				currentRecord.add(mid);
				
				// TIME
				currentRecord.add(ProtocolCodec.getInstance().getChildText(record, "TD"));

				// BANK_NAME
				currentRecord.add(ProtocolCodec.getInstance().getChildText(record, "BANK_NAME"));

				// 流水类别
				String type = ProtocolCodec.getInstance().getChildText(record, "TT");
				// AMOUNT
				String amount = ProtocolCodec.getInstance().getChildText(record, "AM");
				// Commas are stripped before parsing, so "1,234.50" becomes 1234.5. An AM that is
				// not numeric throws NumberFormatException and ends the parse.
				double dAmount = Double.valueOf(amount.replace(",", ""));
				// 流水状态
				String status = ProtocolCodec.getInstance().getChildText(record, "TS");
				// 备注
				String memo = ProtocolCodec.getInstance().getChildText(record, "REM");
	
				// Only a status exactly equal to "成功" increments a counter. A type other than "I"
				// or "O" gives an empty label and counts nowhere.
				if ("I".equals(type)) {
					type = "入金";
					if ("成功".equals(status))
						depositCount++;
				} else if ("O".equals(type)){
					type = "出金";
					if ("成功".equals(status))
						withdrawCount++;
				} else 
					type = "";
				// Each row holds seven items: MID, TD, BANK_NAME, type label, amount as received,
				// status and memo.
				currentRecord.add(type);
				currentRecord.add(amount);
				currentRecord.add(status);
				currentRecord.add(memo);
	
				recordList.add(currentRecord);
			}
		}
		
		// Counts are cumulative while the totals come from the latest reply; 2 withdrawals with
		// OMS "500.00" give "2笔; 共计 500.00元".
		summaryTexts[0] = withdrawCount + "笔; 共计 " + totalOut + "元";
		summaryTexts[1] = depositCount + "笔; 共计 " + totalIn + "元";
		allRecords.addAll(recordList);
		
		CapitalQueryPage page = CapitalQueryPage.getInstance();
		page.showRecords(what, allRecords);
	}
	
	// 出入金操作
	public void submitCapitalOperation(final String[] args, int what) {
		// args must hold type, bank id, amount and password in that order. isDeposit is recorded
		// here so that handleCapitalOperationResult can pick its message.
		HashMap map = new HashMap();
		map.put("type", args[0]);
		if ("I".equals(args[0]))
			isDeposit = true;
		else if ("O".equals(args[0]))
			isDeposit = false;
		map.put("bankid", args[1]);
		map.put("amount", args[2]);
		map.put("pw", args[3]);
		byte[] packet = ProtocolCodec.getInstance().buildPacket(map, "capitaloprite");
		HttpSender.startDialogPost(Main.getInstance(), packet, what);
	}
	
	/**
	 * Refills the six parallel bank lists, and only for what 78 also opens screen 14 and updates
	 * CapitalMenu's flags.
	 */
	public void parseBankAccounts(int what, Element node) {
		if (node == null) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
			return;
		}
		Element elem = (Element) node.getElementsByTagName("REP").item(0);
		if (!ProtocolCodec.getInstance().checkResponse(elem, Main.getInstance()))
			return;
		//是否设定了资金密码//
		String password_flag = ((Element) elem.getElementsByTagName("FUNDS_PWD").item(0)).
		getFirstChild().getNodeValue();
		
		// recordCount here is a local variable and leaves the field of the same name untouched.
		Element recList = (Element) elem.getElementsByTagName("RESULTLIST").item(0);
		int recordCount = recList.getElementsByTagName("REC").getLength();
		
		bankNames = new ArrayList();
		bankIds = new ArrayList();
		outPendingAmounts = new ArrayList();
		inPendingAmounts = new ArrayList();
		bankBalances = new ArrayList();
		periods = new ArrayList();
		
		for (int i = 0; i < recordCount; i++) {
			
			while (!recList.getNodeName().equals("REP")) {
				recList = (Element) recList.getParentNode();
			}
			
			Element record = (Element) ((Element) recList.getElementsByTagName("RESULTLIST").item(0))
					.getElementsByTagName("REC").item(i);
			// BANK_ID
			bankIds.add(ProtocolCodec.getInstance().getChildText(record, "BANK_ID"));
			// BANK_NAME
			bankNames.add(ProtocolCodec.getInstance().getChildText(record, "BANK_NAME"));
			
			String out = ProtocolCodec.getInstance().getChildText(record, "OPI");
			String in = ProtocolCodec.getInstance().getChildText(record, "IPI");
			// The balance is read with getChildValue, whereas every other field uses getChildText.
			String balance = ProtocolCodec.getInstance().getChildValue(record, "BBI");
			// ST "09:00" and ET "16:00" give the period "09:00--16:00".
			String period = ProtocolCodec.getInstance().getChildText(record, "ST")
					+ "--" + ProtocolCodec.getInstance().getChildText(record, "ET");
			periods.add(period);
			
			outPendingAmounts.add(out);
			inPendingAmounts.add(in);
			bankBalances.add(balance);
		}
		//资金查询显示//
		if (what == 78) {
			// 进入下一界面
			MoreNavigator.getInstance().navigate(14, true);
			// The bank-account flag follows whether any REC was returned; MenuItemClickListener
			// reads it to allow positions 1 and 3.
			if(bankIds.size() == 0){
				CapitalMenu.getInstance().setHasBankAccount(false);
			}else{
				CapitalMenu.getInstance().setHasBankAccount(true);
			}
			 
			// "Y" stores false and "N" stores true; any other value leaves the flag unchanged.
			// MenuItemClickListener opens screen 18 when the flag is true and screen 19 otherwise.
			if("Y".equals(password_flag)){
				CapitalMenu.getInstance().setHasFundsPassword(false);
			}else if ("N".equals(password_flag)){
				CapitalMenu.getInstance().setHasFundsPassword(true);
				
			}
			
		}
		}
		
	
	/**
	 * args must hold the bank id and the password.
	 */
	public void queryBankRemainCapital(final String[] args, int what) {
		HashMap map = new HashMap();
		map.put("bankid", args[0]);
		map.put("pw", args[1]);
		byte[] packet = ProtocolCodec.getInstance().buildPacket(map, "bankremaincaiptal");
		HttpSender.startDialogPost(Main.getInstance(), packet, what);
	}

	/**
	 * Only the null-node path sets CommonUtils.dialogReady; a failed checkResponse returns without
	 * touching it.
	 */
	public void handleCapitalOperationResult(int what, Element node) {
		if (node == null) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
			CommonUtils.dialogReady = true;
			return;
		}
		Element elem = (Element) node.getElementsByTagName("REP").item(0);
		if (!ProtocolCodec.getInstance().checkResponse(elem, Main.getInstance()))
			return;
		// The message depends on the type of the most recent submitCapitalOperation call, so that
		// call must come before this result.
		if (isDeposit)
			CommonUtils.showAlert(Main.getInstance(), "入金成功");
		else 
			CommonUtils.showAlert(Main.getInstance(), "出金成功");
	
	}
	
	public void updateCapitalPassword(final String[] args, int what) {
		HashMap map = new HashMap();
		map.put("opwd", args[0]);
		map.put("npwd", args[1]);
		byte[] packet = ProtocolCodec.getInstance().buildPacket(map, "updatecapitalpassworld");
		HttpSender.startDialogPost(Main.getInstance(), packet, what);
	}

	/**
	 * A failed check hides the remainder display; success shows "银行余额: " followed by BANK_FUNDS.
	 */
	public void handleBankBalance(int what, Element node) {
		if (node == null) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
			return;
		}
		Element elem = (Element) node.getElementsByTagName("REP").item(0);
		if (!ProtocolCodec.getInstance().checkResponse(elem, Main.getInstance())) {
			RemainderQueryPage.getInstance().hideRemain();
			return;
		}
		String record = "银行余额: "
			+ ProtocolCodec.getInstance().getChildText(elem, "BANK_FUNDS");
		RemainderQueryPage.getInstance().showRemain(record);
	}

	/**
	 * args must hold the password type, the old password and the new one.
	 */
	public void updateAppPassword(final String[] args, int what) {
		HashMap map = new HashMap();
		map.put("pwd_type", args[0]);
		map.put("oldpwd", args[1]);
		map.put("newpwd", args[2]);
		byte[] packet = ProtocolCodec.getInstance().buildPacket(map, "updateapppwd");
		HttpSender.startDialogPost(Main.getInstance(), packet, what);
	}

	/**
	 * For what 76 the inputs are cleared whether or not the change succeeded, but the alert
	 * appears only on success.
	 */
	public void handleSetPasswordResult(int what, Element node) {
		if (node == null) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
			return;
		}
		Element elem = (Element) node.getElementsByTagName("REP").item(0);
		if (!ProtocolCodec.getInstance().checkResponse(elem, Main.getInstance())) {
			if (what == 76)
				UpdatePasswordPage.getInstance().clearInputs();
		}else{
		if (what == 76) {
			CommonUtils.showAlert(Main.getInstance(), "密码修改成功");
			UpdatePasswordPage.getInstance().clearInputs();
		} else if(what == 79) {
			// Storing false matches the "Y" mapping in parseBankAccounts. The dialog cannot be
			// cancelled, so it closes only through PasswordConfirmListener.
			CapitalMenu.getInstance().setHasFundsPassword(false);
			new AlertDialog.Builder(Main.getInstance())
			.setTitle(R.string.midalin_v2_alert)
			.setMessage("密码设置成功")
			.setPositiveButton(R.string.midalin_v2_confirm
					, new PasswordConfirmListener(this))
			.setCancelable(false)
			.show();
			}
		}
	}

	/**
	 * What 90 only alerts. What 91 also finishes Main after the toast, and any other what does
	 * nothing.
	 */
	public void handleUpdatePasswordResult(int what, Element node) {
		if (node == null) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", 3000).show();
			return;
		}
		Element elem = (Element) node.getElementsByTagName("REP").item(0);
		if (!ProtocolCodec.getInstance().checkResponse(elem, Main.getInstance()))
			return;
		
		if (what == 90)
			CommonUtils.showAlert(Main.getInstance(), "密码修改成功");
		else if (what == 91) {
			Toast.makeText(Main.getInstance(), "密码修改成功  请重新登录", 3000).show();
			Main.getInstance().finish();
		}
	}
}
