/*
 * Base screen that finishes itself whenever it is recreated from saved state, and switches two
 * shared CommonUtils flags on pause and resume.
 */
package com.midalin.tradev2;

import android.app.Activity;
import android.os.Bundle;

import com.midalin.tradev2.util.CommonUtils;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onSaveInstanceState always stores systemkill, so any restore from saved state ends in
		// finish().
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("systemkill")) {
			if (savedInstanceState.containsKey("loginkill")) {
			}
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Alerts are turned off while the screen is in the background and turned back on in
		// onResume.
		CommonUtils.alertEnabled = false;
		CommonUtils.dialogReady = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtils.alertEnabled = true;
		CommonUtils.dialogReady = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("systemkill", true);
	}

}
