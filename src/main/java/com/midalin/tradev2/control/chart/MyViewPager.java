/*
 * Disables page swiping while chartType is 1 with resetOnSwitch set, or while chartType is 0 with
 * colorsLocked set; in all other states touches go to ViewPager as usual.
 */
package com.midalin.tradev2.control.chart;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.midalin.tradev2.control.chart.config.ChartSettings;

public class MyViewPager extends ViewPager {
	public MyViewPager(Context context){
		super(context);
	}
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here and in onTouchEvent means the pager neither takes nor consumes the
		// gesture, which leaves it to the page's own views.
		if((ChartSettings.chartType==1&&ChartSettings.resetOnSwitch)
				|| (ChartSettings.colorsLocked&&ChartSettings.chartType==0)){
			return false;//禁止左右滑动
		}
		return super.onInterceptTouchEvent(event);
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if((ChartSettings.chartType==1&&ChartSettings.resetOnSwitch)
				|| (ChartSettings.colorsLocked&&ChartSettings.chartType==0)){
			return false;//禁止左右滑动
		}
		return super.onTouchEvent(event);
	}
}
