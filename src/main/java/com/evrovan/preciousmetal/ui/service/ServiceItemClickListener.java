/*
 * Opens a service room from the list. Users who are not logged in go to login first. Otherwise the
 * clicked position is mapped onto the host's service list, an analytics event is logged for six
 * known room names, and the detail activity starts for a result with the room item.
 */
package com.evrovan.preciousmetal.ui.service;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.preciousmetal.model.StaffItem;
import com.evrovan.preciousmetal.ui.PreciousMetalAplication;
import com.evrovan.preciousmetal.ui.mine.LoginActivity;
import com.umeng.analytics.MobclickAgent;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {
	private final ServiceFragment host;

	ServiceItemClickListener(ServiceFragment host) {
		this.host = host;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
		if (PreciousMetalAplication.getInstance().currentUser == null) {
			LoginActivity.startWithEvent(host.context, "gw_login");
			return;
		}
		// Modulo wraps positions past the list size, e.g. position 7 with 5 rooms picks index 2;
		// an empty list throws ArithmeticException.
		position %= host.serviceList.size();
		StaffItem staffItem = host.serviceList.get(position);
		String roomName = staffItem.Name;
		if ("炒赢之家".equals(roomName)) {
			MobclickAgent.onEvent(host.context, "gw_cyzj");
		} else if ("栋梁之才".equals(roomName)) {
			MobclickAgent.onEvent(host.context, "gw_dlzc");
		} else if ("马到功成".equals(roomName)) {
			MobclickAgent.onEvent(host.context, "gw_mdgc");
		} else if ("鑫鑫向荣".equals(roomName)) {
			MobclickAgent.onEvent(host.context, "gw_xxxr");
		} else if ("学有所长".equals(roomName)) {
			MobclickAgent.onEvent(host.context, "gw_xysc");
		} else if ("源远流长".equals(roomName)) {
			MobclickAgent.onEvent(host.context, "gw_yylc");
		}
		Intent intent = new Intent(host.context, ServiceDetailActivity.class);
		intent.putExtra("intent_extra_room", staffItem);
		// Request code 1 identifies this launch when the result returns to the host.
		host.startActivityForResult(intent, 1);
	}
}
