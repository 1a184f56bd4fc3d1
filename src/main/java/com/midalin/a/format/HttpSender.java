/*
 * Sends form-encoded POST bodies on a new background thread and delivers each outcome to a
 * ResponseCallback through mainHandler. post starts a SendRunnable, which calls postWithHttpClient
 * or postWithHttpUrlConnection depending on the API level. Both paths end in notifyResult, which
 * wraps the outcome in a NotifyRunnable. The request code passes through unchanged, so one
 * callback can tell several requests apart.
 */
package com.midalin.a.format;

import android.os.Handler;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpSender
{
	/**
	 * Created when the class loads, so it binds to the looper of the thread that first uses
	 * HttpSender, and every callback runs on that thread.
	 */
	private static Handler mainHandler = new Handler();
	ResponseCallback callback;

	public HttpSender(ResponseCallback response)
	{
		this.callback = response;
	}

	private void notifyResult(boolean finish, byte[] response, int request)
	{
		// With no callback the result is dropped.
		if (this.callback != null)
			mainHandler.post(new NotifyRunnable(this, finish, response, request));
	}

	final void postWithHttpUrlConnection(byte[] bytes, String address, int request)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection)new URL(address).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setDoOutput(true);
			connection.getOutputStream().write(bytes);
			connection.getOutputStream().flush();
			connection.getOutputStream().close();
			// Only status 200 counts as success; any other code sends its text as the data with
			// success false, while an exception sends null data.
			if (connection.getResponseCode() == 200)
				notifyResult(true, CommonUtils.readAllBytes(connection.getInputStream()), request);
			else {
				notifyResult(false, ("connection response is " + connection.getResponseCode()).getBytes(), request);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyResult(false, null, request);
		} finally {
			// Disconnecting in finally releases the connection on success, on error status and on
			// exception.
			if (connection != null)
				connection.disconnect();
		}
	}

	final void postWithHttpClient(byte[] bytes, String address, int request)
	{
		HttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpPost post = new HttpPost(address);
			post.setHeader("Content-Type", "application/x-www-form-urlencoded");
			HttpParams httpParams = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 15000);
			post.setEntity(new EntityTemplate(new BodyProducer(this, bytes)));
			HttpResponse httpRes = client.execute(post);
			// Unlike the HttpURLConnection path, a non-200 status here sends null data rather than
			// a message.
			if (httpRes.getStatusLine().getStatusCode() == 200)
				notifyResult(true, CommonUtils.readAllBytes(httpRes.getEntity().getContent()), request);
			else
				notifyResult(false, null, request);
		}
		catch (Exception e) {
			notifyResult(false, null, request);
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
	}

	public void post(byte[] bytes, String address, int request)
	{
		// Returns at once; each call starts its own new thread.
		new Thread(new SendRunnable(this, bytes, address, request)).start();
	}
}
