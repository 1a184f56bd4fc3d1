/*
 * getInstance lazily creates one shared instance. Its createView inflates the update info layout
 * and attaches UpdateInfoBackListener to the back button. Each call returns a new view and does
 * not push it onto any navigator stack.
 */
package com.midalin.tradev2.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

public class UpdateInfoView {
	private static UpdateInfoView instance;

	public static UpdateInfoView getInstance() {
		if (instance == null) {
			instance = new UpdateInfoView();
		}
		return instance;
	}

	public View createView() {
		View view = LayoutInflater.from(Main.getInstance()).inflate(
				R.layout.midalin_v2_updata_info, null);
		Button back = (Button) view.findViewById(R.id.back);
		TextView currentVersion = (TextView) view.findViewById(R.id.msg);
		back.setOnClickListener(new UpdateInfoBackListener());
		return view;
	}
}
