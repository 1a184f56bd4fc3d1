/*
 * Keeps one shared captcha session. requestCaptcha records the page and a fresh cid, then sends
 * the request; setResult later reports to that same page and cid. Because cid is overwritten on
 * every request, setResult always pairs a reply with the newest cid, whichever request the reply
 * answers.
 */
package com.midalin.tradev2.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.midalin.tradev2.Enter;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.ProtocolCodec;

import java.util.HashMap;
import java.util.UUID;

/**
 * 登录页的验证码：为每张验证码取一个新编号（cid），以模板 "captcha" 发给交易服务（ServerConfig.serviceUrl，
 * HttpSender.startQuery），应答是验证码图片（PNG）。成功时把编号交给 Enter.setCodeId（登录时作 cid 发送），
 * 图片以 what 0 交给 Enter 的 Handler；失败时发 what 1。
 */
public class AccountState {
	private static AccountState instance = new AccountState();
	private Enter enter;
	private String cid;

	public static AccountState getInstance() {
		return instance;
	}

	/** 登录页显示（或换了交易环境）时取一张新的验证码 */
	public void attach(Enter enter) {
		requestCaptcha(enter);
	}

	public void requestCaptcha(Enter enter) {
		this.enter = enter;
		this.cid = UUID.randomUUID().toString();
		HashMap args = new HashMap();
		args.put("cid", cid);
		HttpSender.startQuery(enter, ProtocolCodec.getInstance().buildRequestBody(args, "captcha"));
	}

	public void setResult(boolean ok, byte[] reply) {
		// Before any request there is no page to report to, so the reply is dropped.
		if (enter == null) {
			return;
		}
		if (ok) {
			try {
				// decodeByteArray returns null for bytes that are not an image; that case, a
				// failed request and any exception all fall through to message 1.
				Bitmap bitmap = BitmapFactory.decodeByteArray(reply, 0, reply.length);
				if (bitmap != null) {
					enter.setCodeId(cid);
					enter.getHandler().obtainMessage(0,
							new BitmapDrawable(enter.getResources(), bitmap)).sendToTarget();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		enter.getHandler().sendEmptyMessage(1);
	}
}
