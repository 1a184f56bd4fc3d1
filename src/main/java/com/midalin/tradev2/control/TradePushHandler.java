/*
 * Polls the trading server's binary push channel and applies each reply to shared app state.
 * sendRequest packs the session fields, the last notice number, sessionToken and loginFlag into a
 * little-endian packet. onResponse reads the reply in a fixed order: return code and message,
 * trade code, three fund strings, server time, notice number, message flag, token, trading day,
 * fill records, market state, a second notice number and, for version 1.3 or later, a push
 * sequence. Id 99 is the first request after login and sets the baselines; other ids compare
 * against them and clear PollState.awaitingResponse. ClockTickTask and JumpTask read the
 * package-private clock and fill fields.
 */
package com.midalin.tradev2.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.control.trading.TradeRequestManager;
import com.midalin.tradev2.ui.CurrentStatePage;
import com.midalin.tradev2.ui.order.AccountInfo;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.ProtocolCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * 主服务器数据推送轮询
 */
public class TradePushHandler {
	/**
	 * Created by the first getInstance call, which needs Main to exist because the constructor
	 * reads its preferences.
	 */
	private static TradePushHandler instance;

	/**
	 * Set only from id 99 replies; a later reply with a larger sequence triggers requestStuffInfo
	 * with 184 on every such poll until id 99 runs again.
	 */
	public static long lastPushSequence = 0;
	public static long serverTime;
	public static long pushSequence;

	final Handler mainHandler;
	/**
	 * Starts at 0, is replaced from each reply and is echoed in the next request.
	 */
	private long sessionToken;
	/**
	 * Sent as one byte: 1 until the first id 99 reply is parsed, then 0.
	 */
	byte loginFlag;
	public short marketState;
	public int dealCount;
	/**
	 * Ensures the one-second clock timer is created only once.
	 */
	public boolean firstPush;
	public SharedPreferences broadIdPrefs, settingsPrefs;
	/**
	 * Loaded from the broadId preferences under "num" or "newone" plus the user id; -1 means
	 * nothing stored yet and suppresses the notice alert.
	 */
	public long lastNumber, lastNewOne;
	public Timer clockTimer;
	Calendar serverCalendar;
	/**
	 * Set by an id 99 reply; id 100 replies must match it or the session ends.
	 */
	private String tradingDay;
	int recordCount;
	Handler tickHandler;
	String timeText;
	Message tickMessage;
	Timer jumpTimer;
	/**
	 * Finished fill texts for JumpTask, one per consecutive run of the same entrust number.
	 */
	List pendingMessages;
	long currentEntrustNo;
	long filledQty;
	String pendingText;
	int pendingCount;

	public TradePushHandler() {
		this.sessionToken = 0;
		this.loginFlag = 1;
		this.marketState = 0;

		this.broadIdPrefs = Main.getInstance().getSharedPreferences("broadId",
				Context.MODE_PRIVATE);
		this.settingsPrefs = Main.getInstance().getSharedPreferences("set",
				Context.MODE_PRIVATE);
		this.lastNumber = this.broadIdPrefs.getLong("num"
				+ SessionInfo.getUserId(), -1);
		this.lastNewOne = this.broadIdPrefs.getLong("newone"
				+ SessionInfo.getUserId(), -1);
		this.dealCount = 0;
		this.recordCount = 0;
		this.firstPush = true;
		this.serverCalendar = Calendar.getInstance();
		this.mainHandler = new MainHandler(this);
		this.tickHandler = new TickHandler(this);
		this.pendingMessages = null;
		this.currentEntrustNo = 0;
		this.filledQty = 0;
		this.pendingText = null;
		this.pendingCount = 0;
	}

	/**
	 * Sums the byte lengths of every array, which sendRequest uses to size its packet.
	 */
	private int totalLength(byte[][] values) {
		int total = 0;
		final int length = values.length;
		for (int i = 0; i < length; ++i) {
			total += values[i].length;
		}
		return total;
	}

	public static TradePushHandler getInstance() {
		if (TradePushHandler.instance == null) {
			TradePushHandler.instance = new TradePushHandler();
		}
		return TradePushHandler.instance;
	}

	/**
	 * Merges consecutive fills of one entrust number. Example: fills (7, 2), (7, 3), (9, 1), then
	 * the -1 flush store "7 ... 5 lots" and "9 ... 1 lot"; the -1 text itself is dropped by the
	 * reset in onResponse.
	 */
	private void appendFill(long entrustNo, String commodity, short openClose,
			short buySell, long qty) {
		String openCloseText = null;
		if (openClose == 1) {
			openCloseText = "建仓";
		} else if (openClose == 2) {
			openCloseText = "平仓";
		}

		String buySellText = null;
		if (buySell == 1) {
			buySellText = "买入";
		} else if (buySell == 2) {
			buySellText = "卖出";
		}

		TradeRequestManager.getInstance();
		String displayName = (String) TradeRequestManager.codeToName
				.get(commodity);
		String line;
		if (entrustNo == this.currentEntrustNo) {
			this.filledQty += qty;
			line = entrustNo + "号委托成交" + "\n" + displayName + " " + openCloseText
					+ buySellText + this.filledQty + "手";
			this.pendingText = line;
		} else {
			this.pendingMessages.add(this.pendingText);
			line = entrustNo + "号委托成交" + "\n" + displayName + " " + openCloseText
					+ buySellText + qty + "手";
			this.pendingText = line;
			this.filledQty = qty;
		}
		this.currentEntrustNo = entrustNo;
	}

	public void sendRequest(int id) {
		byte[][] values = new byte[5][];

		try {
			values[0] = SessionInfo.getVersion().getBytes("UTF-8");
			values[1] = SessionInfo.getUserId().getBytes("UTF-8");
			values[2] = SessionInfo.getSid().getBytes("UTF-8");
			values[3] = "".getBytes("UTF-8");
			values[4] = "".getBytes("UTF-8");

			ByteBuffer packet;
			// The fixed part is 29 bytes: six shorts, two longs and one byte. Example: strings of
			// 3, 6 and 8 bytes with two empty ones give 46 bytes, so array() is exactly the
			// written data.
			packet = ByteBuffer.allocate(9 + this.totalLength(values) + 6
					+ 5 + 9);
			packet.order(ByteOrder.LITTLE_ENDIAN);

			// A non-numeric version throws, which is caught and printed, so nothing is sent.
			if (Double.valueOf(SessionInfo.getVersion()) >= 1.3) {
				packet.putShort((short) 5);
			} else {
				packet.putShort((short) 2);
			}
			packet.putShort((short) values[0].length);
			packet.put(values[0]);
			packet.putShort((short) values[1].length);
			packet.put(values[1]);
			packet.putLong(this.lastNumber);
			packet.putLong(this.sessionToken);
			packet.putShort((short) values[2].length);
			packet.put(values[2]);
			packet.put(this.loginFlag);
			packet.putShort((short) values[3].length);
			packet.put(values[3]);
			packet.putShort((short) values[4].length);
			packet.put(values[4]);

			HttpSender.startPollThread(ProtocolCodec.getInstance().wrapPacket(
					packet.array()), id);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onResponse(int id, byte[] body) {
		boolean hasNewNumber = false;
		try {
			ByteBuffer buffer = ByteBuffer.wrap(body);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			short retCode = buffer.getShort();
			byte[] retMsgBytes = new byte[buffer.getShort()];
			buffer.get(retMsgBytes);
			long tradeCode = buffer.getLong();

			// Either trade code ends the session at once; the rest of the reply is not read.
			if (tradeCode == 10001 || tradeCode == 1004) {

				if (id == 100) {
					PollState.getInstance().awaitingResponse = false;
				}
				SessionInfo.setFundEnabled(true);
				LoginManager.getInstance().logout();
				return;
			}

			byte[] masterFundBytes = new byte[buffer.getShort()];
			buffer.get(masterFundBytes);
			byte[] subFundBytes = new byte[buffer.getShort()];
			buffer.get(subFundBytes);
			byte[] clientCodeBytes = new byte[buffer.getShort()];
			buffer.get(clientCodeBytes);

			// Only the first reply starts the timer, at no delay and every 1000 ms; later replies
			// just resync the calendar it advances.
			if (this.firstPush) {
				serverTime = buffer.getLong();
				this.serverCalendar.setTimeInMillis(serverTime);

				this.clockTimer = new Timer();
				this.clockTimer.schedule(new ClockTickTask(this),
						0, 1000L);
				this.firstPush = false;
			} else {
				serverTime = buffer.getLong();
				this.serverCalendar.setTimeInMillis(serverTime);
			}
			// Reloading before the comparison makes the first reply compare against the stored
			// numbers.
			if (id == 99) {
				this.reloadNumbers();
			}
			long broadcastNumber = buffer.getLong();
			// Example: a stored 12 and a received 15 flag a new notice; a stored -1 just records
			// 15.
			if (broadcastNumber > this.lastNumber && this.lastNumber != -1) {
				hasNewNumber = true;
			}
			this.lastNumber = broadcastNumber;

			byte messageTypeFlag = buffer.get();
			this.sessionToken = buffer.getLong();
			byte[] tradingDayBytes = new byte[buffer.getShort()];
			buffer.get(tradingDayBytes);
			// A null tradingDay, meaning no id 99 reply yet, throws here and lands in the outer
			// catch.
			if (id == 100) {
				if (!this.tradingDay.equals(new String(tradingDayBytes,
						"UTF-8"))) {
					PollState.getInstance().awaitingResponse = false;
					Main.getInstance()
							.getSharedPreferences("net",
									Context.MODE_PRIVATE).edit()
							.putBoolean("newday", true).commit();
					LoginManager.getInstance().logout();
					return;
				}
			} else if (id == 99) {
				this.tradingDay = new String(tradingDayBytes, "UTF-8");
			}

			recordCount = buffer.getInt();
			if (recordCount > 0 && (id == 99 || messageTypeFlag != 1)) {
				// fills that are not shown are skipped, so the fields after them are read in place
				for (int index = 0; index < recordCount; index++) {
					buffer.getLong();
					buffer.position(buffer.getShort() + buffer.position() + 14);
				}
			}
			// Flag 1 on a non-99 reply means the fills are shown: positions are requested and the
			// records are merged into messages.
			if (recordCount > 0 && id != 99 && messageTypeFlag == 1) {
				(TradeRequestManager.getInstance()).requestHoldPos(1, 223);

				if (this.pendingMessages != null) {
					this.pendingMessages = null;
				}
				this.pendingMessages = new ArrayList();
				int index = 0;

				this.dealCount = 0;
				while (index < recordCount) {
					long entrustNo = buffer.getLong();
					// Seeding the first entrust number makes the first appendFill merge instead of
					// adding the null pendingText to the list.
					if (index == 0) {
						this.currentEntrustNo = entrustNo;
					}
					byte[] commodityBytes = new byte[buffer.getShort()];
					buffer.get(commodityBytes);
					String commodity = new String(commodityBytes, "UTF-8");
					long fillQty = buffer.getLong();
					short openClose = buffer.getShort();
					short buySell = buffer.getShort();
					// Read only so the buffer lands on the next record.
					short hedgeFlag = buffer.getShort();

					this.appendFill(entrustNo, commodity, openClose, buySell,
							fillQty);
					// The -1 entrust number never matches, so this call flushes the last real text
					// into pendingMessages.
					if (index == recordCount - 1) {
						this.appendFill(-1, commodity, openClose, buySell,
								fillQty);
					}

					++index;
				}
				// Resets the merge state so the next batch starts clean.
				this.currentEntrustNo = 0;
				this.filledQty = 0;
				this.pendingText = null;
				this.pendingCount = 0;

				// Any earlier timer is cancelled, so only one daemon JumpTask runs, starting now
				// and repeating every 3000 ms.
				if (this.isJumpEnabled()) {
					JumpTask jumpTask = new JumpTask(this);

					if (this.jumpTimer != null) {
						this.jumpTimer.cancel();
						this.jumpTimer = null;
					}
					this.jumpTimer = new Timer(true);
					this.jumpTimer.schedule(jumpTask, 0, 3000L);
				}

			}

			this.marketState = (short) buffer.get();

			// A failure reading this long is printed and parsing continues.
			try {
				long currentBroadcastNumber = buffer.getLong();
				if (currentBroadcastNumber > this.lastNewOne
						&& this.lastNewOne != -1) {
					hasNewNumber = true;
				}
				this.lastNewOne = currentBroadcastNumber;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (hasNewNumber) {
				(Toast.makeText(Main.getInstance(), "您有新的公告  请注意查收", 2000))
						.show();
				CommonUtils.playSound();
			}

			// Values outside 0 to 7 leave the displayed state unchanged.
			switch (this.marketState) {
			case 0: {
				CurrentStatePage.getInstance().setState("等待开市中");
				break;
			}
			case 1: {
				CurrentStatePage.getInstance().setState("开市准备中");
				break;
			}
			case 2: {
				CurrentStatePage.getInstance().setState("结算中");
				break;
			}
			case 3: {
				CurrentStatePage.getInstance().setState("休市中");
				break;
			}
			case 4: {
				CurrentStatePage.getInstance().setState("交易暂停中");
				break;
			}
			case 5: {
				CurrentStatePage.getInstance().setState("交易中");
				break;
			}
			case 6: {
				CurrentStatePage.getInstance().setState("节间休息中");
				break;
			}
			case 7: {
				CurrentStatePage.getInstance().setState("准备结算中");
				break;
			}
			}

			if (Double.valueOf(SessionInfo.getVersion()) >= 1.3) {
				pushSequence = buffer.getLong();
				if (pushSequence > TradePushHandler.lastPushSequence
						&& id == 100) {
					(TradeRequestManager.getInstance()).requestStuffInfo("",
							184);
				} else if (id == 99) {
					TradePushHandler.lastPushSequence = pushSequence;
				}
			}

			// The first reply clears loginFlag, creates or restarts PollState and refreshes the
			// account values.
			if (id == 99) {
				this.loginFlag = 0;

				if (PollState.getInstance() == null) {
					new PollState();
				} else if (PollState.getInstance().isRunning()) {
					PollState.getInstance().start();
				}
				AccountInfo.getInstance().updateAccountValues(0);
			} else {
				PollState.getInstance().awaitingResponse = false;
			}

		} catch (Exception ex) {
			// A failed id 99 parse sends id 99 again; other ids only release PollState for its
			// next poll.
			if (id == 99) {
				TradePushHandler.getInstance().sendRequest(99);
			} else {
				PollState.getInstance().awaitingResponse = false;
			}
		}
	}

	public void reloadNumbers() {
		this.lastNumber = this.broadIdPrefs.getLong("num"
				+ SessionInfo.getUserId(), -1);
		this.lastNewOne = this.broadIdPrefs.getLong("newone"
				+ SessionInfo.getUserId(), -1);
	}

	/**
	 * Defaults to false when the isJump setting is absent; isSoundEnabled below defaults the same
	 * way for isSound.
	 */
	public boolean isJumpEnabled() {
		return this.settingsPrefs.getBoolean("isJump", false);
	}

	public boolean isSoundEnabled() {
		return this.settingsPrefs.getBoolean("isSound", false);
	}

}
