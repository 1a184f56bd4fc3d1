/*
 * Is bound to one warning row's delete button, with the adapter and row position captured when the
 * row was bound. A click opens a confirmation dialog on the Main instance. Its positive button
 * passes this listener to DeleteConfirmListener, and cancel only closes the dialog.
 */
package com.midalin.tradev2.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

class DeleteClickListener implements View.OnClickListener {
	final WarningListAdapter adapter;
	final int position;
    DeleteClickListener(WarningListAdapter adapter,int position){
    	this.adapter = adapter;
    	this.position = position;
    }
	
	public void onClick(final View v) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(Main.getInstance());
		builder.setTitle(R.string.midalin_v2_alert)
			   .setMessage(R.string.midalin_v2_confirm_delete)
			   .setPositiveButton(R.string.midalin_v2_confirm, new DeleteConfirmListener(this))
			   .setNegativeButton(R.string.midalin_v2_cancel, null).show();

	}

}
