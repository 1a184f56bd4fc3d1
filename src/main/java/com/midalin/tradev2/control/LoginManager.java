/*
 * Runs the login exchange and the setup after it as a lazily created singleton.
 * handleLoginResponse takes the server's login reply and installs the header key, encryption flag,
 * AES key and session id, records last-login details, then hands control to Enter. onLoginSuccess
 * stores the client key, starts push polling with id 99 and the PollingThread, and shows Main.
 * handleContractMonths and handleNameMap form a chain through the static fields: months are parsed
 * into contractMonths and monthCount, firm info is requested, and the name map is accepted only
 * when its record count matches monthCount or the id is 7031. logout stops the pollers and closes
 * Main.
 */
package com.midalin.tradev2.control;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.midalin.tradev2.Enter;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.cache.LoadingManager;
import com.midalin.tradev2.control.trading.PollingThread;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.account.AccountView;
import com.midalin.tradev2.model.ItemInfo;
import com.midalin.tradev2.ui.order.AccountInfo;
import com.midalin.tradev2.util.AesCipher;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HexDigest;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.ProtocolCodec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LoginManager {
	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static LoginManager instance;
	/**
	 * Empty until a successful onLoginSuccess copies E_M_ID into it.
	 */
	private String clientKey;
	private String lastModule;
	private String lastIp;
	private String lastLoginTime;
	public static int stateCode = 0;
	/**
	 * Rebuilt on every non-null months response and holds only records whose F7XS text is "1".
	 */
	public static ArrayList contractMonths;
	/**
	 * Maps each record's DM text to its NR text; replaced before the response check, so a failed
	 * check leaves it empty.
	 */
	public static HashMap nameMap;
	/**
	 * Counts every REC in the last months response, including those filtered out of
	 * contractMonths.
	 */
	public static int monthCount;

	public LoginManager() {
		this.clientKey = "";
	}

	public static LoginManager getInstance() {
		if (LoginManager.instance == null) {
			LoginManager.instance = new LoginManager();
		}
		return LoginManager.instance;
	}

	/**
	 * Posts an empty-parameter packet with action ae_commodity_info through a dialog post, passing
	 * id on to HttpSender.
	 */
	public static void requestCommodityInfo(final Context context, int id) {
		HashMap params = new HashMap();
		HttpSender.startDialogPost(context, ProtocolCodec.getInstance()
				.buildPacket(params, "ae_commodity_info"), id);
	}

	/**
	 * handleNameMap calls this with id 701 when the name count disagrees with monthCount, which
	 * restarts the months-then-names chain.
	 */
	public void requestClientFirmDetail(final Context context, int id) {
		HashMap params = new HashMap();
		HttpSender.startDialogPost(context, ProtocolCodec.getInstance()
				.buildPacket(params, "clent_firm_detail"), id);
	}

	/**
	 * The error dialog is built up front but shown only when body is null or the response check
	 * fails; it always uses Main rather than the passed context.
	 */
	public void handleContractMonths(final Context context, int id,
			final Element body) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(Main.getInstance());
		dialog.setTitle(R.string.midalin_v2_alert);
		dialog.setMessage(R.string.midalin_v2_loginerro);
		dialog.setPositiveButton(R.string.midalin_v2_confirm, new LoginConfirmClickListener(this));
		dialog.setNegativeButton(R.string.midalin_v2_cancel, new ContractCancelClickListener(this));

		if (body == null) {
			dialog.show();
		} else {
			// Replaced before the check, so a failed check leaves an empty list.
			contractMonths = new ArrayList();
			Element rep = (Element) body.getElementsByTagName("REP").item(0);
			if (ProtocolCodec.getInstance().checkResponseWithAction(rep,
					Main.getInstance(), id)) {
				Element resultList = (Element) rep.getElementsByTagName(
						"RESULTLIST").item(0);
				NodeList recList = resultList.getElementsByTagName("REC");

				// Example: five REC elements, three with F7XS "1", give monthCount 5 and three
				// items in contractMonths.
				monthCount = recList.getLength();
				for (int index = 0; index < monthCount; ++index) {
					Element rec = (Element) recList.item(index);

					ItemInfo item = new ItemInfo();
					item.setCode(ProtocolCodec.getInstance().getChildText(rec,
							"YM"));
					item
							.setName(ProtocolCodec.getInstance().getChildText(
									rec, "ZM"));
					item.setMarket(ProtocolCodec.getInstance().getChildText(
							rec, "F7XS"));

					if (item.getMarket().equals("1")) {
						contractMonths.add(item);
					}
				}

				// These ids choose the follow-up firm-info request; 7031 and 7003 are the ids
				// handleNameMap branches on.
				if (id == 701) {
					(TradeRequestManager.getInstance()).requestFirmInfo(
							Main.getInstance(), 7031);
				}

				if (id == 7001) {
					(TradeRequestManager.getInstance()).requestFirmInfo(
							context, 7003);
				}
			} else {
				dialog.show();
			}
		}
	}

	/**
	 * Only a retcode of "0" counts as success; any other value at most shows the alert.
	 */
	public void onLoginSuccess(final Element body) {
		Element rep = (Element) body.getElementsByTagName("REP").item(0);
		String retCode = rep.getAttribute("retcode");

		if (retCode.equals("0")) {
			Element resultList = (Element) rep
					.getElementsByTagName("RESULTLIST").item(0);
			Element rec = (Element) resultList.getElementsByTagName("REC")
					.item(0);
			this.clientKey = ProtocolCodec.getInstance().getChildText(rec,
					"E_M_ID");
			AccountInfo.getInstance().loadAccountInfo();

			(TradePushHandler.getInstance()).sendRequest(99);

			// Creates the polling thread when none exists; an existing one has start called only
			// when isRunning returns true.
			if (PollingThread.getInstance() == null) {
				new PollingThread();
			} else if (PollingThread.getInstance().isRunning()) {
				PollingThread.getInstance().start();
			}

			Main.getInstance().isSucesslLogin = true;
			Main.getInstance().show();

		} else {
			// The alert appears only when CommonUtils.alertEnabled is set, and
			// setCancelable(false) makes the user pick a button.
			if (CommonUtils.alertEnabled) {
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						Main.getInstance()).setTitle(R.string.midalin_v2_alert).setMessage(
						R.string.midalin_v2_loginerro).setPositiveButton(R.string.midalin_v2_confirm,
						new LoginRetryClickListener(
								this)).setNegativeButton(
						R.string.midalin_v2_cancel,
						new LoginCancelClickListener(this));
				alertDialog.setCancelable(false).show();
			}
		}
	}

	/**
	 * Sends an empty firmquery packet through a wait thread with id 6; handleNameMap calls it
	 * after a 7031 response.
	 */
	public void requestFirmQuery() {
		HttpSender.startWaitThread(Main.getInstance(),
				ProtocolCodec.getInstance().buildPacket(new HashMap(),
						"firmquery"), 6);
	}

	public void handleNameMap(final Context context, int id,
			final Element body) {
		if (body == null) {
			Toast.makeText(Main.getInstance(), "服务器返回数据失败", Toast.LENGTH_SHORT).show();
		} else {
			nameMap = new HashMap();

			Element rep = (Element) body.getElementsByTagName("REP").item(0);
			if (ProtocolCodec.getInstance().checkResponseWithAction(rep,
					context, id)) {
				Element resultList = (Element) rep.getElementsByTagName(
						"RESULTLIST").item(0);
				NodeList recList = resultList.getElementsByTagName("REC");

				// Id 7031 accepts any count; other ids need an exact match. Example: monthCount 5
				// and four records with id 7003 skip the map and request client firm detail with
				// 701, whose months response then asks for firm info with 7031.
				if (recList.getLength() == monthCount || id == 7031) {
					for (int index = 0; index < recList.getLength(); ++index) {
						Element rec = (Element) recList.item(index);
						String code = ProtocolCodec.getInstance().getChildText(
								rec, "DM");
						String name = ProtocolCodec.getInstance().getChildText(
								rec, "NR");
						nameMap.put(code, name);
					}

					if (id == 703) {
						AccountView.getInstance().show(60, true);
					}

					if (id == 7003) {
						AccountInfo.getInstance().refreshValues();
					}

					if (id == 7031) {
						AccountInfo.getInstance().updateRiskFields();
						LoginManager.getInstance().requestFirmQuery();
					}

				} else {
					// The mismatch restarts the chain rather than using a partial map.
					this.requestClientFirmDetail(Main.getInstance(), 701);
				}

			} else {
				Toast.makeText(Main.getInstance(), "服务器返回数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Proceeds only when showResponseError returns true for the REP element.
	 */
	public void handleLoginResponse(final Element body) {
		Element rep = (Element) body.getElementsByTagName("REP").item(0);

		if (ProtocolCodec.getInstance().showResponseError(rep,
				Enter.getInstance())) {
			try {
				// The UTF-8 bytes of SRV_KEY become the protocol header.
				ProtocolCodec.getInstance().setHeader(
						ProtocolCodec.getInstance().getChildText(rep, "SRV_KEY")
								.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
			// Encryption is on only when IS_ENCRYPT is exactly "1".
			ProtocolCodec
					.getInstance()
					.setEncrypted(
							ProtocolCodec.getInstance()
									.getChildText(rep, "IS_ENCRYPT").equals(
											"1"));

			try {
				// CLT_KEY is hex text, decrypted with Enter's key; any exception in this block is
				// only printed and the login continues.
				byte[] clientKeyData = HexDigest.hexToBytes(ProtocolCodec.getInstance()
						.getChildText(rep, "CLT_KEY"));
				byte[] decrypted = AesCipher.decrypt(clientKeyData,
						Enter.getInstance().getKey());

				// The plaintext is little-endian: a short length and the AES key bytes, then a
				// short length and the session id bytes.
				ByteBuffer buffer = ByteBuffer.wrap(decrypted);
				buffer.order(ByteOrder.LITTLE_ENDIAN);

				// Example: lengths 16 and 8 consume 2 + 16 + 2 + 8 = 28 bytes.
				byte[] keyBytes = new byte[buffer.getShort()];
				buffer.get(keyBytes);
				ProtocolCodec.getInstance().setAesKey(keyBytes);
				byte[] sidBytes = new byte[buffer.getShort()];
				buffer.get(sidBytes);
				SessionInfo.setSid(new String(sidBytes, "UTF-8"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.lastIp = ProtocolCodec.getInstance()
							.getChildValueOrFirstLogin(rep, "LAST_IP");

			// Apart from the first-login marker, LAST_TIME must parse as a long; otherwise
			// NumberFormatException leaves this method, since no try surrounds it.
			if (ProtocolCodec.getInstance().getChildValueOrFirstLogin(rep,
					"LAST_TIME").equals("首次登录")) {
				this.lastLoginTime = "首次登录";
			} else {
				this.lastLoginTime = (ProtocolCodec
						.getInstance().formatTime(Long.parseLong(
								ProtocolCodec.getInstance()
										.getChildValueOrFirstLogin(rep,
												"LAST_TIME"))));
			}
			String moduleCode = ProtocolCodec.getInstance()
					.getChildValueOrFirstLogin(rep, "LAST_MODULE");
			// "P" maps to the PC label, "M" to the mobile label, and anything else to the
			// first-login text.
			if (moduleCode.equals("P")) {
				this.lastModule = "PC端";
			} else if (moduleCode.equals("M")) {
				this.lastModule = "手机端";
			} else {
				this.lastModule = "首次登录";
			}

			String status = ProtocolCodec.getInstance()
					.getChildText(rep, "CHG_PWD");
			// A CHG_PWD of "1" ends through end_update, any other value through end.
			if (status.equals("1")) {
				Enter.getInstance().end_update();
			} else {
				Enter.getInstance().end();
			}
		}
	}

	/**
	 * The logout packet is posted before the pollers stop; both PollingThread and PollState
	 * instances must exist here.
	 */
	public void logout() {
		HashMap params = new HashMap();
		HttpSender
				.startPost(Main.getInstance(), ProtocolCodec.getInstance()
						.buildPacket(params, "logout"));
		PollingThread.getInstance().stop();
		PollState.getInstance().stop();
		(LoadingManager.getInstance()).reset();
		if (Main.getInstance() != null) {
			Main.getInstance().finish();
		}
	}

	/**
	 * This value and the next two stay null until handleLoginResponse has run.
	 */
	public String getLastModule() {
		return this.lastModule;
	}

	public String getLastIp() {
		return this.lastIp;
	}

	public String getLastLoginTime() {
		return this.lastLoginTime;
	}

	public String getClientKey() {
		return this.clientKey;
	}
}
