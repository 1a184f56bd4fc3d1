/*
 * Draws a dashed crosshair over the portrait time-share chart and lets the user place it by touch.
 * Touch events pick a point index, store it in TrendChartState.selectedIndex and flip
 * ChartSettings.colorsLocked, which this view treats as the crosshair-shown flag; onDraw reads
 * both and calls drawCross. On the first draw it also fills the shared layout sizes and KPI
 * layout, the same step the portrait chart view runs.
 */
package com.midalin.tradev2.control.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midalin.a.format.AppConfig;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.config.TrendChartState;
import com.midalin.tradev2.control.chart.model.PricePoint;

import java.util.List;

public class TimeShareViewCrossPortrait extends View {

	/**
	 * -1 marks no position; drawCross only draws when both coordinates differ from it.
	 */
	private float touchX = -1.0F;
	private float touchY = -1.0F;
	private Paint crossPaint = new Paint();
	/**
	 * Set on ACTION_DOWN and compared on ACTION_UP and ACTION_MOVE to tell a tap from a drag.
	 */
	private long downTime = 0;
	private long upTime = 0;

	public TimeShareViewCrossPortrait(Context context) {
		super(context);
	}

	public TimeShareViewCrossPortrait(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeShareViewCrossPortrait(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Binary search for the point whose x coordinate is closest to the given x.
	private int findNearestIndex(float targetX) {
		int lo = 0;
		List<PricePoint> data = TrendChartState.points;
		if (data == null || data.size() <= 0) {
			return 0;
		}
		int hi = data.size() - 1;

		// Assumes x rises with index; the range narrows until lo and hi are at most two apart,
		// then the nearer end wins. Example with x 0,10,20,30,40 and target 27: mid 2 sets lo to
		// 2, mid 3 sets hi to 3 and stops; the midpoint 25 is below 27, so index 3 is returned.
		while (lo != hi) {
			int mid = (hi + lo) / 2;
			int interval = hi - lo;
			float xValue = data.get(mid).getX();

			if (targetX == xValue) {
				return mid;
			} else if (targetX > xValue) {
				lo = mid;
			} else {
				hi = mid;
			}

			if (interval <= 2) {
				break;
			}
		}

		float v1 = data.get(hi).getX();
		float v0 = data.get(lo).getX();
		return ((v0 + v1) / 2 < targetX) ? hi : lo;
	}

	private void drawCross(Canvas canvas, int index, List<PricePoint> data) {
		TrendChartState.updateHeader(index);
		touchX = data.get(index).getX();
		// The horizontal line follows the selected point's price, not the raw touch y.
		touchY = data.get(TrendChartState.selectedIndex).getPriceY();

		if (touchX != -1.0F && touchY != -1.0F && ChartSettings.colorsLocked) {
			Path verticalLine = new Path();
			verticalLine.moveTo(touchX, 0);
			// viewWidth holds getHeight() (see onDraw), so the vertical line spans the full view
			// height; viewHeight likewise holds the width for the horizontal line.
			verticalLine.lineTo(touchX, TrendChartState.viewWidth);
			canvas.drawPath(verticalLine, crossPaint);

			Path horizontalLine = new Path();
			horizontalLine.moveTo(0, touchY);
			horizontalLine.lineTo(TrendChartState.viewHeight, touchY);
			canvas.drawPath(horizontalLine, crossPaint);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Runs only while the shared sizes are zero; the width goes into viewHeight and the height
		// into viewWidth, and later code reads them that way.
		if (TrendChartState.viewHeight == 0 || TrendChartState.viewWidth == 0) {
			TrendChartState.viewHeight = getWidth();
			TrendChartState.viewWidth = getHeight();
			TrendChartState.updateLayout();
			TrendChartState.updateHeader(TrendChartState.points.size() - 1);
			ChartKpi.gridLines = AppConfig.timeout;
			ChartKpi.viewHeight = TrendChartState.viewWidth - ChartSettings.dpToPx(50);
			ChartKpi.computeLayout();
		}

		crossPaint.setAntiAlias(true);
		crossPaint.setStrokeWidth(ChartSettings.lineWidth);
		crossPaint.setColor(Main.getInstance().getResources().getColor(R.color.midalin_v2_cross_color));

		// Dashes of 5 px on and 5 px off, started 1 px into the pattern.
		DashPathEffect effect = new DashPathEffect(new float[]{5.0F, 5.0F, 5.0F, 5.0F}, 1.0F);
		crossPaint.setPathEffect(effect);
		crossPaint.setStyle(Paint.Style.STROKE);

		if (ChartSettings.colorsLocked && TrendChartState.selectedIndex != -1) {
			List<PricePoint> data = TrendChartState.points;
			if (data != null && data.size() != 0) {
				drawCross(canvas, TrendChartState.selectedIndex, data);
			}
		}
	}

	// A short tap toggles the crosshair; dragging while it is shown moves it.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		List<PricePoint> data = TrendChartState.points;
		if (data == null || data.size() == 0) {
			return true;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				upTime = System.currentTimeMillis();
				// Only a press shorter than 1000 ms toggles; a longer press leaves the crosshair
				// as it was.
				if (upTime - downTime < 1000) {
					touchX = event.getX();
					touchY = event.getY();

					if (ChartSettings.colorsLocked) {
						// Hiding the crosshair points the header back at the newest point.
						ChartSettings.colorsLocked = false;
						if (TrendChartState.points != null && TrendChartState.points.size() != 0) {
							TrendChartState.updateHeader(TrendChartState.points.size() - 1);
						}
					} else {
						ChartSettings.colorsLocked = true;
						TrendChartState.selectedIndex = findNearestIndex(touchX);
					}
					invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging moves the crosshair only 300 ms after the press, so the start of a tap
				// does not shift it.
				if (ChartSettings.colorsLocked && System.currentTimeMillis() > downTime + 300) {
					TrendChartState.selectedIndex = findNearestIndex(event.getX());
					TrendChartState.updateHeader(TrendChartState.selectedIndex);
					invalidate();
				}
				break;
			default:
				break;
		}
		// Returning true for every event keeps later MOVE and UP events coming to this view.
		return true;
	}
}
