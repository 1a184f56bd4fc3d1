/*
 * Pages forward through the transfer records of the last queried range, refusing while a date
 * change has cleared the loaded flag.
 */
package com.midalin.tradev2.ui.capital;

import android.view.View;
import android.widget.Toast;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.capital.CapitalManager;

/**
 * "More records" footer: asks for the next 20 records of the queried range (request code 77).
 */
class MoreRecordsClickListener implements View.OnClickListener {
	MoreRecordsClickListener(CapitalQueryPage page) {
		this.page = page;
	}

	final CapitalQueryPage page;

	@Override
	public void onClick(View v) {
		if (!page.loaded) {
			Toast.makeText(Main.getInstance(), "查询条件已改变，请直接点击查询按钮", Toast.LENGTH_SHORT).show();
			return;
		}
		// Pages of 20 count from 0, so the start record is pageIndex*20+1: the first click sends
		// 21, the next 41.
		page.pageIndex++;
		CapitalManager.getInstance().queryCapitalFlow(
				new String[] { page.startDate, page.endDate, page.pageIndex * 20 + 1 + "" }, 77);
	}
}
