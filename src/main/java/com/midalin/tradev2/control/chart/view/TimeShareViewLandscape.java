/*
 * Draws the landscape time-share chart: price labels on both sides, two sets of line segments and
 * a translucent gradient area under the price curve, all from the shared TrendChartState points
 * using their secondary coordinates. onDraw draws only when there are points and ChartDataCache2
 * reports the current symbol ready; otherwise it shows indicator 2.
 */
package com.midalin.tradev2.control.chart.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.cache.ChartDataCache2;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.config.TrendChartState;
import com.midalin.tradev2.control.chart.model.PricePoint;

import java.util.List;

public class TimeShareViewLandscape extends View {

	private float viewWidth = 0;
	private float viewHeight = 0;

	public TimeShareViewLandscape(Context context) {
		super(context);
	}

	public TimeShareViewLandscape(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeShareViewLandscape(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Path buildAreaPath(List<PricePoint> data) {
		// Traces a closed polygon: from the volumeTop baseline under the first point, through
		// every point, then back to the baseline under the last point. The lineTo at lastX repeats
		// the last vertex, since lastX is the last point's x. Null data yields an empty path;
		// onDraw only calls this with a non-empty list.
		Path path = new Path();
		float lastX = 0;

		if (data != null) {
			path.moveTo(data.get(0).getSecondaryX(), ChartSettings.volumeTop);

			for (int i = 0; i < data.size(); i++) {
				PricePoint p = data.get(i);
				path.lineTo(p.getSecondaryX(), p.getSecondaryPriceY());
				if (i == data.size() - 1) {
					lastX = p.getSecondaryX();
				}
			}

			PricePoint last = data.get(data.size() - 1);
			path.lineTo(lastX, last.getSecondaryPriceY());
			path.lineTo(last.getSecondaryX(), ChartSettings.volumeTop);
			path.close();
		}
		return path;
	}

	private void drawPriceChart(Canvas canvas, List<PricePoint> data) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);

		ChartDataCache2 cache = ChartDataCache2.getInstance();
		// drawTextLabels reads labels and values by the same index, so values needs at least as
		// many entries as labels.
		String[] labels = cache.getLabels(ChartSettings.currentSymbol);
		String[] values = cache.getValues(ChartSettings.currentSymbol);

		drawTextLabels(canvas, labels, values, paint);
		paint.setColor(Color.YELLOW);

		float offset = 5;
		float midX = data.get(TrendChartState.points.size() - 1).getSecondaryX() + offset;

		drawLinePair(TrendChartState.segmentCPoints, TrendChartState.segmentDPoints, canvas, midX);
		drawGradientArea(canvas, data);
	}

	private void drawTextLabels(Canvas canvas, String[] labels, String[] values, Paint paint) {
		paint.setTextSize(ChartSettings.textSize);

		float gridHeight = ChartSettings.volumeTop - ChartSettings.volumeBottom;

		// Row i sits at volumeBottom + (6 - i) * gridHeight / 6 - 5, so row 0 is 5 px above
		// volumeTop and row 6 is 5 px above volumeBottom; with volumeBottom 100 and gridHeight
		// 300, row 3 lands at 245. Rows 0 to 2 are green, 3 white, 4 to 6 red; any later row keeps
		// red.
		for (int i = 0; i < labels.length; i++) {
			switch (i) {
				case 0:
				case 1:
				case 2:
					paint.setColor(Color.GREEN);
					break;
				case 3:
					paint.setColor(Color.WHITE);
					break;
				case 4:
				case 5:
				case 6:
					paint.setColor(Color.RED);
					break;
			}

			// Each row draws its value left-aligned from volumeHourEnd and its label right-aligned
			// to volumeHourStart.
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(values[i],
					ChartSettings.volumeHourEnd,
					ChartSettings.volumeBottom + (6 - i) * gridHeight / 6 - 5, paint);

			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(labels[i],
					ChartSettings.volumeHourStart,
					ChartSettings.volumeBottom + (6 - i) * gridHeight / 6 - 5, paint);
		}
	}

	private void drawLinePair(float[] linesA, float[] linesB, Canvas canvas, float offsetX) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);

		Main main = Main.getInstance();
		Resources res = main.getResources();

		paint.setColor(res.getColor(R.color.midalin_v2_yellow));
		// drawLines reads each array as x0, y0, x1, y1 groups; the second array is drawn first in
		// yellow so the first, in white, lands on top.
		canvas.drawLines(linesB, paint);
		paint.setColor(res.getColor(R.color.midalin_v2_white));
		canvas.drawLines(linesA, paint);
	}

	private void drawGradientArea(Canvas canvas, List<PricePoint> data) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);
		paint.setColor(Color.WHITE);
		paint.setAlpha(70);

		// Vertical gradient from white at mainTop to blue at y 0, clamped outside that span; the
		// paint alpha of 70 keeps the fill translucent.
		Shader shader = new LinearGradient(
				ChartSettings.mainHourStart, ChartSettings.mainTop,
				ChartSettings.mainHourStart, 0,
				Color.WHITE, Color.BLUE,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);

		Path areaPath = buildAreaPath(data);
		if (areaPath != null) {
			canvas.drawPath(areaPath, paint);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Caches the view size once and publishes the height as TrendChartState.dataIndex.
		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			TrendChartState.dataIndex = getHeight();
		}

		List<PricePoint> data = TrendChartState.points;
		if (data == null || data.size() == 0) {
			ChartSettings.setIndicatorVisible(true, 2);
		} else {
			if (ChartDataCache2.getInstance().isReady(ChartSettings.currentSymbol)) {
				drawPriceChart(canvas, data);
				ChartSettings.setIndicatorVisible(false, 2);
			} else {
				ChartSettings.setIndicatorVisible(true, 2);
			}
		}
	}
}
