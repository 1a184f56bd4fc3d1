package com.midalin.tradev2.util;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Runs one HttpClient POST with the module's timeouts (15 s connect, 30 s read); exceptions go to
 * the caller.
 */
public class HttpExecutor {

	public static HttpResponse execute(HttpPost post, Context context) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		return client.execute(post);
	}
}
