/*
 * Draws the portrait candlestick chart and its lower panel from coordinate arrays that ChartKpi
 * precomputes. onDraw calls ChartKpi.computeLayout when no size is stored yet, then reads the
 * current symbol's KLineItem series. If the series has data it draws candles and four overlay
 * lines, then either volume bars (seriesMode 0) or three indicator lines, and the Y-axis labels
 * last. The order matters: drawVolume stores baseLineY, which drawYAxisLabels reads in the same
 * pass. Through ChartSettings.setIndicatorVisible the view also reports whether the series was
 * empty.
 */
package com.midalin.tradev2.control.chart.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.model.KLineItem;

import java.util.ArrayList;

public class KLineViewPortrait extends View {
	/**
	 * Resources are fetched once from the app instance when the view is created.
	 */
	Resources resources = Main.getInstance().getResources();

	public KLineViewPortrait(Context context) {
		super(context);

	}

	public KLineViewPortrait(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KLineViewPortrait(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void drawYAxisLabels(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setTextSize(ChartSettings.textSize);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setColor(-1);

		// Seven labels split the span from indicatorBottom to indicatorTop into six bands, with
		// label 0 at indicatorTop and label 6 at indicatorBottom. Bottom 20 and top 320 give 50 px
		// bands, so label 0 lands at 317 and label 6 at 17. axisLabels needs at least seven
		// entries.
		float height = (ChartSettings.indicatorTop - ChartSettings.indicatorBottom) / 6;
		for (int i = 0; i < 6 + 1; ++i) {
			canvas.drawText(ChartKpi.axisLabels[i], ChartSettings.auxHourStart,
					ChartSettings.indicatorBottom + (6 - i) * height - 3, paint);
		}

		// In mode 0 the three lower-panel labels sit at the panel top, the volume baseline and
		// tradeMarkerWidth; baseLineY is only current after drawVolume has run.
		if (ChartKpi.seriesMode == 0) {
			canvas.drawText(ChartKpi.priceLabels[0],
					ChartSettings.auxHourStart, ChartSettings.indicatorTop + 17,
					paint);
			canvas.drawText(ChartKpi.priceLabels[1],
					ChartSettings.auxHourStart, baseLineY + 8, paint);
			canvas.drawText(ChartKpi.priceLabels[2],
					ChartSettings.auxHourStart, ChartSettings.tradeMarkerWidth
							- 5, paint);
		} else {
			// Otherwise fixed 100/50/0 labels mark the top, the midpoint used by the dashed line
			// in drawTrendLines, and the bottom.
			canvas.drawText("100", ChartSettings.auxHourStart,
					ChartSettings.indicatorTop + 15, paint);
			canvas.drawText(
					"50",
					ChartSettings.auxHourStart,
					(ChartSettings.tradeMarkerWidth + ChartSettings.indicatorTop) / 2 + 8,
					paint);
			canvas.drawText("0", ChartSettings.auxHourStart,
					ChartSettings.tradeMarkerWidth - 5, paint);
		}
	}

	private void drawChart(Canvas canvas, ArrayList<KLineItem> list) {
		drawCandles(canvas, list);
		this.drawMaLines(canvas);
		if (ChartKpi.seriesMode == 0) {
			this.drawVolume(canvas); // vol
		} else {
			drawTrendLines(canvas);
		}
		drawYAxisLabels(canvas);
	}

	private void drawMaLines(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);
		paint.setColor(resources.getColor(R.color.midalin_v2_white));
		// drawLines reads each array as x0,y0,x1,y1 groups, one segment per four floats, so
		// ChartKpi must build the arrays in that shape.
		canvas.drawLines(ChartKpi.openLineX, paint);

		paint.setColor(resources.getColor(R.color.midalin_v2_yellow));
		canvas.drawLines(ChartKpi.closeLineX, paint);

		paint.setColor(resources.getColor(R.color.midalin_v2_purple));
		canvas.drawLines(ChartKpi.highLineX, paint);

		paint.setColor(resources.getColor(R.color.midalin_v2_blue2));
		canvas.drawLines(ChartKpi.lowLineX, paint);

	}

	/**
	 * 绘制k线
	 */
	private void drawCandles(Canvas canvas, ArrayList<KLineItem> list) {
		Paint paint = new Paint();
		Resources resources = Main.getInstance().getResources();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);

		KLineItem item;
		// xCoords needs at least as many entries as the list. getBodyTopX, getBodyBottomX, getMaxX
		// and getMinX are all used as screen y values.
		for (int i = 0; i < list.size(); ++i) {
			item = list.get(i);
			// A larger body-top y than body-bottom y draws red and a smaller one green. Equal
			// values draw red with a flat line in place of a body.
			if (item.getBodyTopX() > item.getBodyBottomX()) {// 上
				paint.setColor(resources.getColor(R.color.midalin_v2_k_red));
				// 直线 最高点 收盘点
				canvas.drawLine(ChartKpi.xCoords[i], item.getMaxX(),
						ChartKpi.xCoords[i], item.getBodyBottomX(), paint);
				// 直线 开盘点 最低点
				canvas.drawLine(ChartKpi.xCoords[i], item.getBodyTopX(),
						ChartKpi.xCoords[i], item.getMinX(), paint);
				// 绘制方块
				canvas.drawRect(
						new RectF(ChartKpi.xCoords[i] - ChartKpi.xStep
								/ 2 + 1F, item.getBodyBottomX(), ChartKpi.xCoords[i]
								+ ChartKpi.xStep / 2 - 1F, item.getBodyTopX()), paint);

			} else if (item.getBodyTopX() < item.getBodyBottomX()) {
				paint.setColor(resources
						.getColor(R.color.midalin_v2_k_green));
				// 直线 最高点 开盘点
				canvas.drawLine(ChartKpi.xCoords[i], item.getMaxX(),
						ChartKpi.xCoords[i], item.getBodyTopX(), paint);
				// 直线 收盘点 最低点
				canvas.drawLine(ChartKpi.xCoords[i], item.getBodyBottomX(),
						ChartKpi.xCoords[i], item.getMinX(), paint);
				// Bodies are xStep wide less 1 px on each side, centred on the candle's x; x 100
				// and xStep 10 give 96 to 104.
				canvas.drawRect(
						new RectF(ChartKpi.xCoords[i] - ChartKpi.xStep / 2
								+ 1F, item.getBodyTopX(), ChartKpi.xCoords[i]
								+ ChartKpi.xStep / 2 - 1F, item.getBodyBottomX()), paint);

			} else {
				paint.setColor(resources.getColor(R.color.midalin_v2_k_red));
				// 直线 最高点 开盘点
				canvas.drawLine(ChartKpi.xCoords[i], item.getMaxX(),
						ChartKpi.xCoords[i], item.getBodyTopX(), paint);
				// 直线 收盘点 最低点
				canvas.drawLine(ChartKpi.xCoords[i], item.getBodyBottomX(),
						ChartKpi.xCoords[i], item.getMinX(), paint);
				// Equal body values leave no body height, so a horizontal line of body width is
				// drawn instead.
				canvas.drawLine(ChartKpi.xCoords[i] - ChartKpi.xStep
						/ 2 + 1F, item.getBodyBottomX(), ChartKpi.xCoords[i]
						+ ChartKpi.xStep / 2 - 1F, item.getBodyBottomX(), paint);

			}

		}

	}

	/**
	 * Y of the volume baseline, set by drawVolume and read by drawYAxisLabels; it stays 0 until
	 * the first volume draw.
	 */
	float baseLineY = 0;

	private void drawVolume(Canvas canvas) {

		baseLineY = ChartKpi.scaleY(0, 0, 1);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);

		// One bar per volumeTopY entry, spanning from baseLineY to that entry. Bars above the
		// baseline are red and those at or below it green.
		for (int i = 0; i < ChartKpi.volumeTopY.length; i++) {
			Path path = new Path();

			path.moveTo(ChartKpi.xCoords[i] - ChartKpi.xStep / 2 + 1F,
					baseLineY);
			path.lineTo(ChartKpi.xCoords[i] - ChartKpi.xStep / 2 + 1F,
					ChartKpi.volumeTopY[i]);
			path.lineTo(ChartKpi.xCoords[i] + ChartKpi.xStep / 2 - 1F,
					ChartKpi.volumeTopY[i]);
			path.lineTo(ChartKpi.xCoords[i] + ChartKpi.xStep / 2 - 1F,
					baseLineY);
			path.close();// 封闭
			if (ChartKpi.volumeTopY[i] < baseLineY) {
				paint.setColor(resources.getColor(R.color.midalin_v2_red2));
			} else {
				paint.setColor(resources
						.getColor(R.color.midalin_v2_green));
			}
			canvas.drawPath(path, paint);
		}

		// 绘制成交量线
		paint.setColor(resources.getColor(R.color.midalin_v2_white));
		// Two more line series follow in the same four-floats-per-segment form.
		canvas.drawLines(ChartKpi.volumeLineX, paint);

		paint.setColor(resources.getColor(R.color.midalin_v2_yellow));
		canvas.drawLines(ChartKpi.volumeLineX2, paint);

		// 画基线水平虚线
		Path path = new Path();
		// The dashed baseline spans the full width held in ChartKpi.gridLines.
		path.moveTo(0, baseLineY);
		path.lineTo(ChartKpi.gridLines, baseLineY);

		float[] intervals = new float[] { 5, 5, 5, 5 };
		PathEffect effects = new DashPathEffect(intervals, 1);
		Paint dash = new Paint();
		dash.setColor(-7829368);
		dash.setStrokeWidth(1);
		dash.setPathEffect(effects);
		dash.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, dash);
	}

	private void drawTrendLines(Canvas canvas) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);
		paint.setColor(resources.getColor(R.color.midalin_v2_white));
		canvas.drawLines(ChartKpi.boxTopX, paint);

		paint.setColor(resources.getColor(R.color.midalin_v2_yellow));
		canvas.drawLines(ChartKpi.boxBottomX, paint);

		paint.setColor(resources.getColor(R.color.midalin_v2_purple));
		canvas.drawLines(ChartKpi.boxMidX, paint);

		// 绘制50%水平虚线
		Path path = new Path();
		// The dashed midline sits halfway between tradeMarkerWidth and indicatorTop, level with
		// the "50" label, and stops at auxHourEnd.
		path.moveTo(0,
				(ChartSettings.tradeMarkerWidth + ChartSettings.indicatorTop) / 2);
		path.lineTo(ChartSettings.auxHourEnd,
				(ChartSettings.tradeMarkerWidth + ChartSettings.indicatorTop) / 2);

		float[] intervals = new float[] { 5, 5, 5, 5 };
		PathEffect effects = new DashPathEffect(intervals, 1);
		Paint dash = new Paint();
		dash.setColor(-7829368);
		dash.setStrokeWidth(1);
		dash.setPathEffect(effects);
		dash.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, dash);
	}

	/**
	 * 绘制k线、均线、成交量或指标线及Y轴坐标
	 */
	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// Whichever chart view draws first with no stored size fills it from its own width and
		// height.
		if (ChartKpi.gridLines == 0 || ChartKpi.viewHeight == 0) {
			ChartKpi.gridLines = getWidth();
			ChartKpi.viewHeight = getHeight();
			ChartKpi.computeLayout();
		}

		ArrayList<KLineItem> list = ChartKpi.seriesDataMap
				.get(ChartSettings.currentSymbol);

		if (list == null || list.size() == 0) {
			// A missing or empty series skips all drawing and reports true through
			// setIndicatorVisible; a drawn series reports false.
			ChartSettings.setIndicatorVisible(true, 1);
			return;
		}

		this.drawChart(canvas, list);

		ChartSettings.setIndicatorVisible(false, 1);
	}
}
