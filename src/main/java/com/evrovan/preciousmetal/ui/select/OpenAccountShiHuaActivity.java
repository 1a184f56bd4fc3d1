/*
 * Account-opening screen for the ShiHua variant, hosting one WebView on a fixed registration URL.
 * initView sets the title, clears session cookies, turns on JavaScript and image loading, loads
 * the page, and installs OpenAccountWebViewClient.
 */
package com.evrovan.preciousmetal.ui.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrovan.preciousmetal.R;
import com.evrovan.preciousmetal.log.Logger;
import com.evrovan.preciousmetal.ui.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class OpenAccountShiHuaActivity extends BaseActivity {

    public static void start(Context context){
        Intent intent = new Intent(context,OpenAccountShiHuaActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account_shihua);
        // Injection here binds the @OnClick handler below to the back control; this class declares
        // no injected fields.
        ViewUtils.inject(this);
        this.initView();
    }

    @Override
    public String getPageName() {
        return "OpenAccountShiHuaActivity";
    }

    @Override
    public void initView() {

        ((TextView) findViewById(R.id.tv_title_title)).setText("齐鲁商品交易所开户");

        /*清除cookie*/
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

        /*建立webview对象*/
        WebView spwebView = (WebView) this.findViewById(R.id.webView1);

        WebSettings spsettings = spwebView.getSettings();
        // The WebView does not save form data, and its scrollbars overlay the content and fade
        // when idle.
        spsettings.setSaveFormData(false);
        spwebView.setScrollbarFadingEnabled(true);
        spsettings.setJavaScriptEnabled(true); //支持js
        spsettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        spwebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        spwebView.getSettings().setBlockNetworkImage(false); //加载图片
        spwebView.loadUrl("https://me.commodity.example/mobile/reg/shipan.html?src=app&web_site=anzhuo");
        Logger.logDebug("url","url-----"+"https://me.commodity.example/mobile/reg/shipan.html?src=app&web_site=anzhuo");
        // Requesting focus gives the WebView input focus, so the page's form fields can take
        // keyboard input.
        spwebView.requestFocus(View.FOCUS_DOWN);
        spwebView.setWebViewClient(new OpenAccountWebViewClient(this));
    }

    @OnClick({R.id.tv_title_back})
    public void onClick(View v) {
        // Only the title back control is bound, so the switch has a single case.
        switch (v.getId()){
            case R.id.tv_title_back:
                finish();
                break;
        }

    }

}
