/*
 * getInstance lazily creates one shared instance. Its createView builds a new version page on each
 * call, wires VersionBackListener to the back button and sets version_text to the fixed label
 * "3.0" rather than to the session version.
 */
package com.midalin.tradev2.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;

public class VersionView {
	private static VersionView instance;

	public static VersionView getInstance() {
		if (instance == null) {
			instance = new VersionView();
		}
		return instance;
	}

	public View createView() {
		View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_version, null);
		Button back = (Button) view.findViewById(R.id.back);
		TextView currentVersion = (TextView) view.findViewById(R.id.version_text);
		back.setOnClickListener(new VersionBackListener());
		currentVersion.setText("3.0");
		return view;
	}
}
