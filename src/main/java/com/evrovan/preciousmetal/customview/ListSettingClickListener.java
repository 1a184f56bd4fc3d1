/*
 * Click handler for the settings title in a ListSelectDialog row. It dismisses the dialog reached
 * through the adapter, then starts SMASettingActivity from the clicked view's context.
 */
package com.evrovan.preciousmetal.customview;

import android.content.Intent;
import android.view.View;

import com.evrovan.preciousmetal.ui.price.SMASettingActivity;

class ListSettingClickListener implements View.OnClickListener {
    final ListSelectDialog.ItemAdapter adapter;

    ListSettingClickListener(ListSelectDialog.ItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        v.getContext().startActivity(new Intent(v.getContext(), SMASettingActivity.class));
    }
}
