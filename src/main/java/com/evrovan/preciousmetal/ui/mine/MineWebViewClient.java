/*
 * This WebViewClient for AccountPage keeps navigation inside the WebView and hands tel: links to
 * an ACTION_VIEW activity. It drives the page's loading view and retry button through
 * AccountPage.errorState.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MineWebViewClient extends WebViewClient {

    private AccountPage outer;

    MineWebViewClient(AccountPage accountPage) {
        super();
        outer = accountPage;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        // Returning null lets the WebView load every resource itself.
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        //处理拨打电话的网页显示
        if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                outer.context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // If starting the activity fails, the error is printed and the method still
                // returns true, so the WebView does not load the link.
                e.printStackTrace();
            }
        } else {
            view.loadUrl(url);
            return true;
        }

        return true;
    }

    //网页开始加载
    @Override
    public void onPageStarted(WebView view, String url, Bitmap pic){

        super.onPageStarted(view, url, pic);

        outer.loadingView.showLoading();

        // onReceivedError sets errorState to 1; the next page start after that makes it 2, and any
        // other start resets it to 0.
        if(outer.errorState == 1){
            outer.errorState = outer.errorState + 1;
        }else{
            outer.errorState = 0;
        }
    }

    /*网页加载结束*/
    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

        outer.webView.getSettings().setBlockNetworkImage(false);

        // Only 2 shows the error and retry views. For example, an error followed by a new start
        // gives 2, so that load ends on the error screen, while a plain start and finish gives 0
        // and shows the content.
        if(outer.errorState == 2){
            outer.loadingView.showError();
            outer.retryView.setVisibility(View.VISIBLE);
        }else{
            outer.loadingView.showContent();
            outer.retryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        super.onReceivedError(view, errorCode, description, failingUrl);

        outer.loadingView. showError();

        outer.errorState = 1;

    }
}
