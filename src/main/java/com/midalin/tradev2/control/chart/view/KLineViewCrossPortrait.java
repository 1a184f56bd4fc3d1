/*
 * Draws a dashed crosshair and a readout box for a selected candle, and lets touches switch that
 * selection on, off or along the chart. onTouchEvent treats a press released within one second as
 * a tap that flips ChartSettings.resetOnSwitch. It maps the touch x to a candle index with
 * getPointX, stores that in ChartSettings.lastIndex and asks ChartKpi to show that index's values.
 * onDraw reads lastIndex back to place the cross on ChartKpi's series and to fill the box from the
 * Candle list in ChartDataCache. Selection state lives in static fields of ChartSettings and
 * ChartKpi, so code elsewhere sees the same index.
 */
package com.midalin.tradev2.control.chart.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.config.TrendChartState;
import com.midalin.tradev2.control.chart.model.Candle;
import com.midalin.tradev2.control.chart.model.KLineItem;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.cache.QuoteCache;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class KLineViewCrossPortrait extends View {

	/**
	 * Screen position of the cross, recomputed on every draw; -1 means there is no series to place
	 * it on, and drawing is then skipped.
	 */
	private float crossX = -1;
	private float crossY = -1;

	public KLineViewCrossPortrait(Context context) {
		super(context);

	}

	public KLineViewCrossPortrait(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KLineViewCrossPortrait(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private void drawCrossLine(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);
		paint.setColor(Main.getInstance().getResources()
				.getColor(R.color.midalin_v2_cross_color));

		// The four entries give alternating 5 px dashes and 5 px gaps, starting at phase 1.
		float[] intervals = new float[] { 5, 5, 5, 5 };
		PathEffect effects = new DashPathEffect(intervals, 1);
		paint.setPathEffect(effects);
		paint.setStyle(Paint.Style.STROKE);

		ArrayList<KLineItem> list = ChartKpi.seriesDataMap
				.get(ChartSettings.currentSymbol);
		if (list == null || list.size() == 0) {
			crossX = -1;
			crossY = -1;
		} else {
			
			// Precondition: lastIndex must be valid for both xCoords and the series list; onDraw
			// only checks that it is not negative.
			crossX = ChartKpi.xCoords[ChartSettings.lastIndex];
			// The cross's horizontal line sits at the item's getBodyBottomX value, which is used
			// here as a y coordinate.
			crossY = list.get(ChartSettings.lastIndex).getBodyBottomX();
		}

		if (ChartSettings.resetOnSwitch && crossX != -1 && crossY != -1) {
			// 画垂直线
			Path path = new Path();
			path.moveTo(crossX, 0);
			path.lineTo(crossX, ChartKpi.viewHeight);
			canvas.drawPath(path, paint);
			// 画水平线
			path = new Path();
			path.moveTo(0, crossY);
			// ChartKpi.gridLines holds the view width once onDraw has filled it in, so this line
			// spans the full width.
			path.lineTo(ChartKpi.gridLines, crossY);
			canvas.drawPath(path, paint);
		}
	}

	// 计算具体那个点
	public static int getPointX(float x) {
		// Binary search for the index whose x coordinate is nearest to x, assuming xCoords is
		// ascending; a missing or empty array gives 0.
		int index = 0;
		if (ChartKpi.xCoords == null || ChartKpi.xCoords.length == 0) {
			return index;
		}
		int right = ChartKpi.xCoords.length - 1;
		int left = 0;
		// The range narrows until it spans at most two steps, then the midpoint test below picks
		// the closer end. For xCoords {10,20,30,40} and x=27, mid 1 moves left to 1, then mid 2
		// moves right to 2 and the span of 2 ends the loop; the midpoint 25 is below 27, so 2 is
		// returned.
		while (left != right) {
			int mid = (left + right) / 2;
			int cha = right - left;
			if (x == ChartKpi.xCoords[mid]) {
				return mid;
			}

			if (x > ChartKpi.xCoords[mid]) {
				left = mid;
			} else {
				right = mid;
			}
			if (cha <= 2) {
				break;
			}

		}
		// An x exactly on the midpoint goes to the left index. A touch before the first point or
		// past the last one resolves to 0 or the last index.
		float xx = (ChartKpi.xCoords[left] + ChartKpi.xCoords[right]) / 2;
		if (xx < x) {
			index = right;
		} else {
			index = left;
		}
		return index;
	}

	public void drawBitmap(Canvas canvas, List<Candle> list) {
		Resources resources = Main.getInstance().getResources();

		// The readout reads the Candle list at the same lastIndex as the cross, so both lists must
		// line up index for index.
		Candle item = list.get(ChartSettings.lastIndex);
		// The box is half of indicatorTop tall. Without a secondary date pattern it shrinks to 80%
		// and one text row is dropped, so the rows split the box into 7 - skippedRows parts.
		float height = ChartSettings.indicatorTop / 2;
		// 只显示一行时间时，省去的行数
		int skippedRows = 0;
		if (ChartKpi.selectedSeries.getSecondaryDatePattern() == null
				|| ChartKpi.selectedSeries.getSecondaryDatePattern().equals("")) {
			height = height * 8 / 10;
			skippedRows = 1;
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(resources.getColor(R.color.midalin_v2_black));
		paint.setAlpha(180);

		Path path = new Path();
		path.moveTo(0, 0 + 6);
		path.lineTo(ChartSettings.auxHourStart, 0 + 6);
		path.lineTo(ChartSettings.auxHourStart, 0 + 6 + height);
		path.lineTo(0, 0 + 6 + height);
		path.close();
		canvas.drawPath(path, paint);

		// Twelve floats make three drawLines segments: the top, right and bottom edges of the box.
		float[] pts = new float[12];
		pts[0] = 0;
		pts[1] = 0 + 6;

		pts[2] = pts[4] = ChartSettings.auxHourStart;
		pts[3] = 6;
		pts[5] = 0 + 6;

		pts[6] = pts[8] = ChartSettings.auxHourStart;
		pts[7] = pts[9] = 0 + 6 + height;
		pts[10] = 0;
		pts[11] = 0 + 6 + height;

		paint.setColor(resources.getColor(R.color.midalin_v2_white));
		paint.setStrokeWidth(1);
		canvas.drawLines(pts, paint);

		paint.setTextSize(ChartSettings.textSize - 4);
		paint.setTextAlign(Paint.Align.LEFT);

		paint.setTextSize(ChartSettings.labelSizeA);
		// Each baseline is the bottom of its row minus height/21. With height 140 and no skipped
		// row the rows are 20 px, so the date sits at 6 + 20 - 6.67 ≈ 19.3.
		canvas.drawText(
				CommonUtils
						.formatDateWithPattern(
								CommonUtils.parseDate(item.getTime(),
										"yyyy-MM-dd HH:mm:ss"),
								ChartKpi.selectedSeries.getPrimaryDatePattern()),
				2,
				0 + 6 + height / (7 - skippedRows) * 1 - height / 21,
				paint);

		paint.setTextSize(ChartSettings.labelSizeB);
		canvas.drawText(
				CommonUtils
						.formatDateWithPattern(
								CommonUtils.parseDate(item.getTime(),
										"yyyy-MM-dd HH:mm:ss"),
								ChartKpi.selectedSeries.getSecondaryDatePattern()),
				2,
				0 + 6 + height / 7 * 2 - height / 21,
				paint);

		paint.setTextSize(ChartSettings.labelSizeC);
		// Labels are left-aligned at x 0 and their values right-aligned at auxHourStart - 2, so
		// each row spans the box. With skippedRows 1 and height 112, the first label row lands at
		// 6 + 2·112/6 - 5.33 ≈ 38.
		canvas.drawText("开",
				0,
				0 + 6 + (3 - skippedRows) * height / (7 - skippedRows) - height / 21,
				paint);

		canvas.drawText("高",
				0,
				0 + 6 + (4 - skippedRows) * height / (7 - skippedRows) - height / 21,
				paint);

		canvas.drawText("低",
				0,
				0 + 6 + (5 - skippedRows) * height / (7 - skippedRows) - height / 21,
				paint);

		canvas.drawText("收",
				0,
				0 + 6 + (6 - skippedRows) * height / (7 - skippedRows) - height / 21,
				paint);

		// The last row always sits at the box bottom, whichever row count is in use.
		canvas.drawText("幅", 0, 0 + 6 + height - height / 21, paint);

		paint.setTextAlign(Paint.Align.RIGHT);
		// Each value takes its colour from its candle's trend flag through TrendChartState before
		// the text is drawn.
		TrendChartState.setTrendColor(paint, item.getOpenTrend());

		// The symbol's last quoted price is passed to CommonUtils.formatDouble along with every
		// value.
		String lastPrice = QuoteCache.getInstance().getLastPrice(
				ChartSettings.currentSymbol);

		canvas.drawText(CommonUtils.formatDouble(Double.valueOf(item.getOpen()), lastPrice)
				, ChartSettings.auxHourStart - 2, 0 + 6 + (3 - skippedRows) * height
						/ (7 - skippedRows) - height / 21, paint);

		TrendChartState.setTrendColor(paint, item.getHighTrend());
		canvas.drawText(
				CommonUtils.formatDouble(Double.valueOf(item.getHigh()), lastPrice)
				, ChartSettings.auxHourStart - 2, 0 + 6 + (4 - skippedRows) * height
						/ (7 - skippedRows) - height / 21, paint);

		TrendChartState.setTrendColor(paint, item.getLowTrend());
		canvas.drawText(
				CommonUtils.formatDouble(Double.valueOf(item.getLow()), lastPrice)
				, ChartSettings.auxHourStart - 2, 0 + 6 + (5 - skippedRows) * height
						/ (7 - skippedRows) - height / 21, paint);

		TrendChartState.setTrendColor(paint, item.getCloseTrend());
		canvas.drawText(
				CommonUtils.formatDouble(Double.valueOf(item.getClose()), lastPrice)
				, ChartSettings.auxHourStart - 2, 0 + 6 + (6 - skippedRows) * height
						/ (7 - skippedRows) - height / 21, paint);

		canvas.drawText(item.getChangeRate(), ChartSettings.auxHourStart - 2,
				0 + 6 + height - height / 21, paint);

	}

	/**
	 * 绘制十字线及当前数据
	 */
	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// Layout is computed on the first draw that finds no stored size, using this view's own
		// width and height.
		if (ChartKpi.gridLines == 0 || ChartKpi.viewHeight == 0) {
			ChartKpi.gridLines = getWidth();
			ChartKpi.viewHeight = getHeight();
			ChartKpi.computeLayout();
		}

		// Nothing is drawn unless crosshair mode is on and an index is selected.
		if (!ChartSettings.resetOnSwitch || ChartSettings.lastIndex < 0) {
			return;
		}

		List<Candle> list = ChartDataCache.getInstance().getPriceList(
				ChartSettings.currentSymbol, ChartKpi.selectedSeries);

		if (list == null || list.size() == 0) {
			return;
		}
		drawCrossLine(canvas);
		drawBitmap(canvas, list);
	}

	/**
	 * Time of the last ACTION_DOWN, used both to recognise a tap on release and to hold back drag
	 * tracking.
	 */
	long lastTouchTime = 0;

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// Touches are consumed but ignored until x coordinates exist.
		if (ChartKpi.xCoords == null) {
			return true;
		}

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			long now = System.currentTimeMillis();
			// Turning the mode off clears lastIndex and shows the newest point's values; turning
			// it on selects the point under the finger.
			if ((now - lastTouchTime) < 1000) {
				if (ChartSettings.resetOnSwitch) {
					ChartSettings.resetOnSwitch = false;
					ChartSettings.lastIndex = -1;
					ChartKpi.showKpiAt(
							ChartKpi.xCoords.length - 1, null);
				} else {
					ChartSettings.resetOnSwitch = true;
					ChartSettings.lastIndex = getPointX(e.getX());
					ChartKpi.showKpiAt(ChartSettings.lastIndex, null);
				}
				ChartKpi.refreshKpiLabels();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			long mows = System.currentTimeMillis();
			if (!ChartSettings.resetOnSwitch) {
				return true;
			}
			// 减少界面刷新
			if (mows > lastTouchTime + 300) {
				// The selection follows the finger only once the press is older than 300 ms;
				// earlier moves still redraw with the previous index.
				ChartSettings.lastIndex = getPointX(e.getX());
				ChartKpi.showKpiAt(ChartSettings.lastIndex, null);
				ChartKpi.refreshKpiLabels();
			}
			invalidate();
			break;
		}

		// Returning true keeps this view receiving the rest of every gesture.
		return true;
	}
}
