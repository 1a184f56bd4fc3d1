/*
 * Runs on the worker thread started by HttpSender.post and passes the stored body, url and request
 * code to one of the sender's two send methods.
 */
package com.midalin.a.format;

import android.os.Build;

class SendRunnable
implements Runnable
{
	final HttpSender owner;
	final byte[] body;
	final String url;
	final int requestCode;

	SendRunnable(HttpSender sender, byte[] bytes, String s, int request)
	{
		this.owner = sender;
		this.body = bytes;
		this.url = s;
		this.requestCode = request;
	}

	@Override
	public void run() {
		// Apache HttpClient on API 8 and below, HttpURLConnection on newer releases
		if (Build.VERSION.SDK_INT <= 8)
			this.owner.postWithHttpClient(this.body, this.url, this.requestCode);
		else
			this.owner.postWithHttpUrlConnection(this.body, this.url, this.requestCode);
	}
}
