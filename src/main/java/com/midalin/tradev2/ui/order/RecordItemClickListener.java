package com.midalin.tradev2.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.tradev2.navigation.ViewNavigator;

class RecordItemClickListener implements AdapterView.OnItemClickListener
{
	final DealQueryPage owner;

	RecordItemClickListener(DealQueryPage dealquerypage)
	{
		super();
		owner = dealquerypage;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterrvview, View view, int index, long id)
	{
		// the list has a header view, so shift the position by one
		DealQueryPage.selectedIndex = index - 1;
		// selectedIndex must be set before navigating, because createDetailView reads
		// records.get(selectedIndex).
		ViewNavigator.getInstance().navigateTo(401, true);
	}

}
