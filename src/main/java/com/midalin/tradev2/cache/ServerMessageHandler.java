/*
 * Sends session packets built by PacketBuilder through request tasks and reacts to server
 * responses. handleResponse acts on LoadingManager.status: for 19 it sends a heartbeat and then
 * reports the line switch as complete, and for 14 it resets the loading caches.
 */
package com.midalin.tradev2.cache;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.http.ConnectTask;
import com.midalin.tradev2.http.HttpSender;
import com.midalin.tradev2.http.LoginTask;
import com.midalin.tradev2.http.RegisterTask;
import com.midalin.tradev2.http.ServerResponse;
import com.midalin.tradev2.util.CommonUtils;
import com.midalin.tradev2.util.HexDigest;

public class ServerMessageHandler {

	private static ServerMessageHandler instance;

	public static ServerMessageHandler getInstance() {
		if (instance == null) {
			instance = new ServerMessageHandler();
		}

		return instance;
	}



	public void handleResponse(ServerResponse body) {
		if (LoadingManager.status == 19) {
			getInstance().sendHeartbeat();
		}

		// The response token is stored as the session key bytes for every status, after the
		// heartbeat for status 19 has been sent.
		SessionInfo.setKeyBytes(body.getToken());
		if (LoadingManager.status == 14) {
			LoadingManager.getInstance().resetCaches();
		} else if (LoadingManager.status == 19) {
			LineManager.getInstance().onSwitchComplete(true);
		} else if (LoadingManager.status == 113) {
		}
	}



	/**
	 * Sends a request built from the password saved in preferences.
	 */
	public void sendPasswordRequest(String account) {
		// The saved password is read from private preferences as a hex string and turned into
		// bytes, with a built-in default when none is saved. The login task runs in mode 12.
		byte[] pwd = HexDigest.hexToBytes(Main.getInstance()
				.getSharedPreferences("password", Main.getInstance().MODE_PRIVATE).getString("password", "123456"));
		byte[] bytes = PacketBuilder.buildLoginRequest(SessionInfo.getClientInfo(), pwd);

		LoginTask loginTask = new LoginTask(bytes, account);
		loginTask.setMode(12);
		loginTask.request();
	}

	/**
	 * Hashes the account with MD5: the bytes go into the register packet and the hex form is
	 * passed as register info, with mode 15 and two retries.
	 */
	@Deprecated
	public void sendLoginRequest(final String account, final String pwd) {
		if (!account.equals(pwd)) {
		}

		byte[] bytes = PacketBuilder.buildRegisterRequest(SessionInfo.getClientInfo(), HexDigest.md5Bytes(account));

		RegisterTask register = new RegisterTask(bytes);
		register.setRetries(2);
		register.setRegisterInfo(HexDigest.md5Hex(account));
		register.setMode(15);
		register.request();
	}

	public void sendHeartbeat() {

		byte[] body = PacketBuilder.buildStatusRequest();
		ConnectTask connectTask = new ConnectTask(body,HttpSender.url);
		connectTask.request();
		

	}

	/**
	 * Dismisses the loading dialog if it is showing, then opens the login dialog with 1 when the
	 * result is 1 and with 0 otherwise, and shows the server message in a toast.
	 */
	public void showResultDialog(ServerResponse body) {
		if (LoadingManager.getInstance().dialog != null
				&& LoadingManager.getInstance().dialog.isShowing()) {
			LoadingManager.getInstance().dialog.dismiss();
		}
		if (body.getResult() == 1) {
			CommonUtils.showLoginDialog(Main.getInstance(), 1);
			CommonUtils.showNewsToast("提示：" + body.getMessage());
		} else {
			CommonUtils.showLoginDialog(Main.getInstance(), 0);
			CommonUtils.showNewsToast("提示：" + body.getMessage());
		}

	}


	/**
	 * The packet carries the MD5 bytes of pwd and the task account is set to its hex form, with
	 * mode 11 and two retries.
	 */
	@Deprecated
	public void sendChangePassword(String pwd) {

		byte[] body = PacketBuilder.buildLoginRequest(SessionInfo.getClientInfo(), HexDigest.md5Bytes(pwd));

		LoginTask loginTask = new LoginTask(body, HttpSender.url);
		loginTask.setAccount(HexDigest.md5Hex(pwd));
		loginTask.setRetries(2);
		loginTask.setMode(11);
		loginTask.request();
	}
}
