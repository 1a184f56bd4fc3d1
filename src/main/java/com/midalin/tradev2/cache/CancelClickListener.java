package com.midalin.tradev2.cache;

import android.content.DialogInterface;

/**
 * 初始化失败对话框的"取消"：对话框自行关闭，不再重试。
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消时不做处理
	}
}
