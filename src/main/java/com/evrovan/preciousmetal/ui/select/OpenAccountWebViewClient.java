/*
 * Decides where links tapped inside the account-opening web page go. Links starting with tel: are
 * sent to an ACTION_VIEW intent started from the owning activity, and all other links load in the
 * same WebView.
 */
package com.evrovan.preciousmetal.ui.select;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 开户网页：电话链接交给拨号程序，其他链接留在本WebView中打开
 */
class OpenAccountWebViewClient extends WebViewClient {

    private final OpenAccountShiHuaActivity activity;

    OpenAccountWebViewClient(OpenAccountShiHuaActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView that this method has handled the URL, so the WebView
        // never loads it by itself; the loadUrl call above is what keeps ordinary links inside the
        // page.
        return true;
    }
}
