/*
 * Cancel-button handler for the chart error dialog; it does nothing beyond the dialog's own
 * dismissal.
 */
package com.midalin.tradev2.control.chart.config;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消时不做处理
	}
}
