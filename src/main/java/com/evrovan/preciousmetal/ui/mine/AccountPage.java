/*
 * Builds one self-contained account page view: inflates the layout, sets a status helper over
 * fl_account_status, wires a retry button and a WebView, and starts loading the URL in the
 * constructor itself. MineWebViewClient is given this object, and the state fields it can use are
 * package-visible.
 */
package com.evrovan.preciousmetal.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.customview.StatusViewHelper;

/**
 * 开户网页的一页：WebView加载url，显示加载中、错误状态，出错时可重新加载
 */
public class AccountPage {

    Context context;
    /*加载中、错误状态*/
    StatusViewHelper loadingView;
    /*0 正常，1 出错，2 出错后已显示错误页（见 MineWebViewClient）*/
    int errorState;
    WebView webView;
    View retryView;
    private final View view;
    private final String url;

    public AccountPage(Context context, String url) {
        this.context = context;
        this.url = url;
        view = LayoutInflater.from(context).inflate(R.layout.account_page, null);
        loadingView = new StatusViewHelper(context, (ViewGroup) view.findViewById(R.id.fl_account_status));
        retryView = view.findViewById(R.id.btn_account_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always reloads the URL given to the constructor, not the page last
                // navigated to; webView is assigned further down, which works because this runs
                // only on a click.
                webView.loadUrl(AccountPage.this.url);
            }
        });
        webView = (WebView) view.findViewById(R.id.wv_account);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 图片在页面加载结束后再加载（MineWebViewClient.onPageFinished）
        settings.setBlockNetworkImage(true);
        webView.setWebViewClient(new MineWebViewClient(this));
        // Loading starts here, before the view from getView is attached anywhere.
        webView.loadUrl(url);
    }

    public View getView() {
        return view;
    }
}
