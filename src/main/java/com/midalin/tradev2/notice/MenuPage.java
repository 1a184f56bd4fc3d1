/*
 * A lazily created single instance that builds a fresh disclaimer view on each createView call. It
 * reuses a generic layout, replaces that layout's message text with the statement string, and
 * hands this page to the back button's listener.
 */
package com.midalin.tradev2.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

/**
 * 免责声明页（更多 -> 关于 -> 免责声明，MoreNavigator 类型 91）
 */
public class MenuPage {
	private static MenuPage instance;

	public static MenuPage getInstance() {
		if (instance == null) {
			instance = new MenuPage();
		}
		return instance;
	}

	public View createView() {
		View view = LayoutInflater.from(Main.getInstance()).inflate(
				R.layout.midalin_v2_updata_info, null);
		Button back = (Button) view.findViewById(R.id.back);
		TextView text = (TextView) view.findViewById(R.id.msg);
		text.setText(R.string.midalin_v2_statement);
		back.setOnClickListener(new MenuBackListener(this));
		return view;
	}
}
