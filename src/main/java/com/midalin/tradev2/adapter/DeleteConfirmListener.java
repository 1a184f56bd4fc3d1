/*
 * Runs after the delete is confirmed. It fetches the AlertRule at the captured position from the
 * adapter, asks WarningMessageView's data manager to delete it by id, refreshes the list and shows
 * a short toast. The position is resolved at confirm time, against whatever list the adapter holds
 * then.
 */
package com.midalin.tradev2.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.ui.order.WarningMessageView;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
	final DeleteClickListener parent;
	
	DeleteConfirmListener(DeleteClickListener parent){
		this.parent = parent;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
		// The delete request comes before refreshList, so the refresh is only asked for after the
		// rule's removal has been requested.
		WarningMessageView.getInstance().dataManager.deleteWarning(parent.adapter.getItemAt(parent.position).getId());
		
		WarningMessageView.getInstance().refreshList();
		
		Toast.makeText(Main.getInstance(), "已删除", Toast.LENGTH_SHORT).show();
	}
}
