/*
 * Row-click handler for ListSelectDialog: it dismisses the dialog first, then reports the row
 * position, an index into the dialog's items, to the listener if one is set.
 */
package com.evrovan.preciousmetal.customview;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ListSelectDialog dialog;

    ListItemClickListener(ListSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onItemSelected(position);
        }
    }
}
