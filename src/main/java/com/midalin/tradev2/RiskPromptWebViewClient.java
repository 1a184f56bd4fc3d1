/*
 * Shows the shared progress dialog while a risk prompt page loads, and hides it when the page
 * finishes or fails. It unblocks network images once a page finishes. Links open in the same
 * WebView, and any SSL error cancels the load.
 */
package com.midalin.tradev2;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RiskPromptWebViewClient extends WebViewClient {
  final RiskPromptManager owner;
  private WebView webView;
  private int loadState = 0;

public RiskPromptWebViewClient(RiskPromptManager riskPromptManager, WebView webView2) {
	owner = riskPromptManager;
	webView = webView2;
}

public void onPageFinished(WebView view, String url) {
super.onPageFinished(view, url);
	webView.getSettings().setBlockNetworkImage(false);
	owner.dismissProgress();
}

public void onPageStarted(WebView view, String url, Bitmap favicon) {
	super.onPageStarted(view, url, favicon);
	owner.showProgress(owner.context);
	// An error sets loadState to 1, the next page start moves it to 2, and any other start resets
	// it to 0.
	if (loadState == 1)
		loadState += 1;
	else
		loadState = 0;
}

public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
	super.onReceivedError(webView, errorCode, description, failingUrl);
	owner.dismissProgress();
	loadState = 1;
}

public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	handler.cancel();
}

public boolean shouldOverrideUrlLoading(WebView view, String url) {
	view.loadUrl(url);
	return true;
	}
}
