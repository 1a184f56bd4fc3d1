/*
 * Draws the portrait time-share chart: price labels right-aligned to mainHourStart, two sets of
 * line segments from TrendChartState, and a translucent gradient area under the price curve built
 * from each point's primary x and price y. On the first draw it fills the shared layout sizes and
 * KPI layout; drawing then happens only when there are points and ChartDataCache2 reports the
 * current symbol ready, otherwise indicator 0 is shown.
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

import com.midalin.a.format.AppConfig;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.cache.ChartDataCache2;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.config.TrendChartState;
import com.midalin.tradev2.control.chart.model.PricePoint;

import java.util.List;

public class TimeShareViewPortrait extends View {

	public TimeShareViewPortrait(Context context) {
		super(context);
	}

	public TimeShareViewPortrait(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeShareViewPortrait(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Path buildAreaPath(List<PricePoint> data) {
		// Closed polygon from the mainTop baseline under the first point, through each point's
		// price, back to the baseline under the last point; the lastX step repeats the final
		// vertex. Null data yields an empty path.
		Path path = new Path();
		float lastX = 0;

		if (data != null) {
			path.moveTo(data.get(0).getX(), ChartSettings.mainTop);

			for (int i = 0; i < data.size(); i++) {
				PricePoint p = data.get(i);
				path.lineTo(p.getX(), p.getPriceY());
				if (i == data.size() - 1) {
					lastX = p.getX();
				}
			}

			PricePoint last = data.get(data.size() - 1);
			path.lineTo(lastX, last.getPriceY());
			path.lineTo(last.getX(), ChartSettings.mainTop);
			path.close();
		}
		return path;
	}

	private void drawGradientArea(Canvas canvas, List<PricePoint> data) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);

		Main main = Main.getInstance();
		Resources res = main.getResources();

		paint.setColor(res.getColor(R.color.midalin_v2_white));
		paint.setAlpha(70);

		// The gradient runs from the white resource colour at mainTop to blue at y 0 and is
		// clamped beyond that span; alpha 70 keeps the fill see-through.
		Shader shader = new LinearGradient(
				ChartSettings.mainHourStart, ChartSettings.mainTop,
				ChartSettings.mainHourStart, 0,
				res.getColor(R.color.midalin_v2_white), Color.BLUE,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);

		Path areaPath = buildAreaPath(data);
		if (areaPath != null) {
			canvas.drawPath(areaPath, paint);
		}
	}

	private void drawAxisLabels(Canvas canvas, String[] labels, Paint paint) {
		paint.setTextSize(ChartSettings.textSize);
		paint.setTextAlign(Paint.Align.RIGHT);

		Main main = Main.getInstance();
		Resources res = main.getResources();
		float gridHeight = ChartSettings.mainTop - ChartSettings.mainBottom;

		// Row i goes at mainBottom + (6 - i) * gridHeight / 6 - 3: row 0 is 3 px above mainTop,
		// row 6 is 3 px above mainBottom, and with mainBottom 50 and gridHeight 240 row 2 lands at
		// 207. Rows 0 to 2 are green, 3 white, 4 to 6 red; any later row keeps red.
		for (int i = 0; i < labels.length; i++) {
			switch (i) {
				case 0:
				case 1:
				case 2:
					paint.setColor(res.getColor(R.color.midalin_v2_green));
					break;
				case 3:
					paint.setColor(res.getColor(R.color.midalin_v2_white));
					break;
				case 4:
				case 5:
				case 6:
					paint.setColor(res.getColor(R.color.midalin_v2_red2));
					break;
			}

			canvas.drawText(labels[i],
					ChartSettings.mainHourStart,
					ChartSettings.mainBottom + (6 - i) * gridHeight / 6 - 3, paint);
		}
	}

	private void drawLinePair(float[] linesA, float[] linesB, Canvas canvas, float offsetX) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);

		Main main = Main.getInstance();
		Resources res = main.getResources();

		paint.setColor(res.getColor(R.color.midalin_v2_yellow));
		// Segment B is drawn first in yellow, then segment A in white on top of it; each array
		// holds x0, y0, x1, y1 groups.
		canvas.drawLines(linesB, paint);
		paint.setColor(res.getColor(R.color.midalin_v2_white));
		canvas.drawLines(linesA, paint);
	}

	private void drawPriceChart(Canvas canvas, List<PricePoint> data) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);

		ChartDataCache2 cache = ChartDataCache2.getInstance();
		String[] labels = cache.getLabels(ChartSettings.currentSymbol);

		drawAxisLabels(canvas, labels, paint);
		paint.setColor(Main.getInstance().getResources().getColor(R.color.midalin_v2_yellow));

		float offset = 5;
		float midX = data.get(TrendChartState.points.size() - 1).getX() + offset;
		drawLinePair(TrendChartState.segmentAPoints, TrendChartState.segmentBPoints, canvas, midX);

		// The area is drawn last, over the labels and lines.
		drawGradientArea(canvas, data);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Shared with the crosshair view: whichever draws first while the sizes are zero fills
		// them, storing the width in viewHeight and the height in viewWidth; the KPI area is the
		// view height minus 50 dp.
		if (TrendChartState.viewHeight == 0 || TrendChartState.viewWidth == 0) {
			TrendChartState.viewHeight = getWidth();
			TrendChartState.viewWidth = getHeight();
			TrendChartState.updateLayout();
			TrendChartState.updateHeader(TrendChartState.points.size() - 1);
			ChartKpi.gridLines = AppConfig.timeout;
			ChartKpi.viewHeight = TrendChartState.viewWidth - ChartSettings.dpToPx(50);
			ChartKpi.computeLayout();
		}

		List<PricePoint> data = TrendChartState.points;
		if (data != null && data.size() != 0) {
			if (ChartDataCache2.getInstance().isReady(ChartSettings.currentSymbol)) {
				drawPriceChart(canvas, data);
				ChartSettings.setIndicatorVisible(false, 0);
			} else {
				ChartSettings.setIndicatorVisible(true, 0);
			}
		} else {
			ChartSettings.setIndicatorVisible(true, 0);
		}
	}
}
