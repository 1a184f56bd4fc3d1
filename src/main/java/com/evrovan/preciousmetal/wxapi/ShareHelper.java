package com.evrovan.preciousmetal.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.ax;
import com.umeng.socialize.bean.p;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.e;
import com.umeng.socialize.media.n;
import com.umeng.socialize.sso.h;
import com.umeng.socialize.sso.j;
import com.umeng.socialize.sso.l;
import com.umeng.socialize.sso.u;

/**
 * 基于友盟SDK的第三方分享
 */
public class ShareHelper {

	private final UMSocialService socialService = com.umeng.socialize.controller.a_2.a("com.umeng.share");

	Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
		// Handlers are registered once per helper instance, before any share call.
		initPlatforms();
		socialService.a().h();
	}

	/**
	 * Forward the host Activity's onActivityResult here, or SSO login results never reach their
	 * handler. A request code with no matching handler is ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		/** 将SSO授权结果交给对应的处理器 */
		u ssoHandler = ax.b()
				.a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, intent);
		}
	}
	
	/*
	 * 分享
	 */
	public void share(ShareModel model) {
		socialService.a().a();

		// 设置分享内容与监听
		socialService.a().a(new ShareResultListener(this));
		this.prepareContent(model);

		// 用户配置项
		socialService.a().a(p.WEIXIN, p.WEIXIN_CIRCLE, p.QQ, p.QZONE, p.TENCENT, p.SINA);
		socialService.a().c(p.WEIXIN, p.WEIXIN_CIRCLE, p.QQ, p.QZONE, p.TENCENT, p.SINA);

		socialService.a(activity, false);
	}

	/*
	 * 初始化各平台（微信，朋友圈，QQ，QQ空间，新浪微博，腾讯微博）
	 */
	private void initPlatforms() {
		this.initWeixin();
		this.initQq();
		
		// 添加新浪SSO授权
		socialService.a().a(new h());
		// 添加腾讯微博SSO授权
		socialService.a().a(new j());
	}

	/**
	 * 微信分享
	 */
	private void initWeixin() {
		// 微信的APP_ID
		new com.umeng.socialize.c.a.a_2(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET").h();

		// 微信朋友圈
		com.umeng.socialize.c.a.a_2 wxCircleHandler = new com.umeng.socialize.c.a.a_2(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// This flag is the only thing that sets this handler apart from the WeChat one above.
		wxCircleHandler.b(true);
		wxCircleHandler.h();

	}

	/**
	 * qq,qq空间
	 */
	private void initQq() {
		// QQ好友和qq空间
		l qzone = new l(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qzone.h();

		com.umeng.socialize.sso.a_2 qqShareHandler = new com.umeng.socialize.sso.a_2(
				activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqShareHandler.h();

	}

	// 准备分享的内容
	private void prepareContent(ShareModel model) {
		String title = model.getTitle();
		String content = model.getContent();
		String targetUrl = model.getTargetUrl();
		
		// All six content objects share this one image, and tapping it leads to targetUrl.
		n mediaImage = new n(activity, model.getImgId());
		mediaImage.b(targetUrl);

		// 2.微信分享
		com.umeng.socialize.c.b.c_2 weixinContent = new com.umeng.socialize.c.b.c_2();
		weixinContent.a(title);
		weixinContent.c(content);
		
		weixinContent.b(targetUrl);
		weixinContent.a(mediaImage);
		socialService.a(weixinContent);

		// 3.微信朋友圈分享
		com.umeng.socialize.c.b.a_2 circleMedia = new com.umeng.socialize.c.b.a_2();
		circleMedia.a(title);
		circleMedia.c(content);
		
		circleMedia.b(targetUrl);
		circleMedia.a(mediaImage);
		socialService.a(circleMedia);

		// 5.qq分享
		com.umeng.socialize.media.c_2 qqShareContent = new com.umeng.socialize.media.c_2();
		qqShareContent.a(title);
		qqShareContent.c(content);
		
		qqShareContent.b(targetUrl);
		qqShareContent.a(mediaImage);
		socialService.a(qqShareContent);

		// 6.qzone分享
		e qzone = new e();
		qzone.a(title);
		qzone.c(content);
		
		qzone.b(targetUrl);
		qzone.a(mediaImage);
		socialService.a(qzone);

		// 7.新浪微薄分享
		String shareTxt = buildShareText(title, content, targetUrl);
		
		com.umeng.socialize.media.j sinaShare = new com.umeng.socialize.media.j();
		// Sina and Tencent get no separate title or URL, so the combined text is their only
		// carrier.
		sinaShare.c(shareTxt);
		
		sinaShare.a(mediaImage);
		socialService.a(sinaShare);

		// 8.腾讯微博分享
		com.umeng.socialize.media.h tencentShare = new com.umeng.socialize.media.h();
		tencentShare.c(shareTxt);
		
		tencentShare.a(mediaImage);
		socialService.a(tencentShare);
	}
	
	/**
	 * For example, "Gold", "Up 2%" and "u" give "[Gold] Up 2% u". A null part appears as "null".
	 */
	private String buildShareText(String title, String content, String targetUrl) {
		StringBuilder sb = new StringBuilder("");
		sb.append("[").append(title).append("] ");
		sb.append(content).append(" ");
		sb.append(targetUrl);
		
		return sb.toString();
	}

}
