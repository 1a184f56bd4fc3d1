/*
 * Dialog listing chart lines (ChartSeries) for the user to pick one. setContentView is overridden,
 * so the call in the constructor wires the OK, speed and cancel buttons and binds a LineAdapter
 * over lines. OK asks LineManager to switch to the selected line's id, speed sends LineManager
 * request 31, and refreshList redraws the rows.
 */
package com.midalin.tradev2.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ListView;

import com.midalin.tradev2.R;
import com.midalin.tradev2.cache.LineManager;
import com.midalin.tradev2.control.chart.model.ChartSeries;

import java.util.List;

public class LineChangeDialog extends Dialog {

	// 线路列表
	private ListView lineList;
	List lines;
	LineAdapter adapter;
	/**
	 * -1 means no line is chosen; LineAdapter sets it from the series flagged as selected.
	 */
	int selectedIndex = -1;

	public LineChangeDialog(Context context, int themeResId, List lines) {
		super(context, themeResId);
		// lines must be assigned before setContentView, because the override builds the adapter
		// from it.
		this.lines = lines;
		setContentView(R.layout.midalin_v2_change_line);
	}

	final void onSpeedClicked() {
		if (isShowing()) {
			LineManager.getInstance().sendRequest(31);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The back key and touches outside do not close the dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		Button ok = (Button) findViewById(R.id.ok);
		Button speed = (Button) findViewById(R.id.speed);
		Button cancel = (Button) findViewById(R.id.cancel);
		LineDialogClickListener listener = new LineDialogClickListener(this);
		ok.setOnClickListener(listener);
		speed.setOnClickListener(listener);
		cancel.setOnClickListener(listener);
		lineList = (ListView) findViewById(R.id.line_list);

		adapter = new LineAdapter(this, lines);
		lineList.setAdapter(adapter);
		lineList.setOnItemClickListener(new LineItemClickListener(this));
	}

	final void onOkClicked() {

		// 未选中任何线路时不切换
		if (isShowing() && selectedIndex >= 0) {
			LineManager.getInstance().switchLine(
					((ChartSeries) lines.get(selectedIndex)).getId());
		}
		// cancel runs whether or not a line was switched, so OK always closes the dialog.
		cancel();
	}

	public void refreshList() {
		// Skips the redraw while the dialog is not on screen.
		if (isShowing() && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}


}
