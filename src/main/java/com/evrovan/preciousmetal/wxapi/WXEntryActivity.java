/*
 * Uses the SDK's WeChat callback activity unchanged, under the wxapi.WXEntryActivity name.
 */
package com.evrovan.preciousmetal.wxapi;

public class WXEntryActivity extends com.umeng.socialize.weixin.view.WXCallbackActivity {
}
