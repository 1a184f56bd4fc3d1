package com.midalin.tradev2.ui.capital;

import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.control.capital.CapitalManager;
import com.midalin.tradev2.util.CommonUtils;

/**
 * Query button of the transfer record page: sends the first page of the chosen range (request
 * code 71).
 */
class CapitalQueryClickListener implements View.OnClickListener {
	CapitalQueryClickListener(CapitalQueryPage page) {
		this.page = page;
	}

	final CapitalQueryPage page;

	@Override
	public void onClick(View v) {
		if (Double.valueOf(page.startDate) > Double.valueOf(page.endDate)) {
			CommonUtils.showAlert(Main.getInstance(), "开始时间不得晚于结束时间");
			return;
		}
		page.loaded = true;
		page.pageIndex = 0;
		CapitalManager.getInstance().queryCapitalFlow(new String[] { page.startDate, page.endDate, "1" }, 71);
	}
}
