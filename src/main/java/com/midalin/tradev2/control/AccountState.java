package com.midalin.tradev2.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.midalin.tradev2.Enter;
import com.midalin.tradev2.util.HttpSender;
import com.midalin.tradev2.util.ProtocolCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * 登录页的验证码：向交易服务（ServerConfig.serviceUrl）发送模板 "captcha"（HttpSender.startQuery），
 * 应答为小端字节：short 验证码编号长度，编号（UTF-8），int 图片长度，图片（PNG）。
 * 成功时把编号交给 Enter.setCodeId（登录时作 cid 发送），图片以 what 0 交给 Enter 的 Handler；失败时发 what 1。
 */
public class AccountState {
	private static AccountState instance = new AccountState();
	private Enter enter;

	public static AccountState getInstance() {
		return instance;
	}

	/** 登录页显示（或换了交易环境）时取一张新的验证码 */
	public void attach(Enter enter) {
		requestCaptcha(enter);
	}

	public void requestCaptcha(Enter enter) {
		this.enter = enter;
		HttpSender.startQuery(enter, ProtocolCodec.getInstance().buildRequestBody(
				new HashMap(), "captcha"));
	}

	public void setResult(boolean ok, byte[] reply) {
		if (enter == null) {
			return;
		}
		if (ok) {
			try {
				ByteBuffer buffer = ByteBuffer.wrap(reply);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				byte[] cid = new byte[buffer.getShort()];
				buffer.get(cid);
				byte[] image = new byte[buffer.getInt()];
				buffer.get(image);
				Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
				if (bitmap != null) {
					enter.setCodeId(new String(cid, "UTF-8"));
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
