/*
 * Dialog button handler that does nothing beyond the dialog's own dismissal.
 */
package com.midalin.tradev2;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
	}
}
