/*
 * Shares one ShareModel through the Umeng social SDK to WeChat, WeChat Moments, QQ, QZone, Tencent
 * Weibo and Sina Weibo. The constructor registers the platform handlers and turns off the SDK's
 * own toast. share() swaps in a fresh ShareResultListener, turns the model into content for each
 * platform, fixes the panel's platforms and their order, and opens the panel on the stored
 * activity. The hosting activity must pass its onActivityResult calls on to this helper so that
 * SSO login results reach the right handler.
 */
package com.evrovan.preciousmetal.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 基于友盟SDK的第三方分享
 */
public class ShareHelper {

	/**
	 * Setup, content and listeners all go through this one service, so whatever prepareContent
	 * last stored is what the panel sends.
	 */
	private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Package-private so that ShareResultListener can show its toast on this activity.
	 */
	Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
		initPlatforms();
		socialService.getConfig().closeToast();
	}

	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		/** 将SSO授权结果交给对应的处理器 */
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		// Request codes with no registered SSO handler, such as results meant for other parts of
		// the activity, are ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
	}
	
	/*
	 * 分享
	 */
	public void share(ShareModel model) {
		// Clearing first stops repeated share calls from stacking listeners, which would show one
		// toast per stacked listener.
		socialService.getConfig().cleanListeners();

		// 设置分享内容与监听
		socialService.getConfig().registerListener(new ShareResultListener(this));
		// Content must be stored before openShare, because the panel sends whatever the service
		// holds at that moment.
		this.prepareContent(model);

		// 用户配置项
		socialService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);
		// setPlatforms limits the panel to these six targets, and setPlatformOrder fixes the order
		// they are shown in.
		socialService.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);

		socialService.openShare(activity, false);
	}

	/*
	 * 初始化各平台（微信，朋友圈，QQ，QQ空间，新浪微博，腾讯微博）
	 */
	private void initPlatforms() {
		this.initWeixin();
		this.initQq();
		
		// 添加新浪SSO授权
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加腾讯微博SSO授权
		socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}

	/**
	 * 微信分享
	 */
	private void initWeixin() {
		// 微信的APP_ID
		new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET").addToSocialSDK();

		// 微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// The same credentials as the first WeChat handler, but setToCircle(true) makes this one
		// the Moments target instead of a second chat entry.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

	}

	/**
	 * qq,qq空间
	 */
	private void initQq() {
		// QQ好友和qq空间
		QZoneSsoHandler qzone = new QZoneSsoHandler(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qzone.addToSocialSDK();

		UMQQSsoHandler qqShareHandler = new UMQQSsoHandler(
				activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		// QQ and QZone are registered with the same ID and key.
		qqShareHandler.addToSocialSDK();

	}

	// 准备分享的内容
	private void prepareContent(ShareModel model) {
		String title = model.getTitle();
		String content = model.getContent();
		String targetUrl = model.getTargetUrl();
		
		// A single image built from the model's resource ID is reused by all six contents, and its
		// target URL points at the same link as the text.
		UMImage mediaImage = new UMImage(activity, model.getImgId());
		mediaImage.setTargetUrl(targetUrl);

		// 2.微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(title);
		weixinContent.setShareContent(content);
		
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareImage(mediaImage);
		socialService.setShareMedia(weixinContent);

		// 3.微信朋友圈分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(title);
		circleMedia.setShareContent(content);
		
		circleMedia.setTargetUrl(targetUrl);
		circleMedia.setShareImage(mediaImage);
		socialService.setShareMedia(circleMedia);

		// 5.qq分享
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(title);
		qqShareContent.setShareContent(content);
		
		qqShareContent.setTargetUrl(targetUrl);
		qqShareContent.setShareImage(mediaImage);
		socialService.setShareMedia(qqShareContent);

		// 6.qzone分享
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTitle(title);
		qzone.setShareContent(content);
		
		qzone.setTargetUrl(targetUrl);
		qzone.setShareImage(mediaImage);
		socialService.setShareMedia(qzone);

		// 7.新浪微薄分享
		String shareTxt = buildShareText(title, content, targetUrl);
		
		SinaShareContent sinaShare = new SinaShareContent();
		// The Weibo contents get no separate title or link fields, so the title, content and URL
		// are combined into one text by buildShareText.
		sinaShare.setShareContent(shareTxt);
		
		sinaShare.setShareImage(mediaImage);
		socialService.setShareMedia(sinaShare);

		// 8.腾讯微博分享
		TencentWbShareContent tencentShare = new TencentWbShareContent();
		tencentShare.setShareContent(shareTxt);
		
		tencentShare.setShareImage(mediaImage);
		socialService.setShareMedia(tencentShare);
	}
	
	/**
	 * For example, title "Gold", content "Up 2%" and targetUrl "u" give "[Gold] Up 2% u". A null
	 * value is appended as the text "null".
	 */
	private String buildShareText(String title, String content, String targetUrl) {
		StringBuilder sb = new StringBuilder("");
		sb.append("[").append(title).append("] ");
		sb.append(content).append(" ");
		sb.append(targetUrl);
		
		return sb.toString();
	}

}
