/*
 * Sends request bodies to the trading servers over HTTP POST and turns each reply, or each
 * failure, into a message for the shared response handler. A request code `what` picks the target
 * URL, decides how the reply is decoded (wrapped binary packet or notice parsed from a stream),
 * and selects which failure message, retry or state reset follows. The start* methods show or
 * reuse one of the two static dialogs, check polling flags, and then hand the work to a background
 * thread class that calls one of the send methods. Shared state lives in ProtocolCodec's
 * encryption flag, LoginManager.stateCode, PollingThread.ready and PollState.active, and these
 * methods both read and reset it.
 */
package com.midalin.tradev2.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.midalin.tradev2.SessionInfo;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.ServerConfig;
import com.midalin.tradev2.control.AccountState;
import com.midalin.tradev2.control.LoginManager;
import com.midalin.tradev2.control.PollState;
import com.midalin.tradev2.control.TradePushHandler;
import com.midalin.tradev2.control.trading.PollingThread;
import com.midalin.tradev2.external.config.ExternalConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;

public class HttpSender {
	/**
	 * Start-up progress dialog, shown by startBinaryRequest, startDialogPost and startWaitThread.
	 * Callers first check isShowing so a second dialog is not stacked on top. The binary senders
	 * dismiss it when a request with code 10 fails by exception.
	 */
	public static Dialog waitDialog;
	/**
	 * Loading dialog shared by every request that shows one. It is replaced only when it is null
	 * or no longer showing, so overlapping requests reuse a single dialog.
	 */
	public static Dialog progressDialog;
	/**
	 * Receives every outcome as a Message. On success, `what` is the request code and obj is the
	 * parsed Element or unwrapped packet. On failure, `what` is -1, -2 or -4 and obj is a Context,
	 * or `what` is 106 or 107 with no obj.
	 */
	private static Handler messageHandler = new ResponseHandler();

	/**
	 * Wraps the caller's array in an entity whose content producer writes those bytes as the POST
	 * body. The HttpClient-based senders use it.
	 */
	public static EntityTemplate buildEntity(final byte[] buffer) {
		return new EntityTemplate(new ByteArrayContentProducer(buffer));
	}

	/**
	 * Fire-and-forget POST to the service URL; the response is not read and exceptions are only
	 * printed. The Content-Type is chosen from the codec's encryption flag, and the flag is then
	 * cleared.
	 */
	public static void postRequest(Context context, byte[] buffer) {
		try {
			HttpPost post = new HttpPost(ServerConfig.serviceUrl);
			if (ProtocolCodec.getInstance().isEncrypted()) {
				post.setHeader("Content-Type", "binary");
			} else {
				post.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
			}
			// Clearing the flag after the header is chosen means an encrypted marking covers only
			// this one request. Any later request is labelled form-urlencoded unless something
			// sets the flag again.
			ProtocolCodec.getInstance().setEncrypted(false);
			post.setEntity(buildEntity(buffer));
			HttpExecutor.execute(post, context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the POST through HttpExecutor and routes the reply by request code. A 200 reply is
	 * parsed and posted under the same code. Any other status or exception goes through the shared
	 * failure rules below.
	 */
	public static void sendRequest(Context context, byte[] buffer, int what) {
		try {
			String url = null;
			// For example, 7001 and 703 go to serviceUrl, 702, 706 and 7002 go to fallbackUrl, and
			// -5 goes to its own report servlet. Any code not listed, such as 10 or 183, falls
			// through to the default service address.
			switch (what) {
			case 0:
			case -3:
			case 4:
			case 2:
			case 3:
			case 705:
			case 701:
			case 7001:
			case 703:
			case 7003:
				url = ServerConfig.serviceUrl;
				break;
			case 7002:
			case 702:
			case 706:
				url = ServerConfig.fallbackUrl;
				break;
			case -5:
				url = "http://z.trading-service.example:10811/ospinterface/httpReportServlet";
				break;

			default:
				url = "http://z.trading-service.example:10801/PS/Service";
				break;
			}
			HttpPost post = new HttpPost(url);
			// protocal_sign (2/3) is sent after login, so its body may be encrypted.
			post.setHeader("Content-Type", ProtocolCodec.getInstance().isEncrypted() ? "binary" : "application/x-www-form-urlencoded");
			post.setEntity(buildEntity(buffer));
			HttpResponse response = HttpExecutor.execute(post, context);

			// The encryption flag is read again here. An encrypted reply is read whole, unwrapped
			// and then parsed as bytes; a plain reply is parsed straight from the entity stream.
			// The decoding matches the request's Content-Type only if the flag has not changed in
			// between.
			if (response.getStatusLine().getStatusCode() == 200) {
				messageHandler.sendMessage(messageHandler.obtainMessage(
						what, ProtocolCodec.getInstance().isEncrypted() ? ProtocolCodec.getInstance().parseNoticeBytes(
								ProtocolCodec.getInstance().unwrapPacket(EntityUtils.toByteArray(response.getEntity())), what)
								: ProtocolCodec.getInstance().parseNoticeStream(
								response.getEntity().getContent(), what)));
			} else {
				// Codes 183, 2113, 10, 600 and 701 report failure as -4 carrying the caller's
				// context, not as the generic -1.
				if (what == 183
						|| what == 2113
						|| what == 10
						|| what == 600
						|| what == 701) {
					messageHandler.sendMessage(messageHandler.obtainMessage(
							-4, context));
				}else if(what == 702){
					// LoginManager.stateCode acts as a retry counter for 702. With stateCode 0, a
					// failure bumps it to 1 and requests commodity info again. A second failure
					// finds 1, resets it to 0 and stops, so there is at most one retry per round.
					if (LoginManager.stateCode < 1) {
						LoginManager.stateCode++;
						LoginManager.requestCommodityInfo(context, 702);
					}else{
						LoginManager.stateCode = 0;
					}
				}else{
					// Failures for 706 and 4 post nothing, so no handler message arrives for them.
					if(what == 706 || what == 4){
						
					}else{
						// Code 1 maps to -2 and every other remaining code maps to -1, both with
						// the caller's context as obj.
						messageHandler
								.sendMessage(messageHandler
										.obtainMessage(
												what == 1 ? -2
														: -1,
												context));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception path repeats the status rules, with one difference: only 706 is silent
			// here. A failure of code 4 by exception therefore still posts -1.
			if (what == 183
					|| what == 2113
					|| what == 10
					|| what == 600
					|| what == 701) {
				messageHandler.sendMessage(messageHandler.obtainMessage(
						-4, context));
			} else if(what == 702){
				if (LoginManager.stateCode < 1) {
					LoginManager.stateCode++;
					LoginManager.requestCommodityInfo(context, 702);
				}else{
					LoginManager.stateCode = 0;
				}
			}else{
				if(what == 706){
					
				}else{
					messageHandler.sendMessage(messageHandler.obtainMessage(
							what == 1 ? -2
									: -1, context));
				}
			}
		}
	}

	/**
	 * Binary variant: the body is labelled binary regardless of the encryption flag, and a 200
	 * reply is unwrapped and posted as is, without notice parsing. Codes 900 and 901 target the
	 * external config server; every other code targets serviceUrl.
	 */
	public static void sendBinaryRequest(byte[] buffer, int what) {
		try {
			String url = null;
			switch (what) {
			case 900:
			case 901:
				url = ExternalConfig.serverUrl;
				break;
			default:
				url = ServerConfig.serviceUrl;
				break;
			}
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "binary");
			post.setEntity(buildEntity(buffer));
			HttpResponse response = HttpExecutor.execute(post,
					Main.getInstance());
			if (response.getStatusLine().getStatusCode() == 200) {
				messageHandler.sendMessage(messageHandler.obtainMessage(
						what,
						ProtocolCodec.getInstance().unwrapPacket(
								EntityUtils.toByteArray(response.getEntity()))));
			} else {
				// Clearing ready for poll codes 11 and 12 lets the next startBinaryRequest for
				// those codes go through instead of being skipped as still in flight.
				if (PollingThread.getInstance() != null
						&& (what == 11
								|| what == 12)) {
					PollingThread.getInstance().ready = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (PollingThread.getInstance() != null
					&& (what == 11 || what == 12)) {
				PollingThread.getInstance().ready = false;
			}
			// Only the exception path handles 10 and 11. Code 10 closes the start-up dialog and
			// reports -4; code 11 reports -1. A non-200 status for these codes posts no message.
			if (what == 10) {
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
				messageHandler.sendMessage(messageHandler.obtainMessage(
						-4,
						Main.getInstance()));
			} else if (what == 11) {
				messageHandler.sendMessage(messageHandler.obtainMessage(
						-1,
						Main.getInstance()));
			}

		}

	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes it. For
	 * example, a 2500-byte body takes three reads of 1024, 1024 and 452 bytes.
	 */
	public static byte[] readStream(InputStream input) {
		ByteArrayOutputStream output = null;
		try {
			output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				input.close();
			} catch (IOException ignored) {
			}
			// The IOException is rethrown unchecked, so the callers' catch (Exception) blocks run
			// their usual failure handling instead of receiving a partial array.
			throw new RuntimeException(e);
		}
		return output.toByteArray();
	}

	/**
	 * HttpURLConnection counterpart of postRequest: 15 s connect and 30 s read timeouts, an
	 * explicit Content-Length, and the encryption flag read for the header and then cleared. The
	 * response code is fetched but ignored.
	 */
	public static void postConnection(Context context, byte[] buffer) {
		OutputStream output = null;
		try {
			URL url = new URL(ServerConfig.serviceUrl);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setConnectTimeout(15 * 1000);
			http.setReadTimeout(30 * 1000);
			http.setRequestProperty("Content-Length", String.valueOf(buffer.length));
			if (ProtocolCodec.getInstance().isEncrypted()) {
				http.setRequestProperty("Content-Type", "binary");
			} else {
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}
			ProtocolCodec.getInstance().setEncrypted(false);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			output = http.getOutputStream();
			output.write(buffer);
			output.flush();
			output.close();
			// HttpURLConnection only sends the request once the response is asked for.
			http.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * HttpURLConnection counterpart of sendRequest, using the same URL table. The body is always
	 * labelled form-urlencoded and the reply is always parsed as a stream, so the encryption flag
	 * plays no part here.
	 */
	public static void sendConnectionRequest(Context context, byte[] buffer,
			int what) {
		try {
			URL url = null;
			HttpURLConnection http = null;
			String urlString = null;
			switch (what) {
			case 0:
			case -3:
			case 4:
			case 3:
			case 2:
			case 705:
			case 701:
			case 7001:
			case 703:
			case 7003:
				urlString = ServerConfig.serviceUrl;
				break;
			case 7002:
			case 702:
			case 706:
				urlString = ServerConfig.fallbackUrl;
				break;
			case -5:
				urlString = "http://z.trading-service.example:10811/ospinterface/httpReportServlet";
				break;

			default:
				urlString = "http://z.trading-service.example:10801/PS/Service";
				break;
			}
			url = new URL(urlString);
			http = (HttpURLConnection) url.openConnection();
			http.setRequestMethod("POST");
			http.setConnectTimeout(15 * 1000);
			http.setReadTimeout(30 * 1000);
			http.setRequestProperty("Content-Length", String.valueOf(buffer.length));
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			http.setDoOutput(true);
			OutputStream output = http.getOutputStream();
			output.write(buffer);
			output.flush();
			output.close();
			// Only a 200 reply is read. Any other status goes to the failure rules below, where,
			// unlike sendRequest, code 4 is not silent and posts -1.
			if (http.getResponseCode() == 200) {
				InputStream inputStream = http.getInputStream();
				messageHandler.sendMessage(messageHandler.obtainMessage(
						what, ProtocolCodec.getInstance().parseNoticeStream(
								inputStream, what)));
			} else {
				if (what == 183
						|| what == 2113
						|| what == 10
						|| what == 600
						|| what == 701) {
					messageHandler.sendMessage(messageHandler.obtainMessage(
							-4, context));
				} else if(what == 702){
					if (LoginManager.stateCode < 1) {
						LoginManager.stateCode++;
						LoginManager.requestCommodityInfo(context, 702);
					}else{
						LoginManager.stateCode = 0;
					}
				}else {
					if(what == 706){
						
					}else{
						messageHandler
								.sendMessage(messageHandler
										.obtainMessage(
												what == 1 ? -2
														: -1,
												context));
					}
				}
			}
		} catch (Exception e) {
			// Exceptions are not printed here; failures show up only through the handler messages.
			if (what == 183
					|| what == 2113
					|| what == 10
					|| what == 600
					|| what == 701) {
				messageHandler.sendMessage(messageHandler.obtainMessage(
						-4, context));
			} else if(what == 702){
				if (LoginManager.stateCode < 1) {
					LoginManager.stateCode++;
					LoginManager.requestCommodityInfo(context, 702);
				}else{
					LoginManager.stateCode = 0;
				}
			}else {
				if(what == 706){
					
				}else{
					messageHandler
							.sendMessage(messageHandler
									.obtainMessage(
											what == 1 ? -2
													: -1,
											context));
				}
			}
		}
	}

	/**
	 * HttpURLConnection counterpart of sendBinaryRequest, with the same URL choice,
	 * PollingThread.ready reset and failure messages for codes 10 and 11.
	 */
	public static void sendBinaryConnectionRequest(byte[] buffer, int what) {
		OutputStream output = null;
		try {
			URL url = null;
			HttpURLConnection http = null;
			String urlString = null;
			switch (what) {
			case 900:
			case 901:
				urlString = ExternalConfig.serverUrl;
				break;

			default:
				urlString = ServerConfig.serviceUrl;
				break;
			}
			url = new URL(urlString);
			http = (HttpURLConnection) url.openConnection();
			http.setConnectTimeout(15 * 1000);
			http.setReadTimeout(30 * 1000);
			http.setRequestProperty("Content-Length", String.valueOf(buffer.length));
			http.setRequestProperty("Content-Type", "binary");
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			output = http.getOutputStream();
			output.write(buffer);
			output.flush();
			output.close();
			if (http.getResponseCode() == 200) {
				InputStream inputStream = http.getInputStream();
				// The whole body is buffered first because unwrapPacket takes a byte array, not a
				// stream.
				byte[] value = readStream(inputStream);
				messageHandler.sendMessage(messageHandler.obtainMessage(
						what,
						ProtocolCodec.getInstance().unwrapPacket(value)));
			} else {
				if (PollingThread.getInstance() != null
						&& (what == 11
								|| what == 12)) {
					PollingThread.getInstance().ready = false;
				}
			}
		} catch (Exception e) {
			if (PollingThread.getInstance() != null
					&& (what == 11 || what == 12)) {
				PollingThread.getInstance().ready = false;
			}
			e.printStackTrace();
			if (what == 10) {
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
				messageHandler.sendMessage(messageHandler.obtainMessage(
						-4,
						Main.getInstance()));
			} else if (what == 11) {
				messageHandler.sendMessage(messageHandler.obtainMessage(
						-1,
						Main.getInstance()));
			}
		}
	}

	/**
	 * Same chunked copy as readStream, except that an IOException is printed and swallowed. The
	 * caller then gets whatever bytes were collected before the error, possibly an empty array.
	 */
	public static byte[] readBytes(InputStream input) {
		ByteArrayOutputStream output = null;
		try {
			output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return output.toByteArray();
	}

	public static void startPost(Context context, byte[] buffer) {
		new ContextBytesThread(context, buffer).start();
	}

	/**
	 * Shows the loading dialog before the worker thread starts, unless one is already showing or
	 * the code is 1, which runs with no dialog.
	 */
	public static void startDialogRequest(Context context, byte[] buffer,
			int what) {
		if ((progressDialog == null || !progressDialog.isShowing())
				&& (what != 1)) {
			progressDialog = CommonUtils.showLoadingDialog(context, what);
		}
		new ContextBytesIntThread(context, buffer, what).start();
	}

	/**
	 * Code 10 uses the start-up dialog, while 11 and 13 use the loading dialog. Code 12 shows none
	 * but is still subject to the polling guard below.
	 */
	public static void startBinaryRequest(byte[] buffer, int what) {
		if (what == 10) {
			if (waitDialog == null || !waitDialog.isShowing()) {
				waitDialog = CommonUtils.showStartProgressDialog(Main.getInstance());
			}
		} else if (what == 11
				|| what == 13) {
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = CommonUtils.showLoadingDialog(Main.getInstance(),
						what);
			}
		}
		// skip the request while a poll of the same kind is still running
		if ((what == 11 || what == 12)
				&& PollingThread.getInstance() != null) {

			// PollingThread.ready works as an in-flight marker. For example, if a code 11 request
			// is already pending, ready is true: the dialog just shown is dismissed and this call
			// returns without sending. The senders in this class set ready back to false when a
			// request for 11 or 12 fails.
			if (PollingThread.getInstance().ready) {
				if (progressDialog != null && progressDialog.isShowing()
						&& what == 11) {
					progressDialog.dismiss();
				}
				return;
			} else {
				// Marking ready before the thread starts closes the window in which a second call
				// for 11 or 12 could pass the check.
				PollingThread.getInstance().ready = true;
			}
		}
		new BytesIntThread(buffer, what).start();

	}

	/**
	 * Sends a binary body and stores the outcome in AccountState instead of the message handler. A
	 * 200 reply is stored raw and not unwrapped; any other status or exception stores false with
	 * null.
	 */
	public static void postUserInfo(Context context, byte[] buffer) {
		try {
			URL url = new URL(ServerConfig.serviceUrl);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setConnectTimeout(15 * 1000);
			http.setReadTimeout(30 * 1000);
			http.setRequestProperty("Content-Length", String.valueOf(buffer.length));
			http.setRequestProperty("Content-Type", "binary");
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			OutputStream output = http.getOutputStream();
			output.write(buffer);
			output.flush();
			output.close();
			if (http.getResponseCode() == 200) {
				byte[] value = readStream(http.getInputStream());
				AccountState.getInstance().setResult(true, value);
			} else {
				AccountState.getInstance().setResult(false, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AccountState.getInstance().setResult(false, null);
		}
	}

	/**
	 * Creates its own DefaultHttpClient for each call and chooses one of four servers from the
	 * code. The failure rules are finer than those of sendRequest: some codes stay silent, and
	 * codes 103 and 104 depend on the session version.
	 */
	public static void sendClientRequest(Context context, byte[] buffer,
			int what) {
		// A fresh client per call is shut down in finally, so its connections are released on
		// success, error status and exception alike.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = null;
			// For example, 75 goes to quoteUrl, while 85, 810 and 1011 go to tradeUrl. Codes 702,
			// 706 and 7002 use fallbackUrl, and everything else uses serviceUrl.
			if (what >= 70
					&& what < 80) {
				post = new HttpPost(ServerConfig.quoteUrl);
			} else if (what == 101
					|| what == 103
					|| what == 102
					|| what == 104
					|| what == 105
					|| what == 1011
					|| (what >= 80 && what < 90)
					|| what == 810
					|| what == 811
					|| what == 881
					|| what == 882) {
				post = new HttpPost(ServerConfig.tradeUrl);
			} else if (what == 7002
					|| what == 702
					|| what == 706) {
				post = new HttpPost(ServerConfig.fallbackUrl);
			} else {
				post = new HttpPost(ServerConfig.serviceUrl);
			}
			if (ProtocolCodec.getInstance().isEncrypted()) {
				post.setHeader("Content-Type", "binary");
			} else {
				post.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
			}
			post.setEntity(buildEntity(buffer));
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				Element element = null;
				if (ProtocolCodec.getInstance().isEncrypted()) {
					element = ProtocolCodec.getInstance().parseNoticeBytes(
							ProtocolCodec.getInstance().unwrapPacket(
									EntityUtils.toByteArray(response
											.getEntity())), what);
				} else {
					element = ProtocolCodec.getInstance().parseNoticeStream(
							response.getEntity().getContent(), what);
				}
				// A reply for 10000 is fetched and parsed but never posted, so the handler never
				// sees it.
				if (what != 10000) {
					messageHandler.sendMessage(messageHandler.obtainMessage(
							what, element));
				}
			} else {
				if (what == 183
						|| what == 2113
						|| what == 10
						|| what == 600
						|| what == 701) {
					messageHandler.sendMessage(messageHandler.obtainMessage(
							-4, context));
				} else if(what == 702){
					if (LoginManager.stateCode < 1) {
						LoginManager.stateCode++;
						LoginManager.requestCommodityInfo(context, 702);
					}else{
						LoginManager.stateCode = 0;
					}
				} else if(what == 706){
					
				}else{
					// Failures for 223, 601, 10000 and 184 post nothing, in the same way as 706.
					if (what == 223
							|| what == 601
							|| what == 10000
							|| what == 184) {
					} else if (what == 103
							|| what == 104) {
						// The session version string is parsed as a double. With version "1.3" or
						// higher, failures of 103 and 104 report a generic -1; with "1.2", 103
						// posts 106 and 104 posts 107, neither carrying an obj.
						if (Double.valueOf(SessionInfo.getVersion()) >= 1.3) {
							messageHandler.sendMessage(messageHandler
									.obtainMessage(
											-1,
											Main.getInstance()));
						} else {
							if (what == 103) {
								messageHandler.sendMessage(messageHandler
										.obtainMessage(106));
							} else if (what == 104) {
								messageHandler.sendMessage(messageHandler
										.obtainMessage(107));
							}
						}
					} else {
						// The generic failure here carries Main.getInstance() rather than the
						// caller's context.
						messageHandler.sendMessage(messageHandler
								.obtainMessage(-1,
										Main.getInstance()));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (what == 183
					|| what == 2113
					|| what == 10
					|| what == 600
					|| what == 701) {
				messageHandler.sendMessage(messageHandler.obtainMessage(
						-4, context));
			} else if(what == 702){
				if (LoginManager.stateCode < 1) {
					LoginManager.stateCode++;
					LoginManager.requestCommodityInfo(context, 702);
				}else{
					LoginManager.stateCode = 0;
				}
			}else if(what == 706){
				
			}else{
				if (what == 223
						|| what == 601
						|| what == 10000
						|| what == 184) {
				} else if (what == 103
						|| what == 104) {
					if (Double.valueOf(SessionInfo.getVersion()) >= 1.3) {
						messageHandler.sendMessage(messageHandler
								.obtainMessage(-1,
										Main.getInstance()));
					} else {
						if (what == 103) {
							messageHandler.sendMessage(messageHandler
									.obtainMessage(106));
						} else if (what == 104) {
							messageHandler.sendMessage(messageHandler
									.obtainMessage(107));
						}
					}

				} else {
					messageHandler.sendMessage(messageHandler.obtainMessage(
							-1, Main.getInstance()));
				}
			}

		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Binary POST for the polling and push requests. A 200 reply is unwrapped and posted under its
	 * own code.
	 */
	public static void sendBinaryRequestDirect(byte[] buffer, int what) {
		try {
			HttpPost post = new HttpPost(ServerConfig.serviceUrl);
			post.setHeader("Content-Type", "binary");
			post.setEntity(buildEntity(buffer));
			HttpResponse response = HttpExecutor.execute(post,
					Main.getInstance());
			if (response.getStatusLine().getStatusCode() == 200) {
				messageHandler.sendMessage(messageHandler.obtainMessage(
						what, ProtocolCodec.getInstance().unwrapPacket(
								EntityUtils.toByteArray(response
										.getEntity()))));
			} else {
				// When code 99 fails, the request is passed back to
				// TradePushHandler.sendRequest(99). Any other code clears PollState.active, the
				// flag that startPollThread sets for code 100.
				if (what == 99)
					TradePushHandler.getInstance().sendRequest(
							99);
				else {
					PollState.getInstance().active = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (what == 99) {
				TradePushHandler.getInstance().sendRequest(
						99);
			} else {
				PollState.getInstance().active = false;
			}
		}
	}

	public static void startQuery(Context context, byte[] buffer) {
		new ContextBytesAltThread(context, buffer).start();
	}

	/**
	 * HttpURLConnection counterpart of sendClientRequest, with the same URL table, silent codes
	 * and version-dependent handling of 103 and 104. Unlike that method, exceptions are not
	 * printed.
	 */
	public static void sendUrlRequest(Context context, byte[] buffer, int what) {
		HttpURLConnection http = null;
		OutputStream output = null;
		try {
			URL url = null;
			if (what >= 70
					&& what < 80) {
				url = new URL(ServerConfig.quoteUrl);
			} else if (what == 101
					|| what == 103
					|| what == 102
					|| what == 104
					|| what == 105
					|| what == 1011
					|| (what >= 80 && what < 90)
					|| what == 810
					|| what == 811
					|| what == 881
					|| what == 882) {
				url = new URL(ServerConfig.tradeUrl);
			} else if (what == 7002
					|| what == 702
					|| what == 706) {
				url = new URL(ServerConfig.fallbackUrl);
			} else {
				url = new URL(ServerConfig.serviceUrl);
			}
			http = (HttpURLConnection) url.openConnection();
			http.setRequestMethod("POST");
			http.setConnectTimeout(15 * 1000);
			http.setReadTimeout(30 * 1000);
			http.setRequestProperty("Content-Length", String.valueOf(buffer.length));
			if (ProtocolCodec.getInstance().isEncrypted()) {
				http.setRequestProperty("Content-Type", "binary");
			} else {
				http.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
			}
			http.setDoOutput(true);
			output = http.getOutputStream();
			output.write(buffer);
			output.flush();
			output.close();
			if (http.getResponseCode() == 200) {
				Element element = null;
				if (ProtocolCodec.getInstance().isEncrypted()) {
					// An encrypted reply must be buffered whole, because unwrapPacket works on the
					// complete byte array before notice parsing.
					byte[] value = readStream(http.getInputStream());
					element = ProtocolCodec.getInstance().parseNoticeBytes(
							ProtocolCodec.getInstance().unwrapPacket(value),
							what);
				} else {
					element = ProtocolCodec.getInstance().parseNoticeStream(
							http.getInputStream(), what);
				}
				if (what != 10000) {
					messageHandler.sendMessage(messageHandler.obtainMessage(
							what, element));
				}
			} else {
				if (what == 183
						|| what == 2113
						|| what == 10
						|| what == 600
						|| what == 701) {
					messageHandler.sendMessage(messageHandler.obtainMessage(
							-4, context));
				} else if(what == 702){
					if (LoginManager.stateCode < 1) {
						LoginManager.stateCode++;
						LoginManager.requestCommodityInfo(context, 702);
					}else{
						LoginManager.stateCode = 0;
					}
				} else if(what == 706){
					
				}else{
					if (what == 223
							|| what == 601
							|| what == 10000
							|| what == 184) {
					} else if (what == 103
							|| what == 104) {
						if (Double.valueOf(SessionInfo.getVersion()) >= 1.3) {
							messageHandler.sendMessage(messageHandler
									.obtainMessage(
											-1,
											Main.getInstance()));
						} else {
							if (what == 103) {
								messageHandler.sendMessage(messageHandler
										.obtainMessage(106));
							} else if (what == 104) {
								messageHandler.sendMessage(messageHandler
										.obtainMessage(107));
							}
						}
					} else {
						messageHandler.sendMessage(messageHandler
								.obtainMessage(-1,
										Main.getInstance()));
					}
				}
			}
		} catch (Exception e) {
			if (what == 183
					|| what == 2113
					|| what == 10
					|| what == 600
					|| what == 701) {
				messageHandler.sendMessage(messageHandler.obtainMessage(
						-4, context));
			} else if(what == 702){
				if (LoginManager.stateCode < 1) {
					LoginManager.stateCode++;
					LoginManager.requestCommodityInfo(context, 702);
				}else{
					LoginManager.stateCode = 0;
				}
			}else if(what == 706){
				
			} else {
				if (what == 223
						|| what == 601
						|| what == 10000
						|| what == 184) {
				} else if (what == 103
						|| what == 104) {
					if (Double.valueOf(SessionInfo.getVersion()) >= 1.3) {
						messageHandler.sendMessage(messageHandler
								.obtainMessage(-1,
										Main.getInstance()));
					} else {
						if (what == 103) {
							messageHandler.sendMessage(messageHandler
									.obtainMessage(106));
						} else if (what == 104) {
							messageHandler.sendMessage(messageHandler
									.obtainMessage(107));
						}
					}

				} else {
					messageHandler.sendMessage(messageHandler.obtainMessage(
							-1, Main.getInstance()));
				}
			}
		}
	}

	/**
	 * HttpURLConnection counterpart of sendBinaryRequestDirect, using the same 99 and PollState
	 * failure rules and a fully buffered reply.
	 */
	public static void sendBinaryUrlRequest(byte[] buffer, int what) {
		OutputStream output = null;
		try {
			URL url = new URL(ServerConfig.serviceUrl);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setConnectTimeout(15 * 1000);
			http.setReadTimeout(30 * 1000);
			http.setRequestProperty("Content-Length", String.valueOf(buffer.length));
			http.setRequestProperty("Content-Type", "binary");
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			output = http.getOutputStream();
			output.write(buffer);
			output.flush();
			output.close();
			if (http.getResponseCode() == 200) {
				byte[] value = readStream(http.getInputStream());
				messageHandler.sendMessage(messageHandler.obtainMessage(
						what,
						ProtocolCodec.getInstance().unwrapPacket(value)));
			} else {
				if (what == 99)
					TradePushHandler.getInstance().sendRequest(
							99);
				else {
					PollState.getInstance().active = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (what == 99)
				TradePushHandler.getInstance().sendRequest(
						99);
			else
				PollState.getInstance().active = false;
		}

	}

	/**
	 * HttpClient counterpart of postUserInfo: the raw reply bytes or a failure result go to
	 * AccountState.
	 */
	public static void postAccountInfo(Context context, byte[] buffer) {
		try {
			HttpPost post = new HttpPost(ServerConfig.serviceUrl);
			post.setHeader("Content-Type", "binary");
			post.setEntity(buildEntity(buffer));
			HttpResponse response = HttpExecutor.execute(post, context);
			if (response.getStatusLine().getStatusCode() == 200) {
				AccountState.getInstance().setResult(true,
						EntityUtils.toByteArray(response.getEntity()));
			} else {
				AccountState.getInstance().setResult(false, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			AccountState.getInstance().setResult(false, null);
		}
	}

	/**
	 * Codes 183, 10, 2113, 600 and 6 show the start-up dialog. Most other codes show the loading
	 * dialog, and the excluded codes run without any dialog.
	 */
	public static void startDialogPost(Context context, byte[] buffer, int what) {
		if (what == 183 || what == 10
				 || what == 2113 || what == 600 || what == 6) {
			if (waitDialog == null || !waitDialog.isShowing()) {
				waitDialog = CommonUtils.showStartProgressDialog(Main.getInstance());
			}
		} else {
			// These are the codes whose failures in sendClientRequest and sendUrlRequest post
			// nothing or retry quietly, together with 10000, whose success is not posted either.
			if (what != 223
					&& what != 601
					&& what != 10000
					&& what != 706
					&& what != 702
					&& what != 184) {
				if (progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = CommonUtils.showLoadingDialog(
							Main.getInstance(), what);
				}
			}
		}

		new ContextBytesIntLevelThread(context, buffer, what).start();
	}

	/**
	 * Setting PollState.active for code 100 before the thread starts lets the binary direct
	 * senders clear it if any request other than 99 fails.
	 */
	public static void startPollThread(byte[] buffer, int what) {
		if (what == 100) {
			PollState.getInstance().active = true;
		}
		new BytesLevelThread(buffer, what).start();
	}

	/**
	 * Simplified sender fixed to serviceUrl. Every failure, whether a non-200 status or an
	 * exception, posts -4 with the caller's context, and every successful result is posted,
	 * including 10000.
	 */
	public static void sendDirectClientRequest(Context context, byte[] buffer, int what) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(ServerConfig.serviceUrl);
			if (ProtocolCodec.getInstance().isEncrypted()) {
				post.setHeader("Content-Type", "binary");
			} else {
				post.setHeader("Content-Type", "application/x-www-form-urlencoded");
			}
			post.setEntity(buildEntity(buffer));
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				Element element = null;
				if (ProtocolCodec.getInstance().isEncrypted()) {
					element = ProtocolCodec.getInstance().parseNoticeBytes(ProtocolCodec.getInstance().unwrapPacket(
									EntityUtils.toByteArray(response.getEntity())), what);
				} else {
					element = ProtocolCodec.getInstance().parseNoticeStream(response.getEntity().getContent(), what);
				}
				messageHandler.sendMessage(messageHandler.obtainMessage(what, element));
			} else {
				messageHandler.sendMessage(messageHandler.obtainMessage(
						-4, context));
			}
		} catch (Exception e) {
			e.printStackTrace();
			messageHandler.sendMessage(messageHandler.obtainMessage(
					-4, context));
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * HttpURLConnection counterpart of sendDirectClientRequest, with the same single URL,
	 * encryption-dependent decoding and -4 failure message.
	 */
	public static void sendUrlConnectionRequest(Context context, byte[] buffer, int what) {
		try {
			URL url = new URL(ServerConfig.serviceUrl);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setRequestMethod("POST");
			http.setConnectTimeout(15 * 1000);
			http.setReadTimeout(30 * 1000);
			http.setRequestProperty("Content-Length",
					String.valueOf(buffer.length));
			if (ProtocolCodec.getInstance().isEncrypted()) {
				http.setRequestProperty("Content-Type", "binary");
			} else {
				http.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
			}
			http.setDoOutput(true);
			OutputStream output = http.getOutputStream();
			output.write(buffer);
			output.flush();
			output.close();
			if (http.getResponseCode() == 200) {
				Element element = null;
				if (ProtocolCodec.getInstance().isEncrypted()) {
					byte[] value = readStream(http.getInputStream());
					element = ProtocolCodec.getInstance().parseNoticeBytes(
							ProtocolCodec.getInstance().unwrapPacket(value),
							what);
				} else {
					element = ProtocolCodec.getInstance().parseNoticeStream(
							http.getInputStream(),
							what);
				}
				messageHandler.sendMessage(messageHandler.obtainMessage(
						what, element));
			} else {
				messageHandler.sendMessage(messageHandler.obtainMessage(
						-4, context));
			}
		} catch (Exception e) {
			e.printStackTrace();
			messageHandler.sendMessage(messageHandler.obtainMessage(
					-4, context));
		}
	}

	/**
	 * Always uses the start-up dialog, reusing it if one is already showing, before starting the
	 * worker thread.
	 */
	public static void startWaitThread(Context context, byte[] buffer, int what) {
		if (waitDialog == null || !waitDialog.isShowing()) {
			waitDialog = CommonUtils.showStartProgressDialog(Main.getInstance());
		}
		new ContextBytesLevelThread(context, buffer, what).start();
	}
}
