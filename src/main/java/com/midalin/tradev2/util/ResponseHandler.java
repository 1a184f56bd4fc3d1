/*
 * Dispatches response messages on a Handler: each code in msg.what selects a manager method, and
 * msg.obj is cast to the payload that method expects, which is an XML Element for most codes, a
 * byte array for 10 to 12, 99 and 100, and a Context for -1. After routing, it closes HttpSender's
 * shared dialogs: the wait dialog only for code 6, and the progress dialog for every code outside
 * a fixed exclusion list. Codes with no case skip routing but still reach the dialog step. The
 * class uses Handler's default constructor, so messages run on the Looper of the thread that
 * created it.
 */
package com.midalin.tradev2.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.midalin.tradev2.Enter;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.RiskPromptManager;
import com.midalin.tradev2.control.LoginManager;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.publicinfo.NoticeManager;
import com.midalin.tradev2.control.capital.CapitalManager;
import com.midalin.tradev2.control.report.QueryReport;
import com.midalin.tradev2.control.trading.TradeRequestManager;

import org.w3c.dom.Element;

final class ResponseHandler extends Handler {
	
	public void handleMessage(Message msg) {
	    // Copy of msg.what, used by the second half of the progress-dialog test below.
	    int what = msg.what;
		
		switch (msg.what) {
		case -3:
			Enter.getInstance().handleVersion((Element) msg.obj);
			break;
		case -4: // 错误值
		    // Each dialog is checked for null and isShowing before dismiss, since either may never
		    // have been created or may already be closed.
		    if (HttpSender.waitDialog != null && HttpSender.waitDialog.isShowing()) {
		        HttpSender.waitDialog.dismiss();
			}
		    if (HttpSender.progressDialog != null && HttpSender.progressDialog.isShowing()) {
				HttpSender.progressDialog.dismiss();
			}

		    // The alert appears only while CommonUtils.alertEnabled is set; it cannot be
		    // cancelled, so the user must choose retry through LoginRetryClickListener or exit
		    // through ExitClickListener.
		    if (CommonUtils.alertEnabled) {
		        new AlertDialog.Builder(Main.getInstance())
                    .setTitle(R.string.midalin_v2_alert)
        		    .setMessage(R.string.midalin_v2_loginerro)
        		    .setPositiveButton(R.string.midalin_v2_confirm, new LoginRetryClickListener(this))
        		    .setNegativeButton(R.string.midalin_v2_cancel, new ExitClickListener(this))
        		    .setCancelable(false)
        		    .show();
		    }
			break;
		case -1:
			// For -1 the payload is the Context used to read the string resource and show the
			// alert, not an Element.
			Context context = (Context) msg.obj;
			if (CommonUtils.alertEnabled) {
				CommonUtils.showAlert(context, context.getResources().getString(R.string.midalin_v2_httpfail));
			}
			break;
        case -5:
            Enter.getInstance().handleMemStatus((Element) msg.obj);
            break;
		case 0:
		    LoginManager.getInstance().handleLoginResponse((Element) msg.obj);
			// Set only after handleLoginResponse returns; an exception there leaves dialogReady
			// unchanged.
			CommonUtils.dialogReady = true;    
			break;
		case 2:
			RiskPromptManager.getInstance().handleSignResult((Element) msg.obj);
			break;
		case 3:
			RiskPromptManager.getInstance().handleRefuseResult((Element) msg.obj);
			break;
		case 4:
			Main.getInstance().handleInvestRiskPromptInfo((Element) msg.obj);
			break;
		case 6:
			LoginManager.getInstance().onLoginSuccess((Element) msg.obj);
			break;
		case 10:
		case 11:
		case 12:
			// Codes 10 to 12 carry raw bytes rather than parsed XML; the code itself is passed on,
			// so one method serves all three.
			TradeRequestManager.getInstance().handleQuotePacket(msg.what, (byte[]) msg.obj);
			break;
		case 15:
		case 16:
		case 17:
		case 151:
		case 152:
		case 153:
		case 161:
		case 162:
		case 171:
		case 172:
			TradeRequestManager.getInstance().handleOrderResult(msg.what, (Element) msg.obj);
			break;
		case 18:
		case 183:
		case 184:
			TradeRequestManager.getInstance().handleStuffInfo(msg.what, (Element) msg.obj);
			break;
		case 19:
		case 20:
		case 21:
		case 200:
		case 2112:
			TradeRequestManager.getInstance().handleHoldResponse(msg.what, (Element) msg.obj);
			break;
		case 22:
		case 26:
		case 173:
		case 211:
		case 222:
		case 223:
		case 224:
		case 2111:
		case 2113:
			TradeRequestManager.getInstance().handleTradeResponse(msg.what, (Element) msg.obj);
			break;
		case 23:
			TradeRequestManager.getInstance().handleOrderFinish(msg.what, (Element) msg.obj);
			break;
		case 24:
		case 25:
			TradeRequestManager.getInstance().handleStopCancel(msg.what, (Element) msg.obj);
			break;
		case 30:
		case 50:
		case 301:
		case 302:
		case 503:
		case 505:
			TradeRequestManager.getInstance().handleEntrustList(msg.what, (Element) msg.obj);
			break;
		case 40:
		case 401:
		case 402:
			TradeRequestManager.getInstance().handleTradeRecords(msg.what, (Element) msg.obj);
			break;
		case 60:
		case 600:
		case 601:
		case 602:
			TradeRequestManager.getInstance().handleAccountSummary(msg.what, (Element) msg.obj);
			break;
		case 70:
			CapitalManager.getInstance().parseCapitalInfo(msg.what, (Element) msg.obj);
			break;
		case 71:
		case 77:
			CapitalManager.getInstance().parseCapitalFlow(msg.what, (Element) msg.obj);
			break;
		case 73:
			CapitalManager.getInstance().handleCapitalOperationResult(msg.what, (Element) msg.obj);
			break;
		case 75:
			CapitalManager.getInstance().handleBankBalance(msg.what, (Element) msg.obj);
			break;
		case 76:
		case 79:
			CapitalManager.getInstance().handleSetPasswordResult(msg.what, (Element) msg.obj);
			break;
		case 78:
			CapitalManager.getInstance().parseBankAccounts(msg.what, (Element) msg.obj);
			break;
		case 80:
		case 81:
			QueryReport.getInstance().handleTradeList(msg.what, (Element) msg.obj);
			break;
		case 82:
		case 83:
			QueryReport.getInstance().handleDealList(msg.what, (Element) msg.obj);
			break;
		case 84:
		case 85:
			QueryReport.getInstance().handleHoldList(msg.what, (Element) msg.obj);
			break;
		case 86:
		case 87:
			QueryReport.getInstance().handleCapitalFlowList(msg.what, (Element) msg.obj);
			break;
		case 88:
		case 89:
		case 881:
		case 882:
			QueryReport.getInstance().handleCapitalList(msg.what, (Element) msg.obj);
			break;
		case 90:
		case 91:
			CapitalManager.getInstance().handleUpdatePasswordResult(msg.what, (Element) msg.obj);
			break;
		case 99:
		case 100:
			// Codes 99 and 100 also carry bytes, and both are excluded from the progress-dialog
			// dismissal below.
			TradePushHandler.getInstance().onResponse(msg.what, (byte[]) msg.obj);
			break;
		case 101:
		case 1011:
			NoticeManager.getInstance().loadNotices(msg.what, (Element) msg.obj);
			break;
		case 102:
			NoticeManager.getInstance().loadNoticeDetail(msg.what, (Element) msg.obj);
			break;
		case 103:
			// Codes 103 to 107 call static methods of the NoticeManager in the notice package, not
			// the imported publicinfo NoticeManager used for 101, 1011 and 102; 106 and 107 read
			// no payload.
			com.midalin.tradev2.notice.NoticeManager.onNoticeVersionResponse((Element) msg.obj);
			break;
		case 104:
			com.midalin.tradev2.notice.NoticeManager.onReportVersionResponse((Element) msg.obj);
			break;
		case 105:
			com.midalin.tradev2.notice.NoticeManager.onNoticeInfoResponse((Element) msg.obj);
			break;
		case 106:
			com.midalin.tradev2.notice.NoticeManager.showNoticePage();
			break;
		case 107:
			com.midalin.tradev2.notice.NoticeManager.showReportPage();
			break;
		case 201:
			TradeRequestManager.getInstance().handleOrderCommit(msg.what, (Element) msg.obj);
			break;
		case 504:
			TradeRequestManager.getInstance().handleOperationSuccess(msg.what, (Element) msg.obj);
			break;
		case 701:
		case 7001:
			// These LoginManager handlers take Main's instance as their context, along with the
			// code and the element.
			LoginManager.getInstance().handleContractMonths(Main.getInstance(), msg.what, (Element) msg.obj);
			break;
		case 703:
		case 7003:
		case 7031:
			LoginManager.getInstance().handleNameMap(Main.getInstance(), msg.what, (Element) msg.obj);
			break;
		case 810:
		case 811:
			QueryReport.getInstance().handleBankInterestList(msg.what, (Element) msg.obj);
			break;
		}
		// The wait dialog is closed here only for code 6, after onLoginSuccess has already run in
		// the switch.
		if (msg.what == 6 && HttpSender.waitDialog != null && 
				HttpSender.waitDialog.isShowing()) {
			HttpSender.waitDialog.dismiss();
		}
		// the progress dialog stays open for the messages listed here
		if (msg.what != 12 && msg.what != 99 && msg.what != 100 &&
		        msg.what != -3 && msg.what != 7 && msg.what != -5 && 
		        what != 222 && what != 224 && what != 2111 && what != 184 && 
		        what != 211 && what != 10001 && what != 10002 && 
		        HttpSender.progressDialog != null && HttpSender.progressDialog.isShowing()) {
			// Codes 7, 10001 and 10002 are in the exclusion list but have no case in the switch,
			// so they are neither routed nor close the progress dialog; any other code not listed
			// closes it, whether or not a case handled it.
			HttpSender.progressDialog.dismiss();
		}
	}
}
