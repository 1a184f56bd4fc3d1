/*
 * Lazily created single page that builds the current-state screen and shows environment, logged-in
 * user, state and time text. setState and setTime may be called before or after createView: they
 * always store the value, and write it to the TextView only when that view already exists and the
 * value is non-null. createView then copies the stored state and time into the newly inflated
 * views, so values set earlier still appear.
 */
package com.midalin.tradev2.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midalin.tradev2.Enter;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.SessionInfo;

import java.util.Calendar;
import java.util.Timer;

public class CurrentStatePage {

	private static CurrentStatePage instance;
	
	/**
	 * 当前状态页面
	 */
	public static CurrentStatePage getInstance() {
		if (instance == null) {
			instance = new CurrentStatePage();
		}
		return instance;
	}
	
	private CurrentStatePage() {
	}
	
	public void setState(String state) {
		if (state != null && stateView != null) {
			stateView.setText(state);
		}
		this.state = state;
	}
	
	/**
	 * Each call inflates a new layout and rebinds the view fields, so later setState and setTime
	 * calls update only the most recently inflated view.
	 */
	public View createView() {
		View view = LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_currentstate, null);
		Button button = (Button) view.findViewById(R.id.back);
		button.setOnClickListener(new CurrentStateBackListener(this));
		environmentView = (TextView) view.findViewById(R.id.tv_environment);
		loginUserView = (TextView) view.findViewById(R.id.tv_loginuser);
		stateView = (TextView) view.findViewById(R.id.tv_state);
		timeView = (TextView) view.findViewById(R.id.tv_time);
		timeView.setText(time);
		firstShow = false;
		environmentView.setText(Enter.environment);
		loginUserView.setText(SessionInfo.getUserId());
		stateView.setText(state);
		Calendar.getInstance();
		return view;
	}
	TextView environmentView;
	TextView loginUserView;
	TextView stateView;
	TextView timeView;
	private String state;

	//定时器
	Timer timer = new Timer();
	
	private boolean firstShow = true;

	private String time = "";
	
	public void setTime(String time) {
		if (time != null && timeView != null) {
			timeView.setText(time);
		}
		this.time = time;
	}
}
