/*
 * Draws a landscape candlestick chart on a transparent SurfaceView and turns touch gestures into
 * range shifts, rescaling and a tap-toggled crosshair. All geometry comes from static fields of
 * ChartKpi and ChartSettings, and bar data comes from ChartKpi.seriesDataMap and ChartDataCache;
 * this view only reads those coordinates and paints them. rePaint locks the surface canvas, clears
 * it and runs drawContent. drawContent paints the axes, the grid, the bars with their overlay
 * lines and a lower pane whose content depends on ChartKpi.seriesMode. In crosshair mode it also
 * paints the crosshair and a price panel for ChartSettings.lastIndex. Touch handlers change the
 * cache range or scale through ChartDataCache, call ChartSettings.reloadChartData, and repaint
 * directly in crosshair mode.
 */
package com.midalin.tradev2.control.chart.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.midalin.tradev2.AppConfig;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.LandscapeChart;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.cache.QuoteCache;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.model.Candle;
import com.midalin.tradev2.control.chart.model.KLineItem;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The surface callbacks repaint when the surface is created or resized; touch handling calls
 * rePaint directly.
 */
public class KLineViewLandscape extends SurfaceView implements
		SurfaceHolder.Callback {
	/**
	 * Last known view size, refreshed in drawContent before any drawing and used for full-width
	 * and full-height lines.
	 */
	private float viewWidth = 0;
	private float viewHeight = 0;
	/**
	 * Finger distance at the previous pinch event; each MOVE divides it by the new distance and
	 * then replaces it, so every scale step is relative to the previous event rather than to the
	 * start of the gesture.
	 */
	private float lastPinchDistance;
	SurfaceHolder holder;

	/**
	 * Resolved once at construction, from the application singleton rather than the view's own
	 * context.
	 */
	Resources resources = Main.getInstance().getResources();
	/**
	 * Crosshair position in pixels; -1 in either coordinate means there is no bar to mark, and the
	 * crosshair is skipped.
	 */
	private float crossX = -1;
	private float crossY = -1;
	/**
	 * Time of the last ACTION_DOWN in milliseconds; a press held over 300 ms lets the crosshair
	 * follow the finger, and a release under 700 ms with no shift counts as a tap.
	 */
	long pressTime = 0;
	/**
	 * Set when a drag shifts the chart, so the following ACTION_UP is not treated as a tap;
	 * cleared on every ACTION_UP.
	 */
	boolean scrolled = false;
	/**
	 * X of the last point at which the chart was actually shifted; it changes only after a move of
	 * more than one bar width, so slow drags add up until they pass that threshold.
	 */
	float lastTouchX = -1;
	int touchMode = 0;// 1滑动，2缩放
	/**
	 * Screen y of the lower pane's baseline, written by drawAreaFill and read by drawAxisLabels,
	 * which is why drawChart calls the fill before the labels.
	 */
	float midY;

	/**
	 * Every constructor registers for surface callbacks and asks for a transparent pixel format,
	 * so areas cleared in rePaint show whatever lies behind the surface.
	 */
	public KLineViewLandscape(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		holder = this.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);

	}

	public KLineViewLandscape(Context context) {
		super(context);
		holder = this.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
	}

	public KLineViewLandscape(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = this.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
	}

	/**
	 * Bars are drawn first and lines are laid over them. In mode 0 the lower pane is a filled area
	 * around a baseline; otherwise it is three lines on a fixed 0 to 100 scale. Labels go last so
	 * they sit on top and can use the midY that drawAreaFill sets.
	 */
	private void drawChart(Canvas canvas, ArrayList<KLineItem> kItems) {
		this.drawCandles(canvas, kItems);
		this.drawMaLines(canvas);
		if (ChartKpi.seriesMode == 0) {
			drawAreaFill(canvas);
		} else {
			drawMinuteLines(canvas);
		}
		drawAxisLabels(canvas);
	}

	/**
	 * A trend of 1 maps to red, -1 to green and 0 to white; any other value leaves the paint's
	 * current color in place.
	 */
	private void setColorByTrend(Paint paint, Resources resources, int trend) {
		switch (trend) {
		case 1:
			paint.setColor(resources.getColor(R.color.midalin_v2_red2));
			break;
		case -1:
			paint.setColor(resources.getColor(R.color.midalin_v2_green));
			break;
		case 0:
			paint.setColor(resources.getColor(R.color.midalin_v2_white));
			break;
		}
	}

	/**
	 * Upper labels are right-aligned against timeLeft. The band from auxTop to auxBottom is cut
	 * into six steps, and label i sits 3 px above level 6 - i, so label 0 is at the bottom. For
	 * example, auxTop 0 and auxBottom 300 give a step of 50 and labels at 297, 247 and so on
	 * upward.
	 */
	private void drawAxisLabels(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setTextSize(ChartSettings.textSize);
		paint.setTextAlign(Align.RIGHT);
		paint.setColor(Color.WHITE);
		float len = (ChartSettings.auxBottom - ChartSettings.auxTop) / 6;
		for (int i = 0; i < ChartKpi.axisLabels.length; i++) {
			float txtX = ChartSettings.timeLeft;
			float txtY = ChartSettings.auxTop + (6 - i) * len - 3;
			canvas.drawText(ChartKpi.axisLabels[i], txtX, txtY, paint);
		}
		// Mode 0 labels the lower pane at its top, at the baseline midY and at its bottom. The
		// other mode writes fixed 100, 50 and 0, with 50 at the pane's midpoint, where
		// drawMinuteLines draws its dashed line.
		if (ChartKpi.seriesMode == 0) {
			float txtX = ChartSettings.timeLeft;
			float txtY = ChartSettings.auxBottom + 18;
			canvas.drawText(ChartKpi.priceLabels[0], txtX, txtY, paint);
			txtY = midY + 8;
			canvas.drawText(ChartKpi.priceLabels[1], txtX, txtY, paint);
			txtY = ChartSettings.chartHeight - 3;
			canvas.drawText(ChartKpi.priceLabels[2], txtX, txtY, paint);
		} else {
			float txtX = ChartSettings.timeLeft;
			float txtY = ChartSettings.auxBottom + 15;
			canvas.drawText("100", txtX, txtY, paint);
			txtY = (ChartSettings.chartHeight + ChartSettings.auxBottom) / 2 + 8;
			canvas.drawText("50", txtX, txtY, paint);
			txtY = ChartSettings.chartHeight - 3;
			canvas.drawText("0", txtX, txtY, paint);
		}
	}

	/**
	 * Item ii is centred at x = ChartKpi.yCoords[ii], so yCoords needs at least as many entries as
	 * kItems. Screen y grows downward: a body top y larger than its bottom y gets k_red, and the
	 * opposite gets k_green. Wicks join maxY and minY to the body edges. Bodies are yStep - 2 px
	 * wide, leaving 1 px between neighbours; a center of 100 with yStep 10 spans 96 to 104.
	 */
	private void drawCandles(Canvas canvas, ArrayList<KLineItem> kItems) {
		Paint paint = new Paint();
		Resources resources = Main.getInstance().getResources();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);
		int ii = 0;
		while (ii < kItems.size()) {
			KLineItem kItem = kItems.get(ii);
			if (kItem.getBodyTopY() > kItem.getBodyBottomY()) {
				paint.setColor(resources.getColor(R.color.midalin_v2_k_red));
				canvas.drawLine(ChartKpi.yCoords[ii], kItem.getMaxY(),
						ChartKpi.yCoords[ii], kItem.getBodyBottomY(), paint);
				canvas.drawLine(ChartKpi.yCoords[ii], kItem.getBodyTopY(),
						ChartKpi.yCoords[ii], kItem.getMinY(), paint);
				canvas.drawRect(new RectF(ChartKpi.yCoords[ii]
						- ChartKpi.yStep / 2 + 1, kItem.getBodyBottomY(),
						ChartKpi.yCoords[ii] + ChartKpi.yStep / 2 - 1, kItem
								.getBodyTopY()), paint);

			} else if (kItem.getBodyTopY() < kItem.getBodyBottomY()) {
				paint.setColor(resources
						.getColor(R.color.midalin_v2_k_green));
				canvas.drawLine(ChartKpi.yCoords[ii], kItem.getMaxY(),
						ChartKpi.yCoords[ii], kItem.getBodyTopY(), paint);
				canvas.drawLine(ChartKpi.yCoords[ii], kItem.getBodyBottomY(),
						ChartKpi.yCoords[ii], kItem.getMinY(), paint);
				canvas.drawRect(new RectF(ChartKpi.yCoords[ii]
						- ChartKpi.yStep / 2 + 1, kItem.getBodyTopY(),
						ChartKpi.yCoords[ii] + ChartKpi.yStep / 2 - 1, kItem
								.getBodyBottomY()), paint);

			} else {
				// Equal top and bottom leave no body height, so a horizontal tick of body width is
				// drawn at that y instead of a rectangle.
				paint.setColor(resources.getColor(R.color.midalin_v2_k_red));
				canvas.drawLine(ChartKpi.yCoords[ii], kItem.getMaxY(),
						ChartKpi.yCoords[ii], kItem.getBodyTopY(), paint);
				canvas.drawLine(ChartKpi.yCoords[ii], kItem.getBodyBottomY(),
						ChartKpi.yCoords[ii], kItem.getMinY(), paint);
				canvas.drawLine(
						ChartKpi.yCoords[ii] - ChartKpi.yStep / 2 + 1,
						kItem.getBodyBottomY(),
						ChartKpi.yCoords[ii] + ChartKpi.yStep / 2 - 1,
						kItem.getBodyBottomY(), paint);

			}

			ii++;
		}
	}

	/**
	 * Canvas.drawLines reads each array as groups of four values (x0, y0, x1, y1) per segment, so
	 * the arrays must already hold segment endpoints in screen coordinates.
	 */
	private void drawMaLines(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);
		paint.setColor(resources.getColor(R.color.midalin_v2_white));
		canvas.drawLines(ChartKpi.openLineY, paint);

		paint.setColor(resources.getColor(R.color.midalin_v2_yellow));
		canvas.drawLines(ChartKpi.closeLineY, paint);

		paint.setColor(resources.getColor(R.color.midalin_v2_purple));
		canvas.drawLines(ChartKpi.highLineY, paint);

		paint.setColor(resources.getColor(R.color.midalin_v2_blue2));
		canvas.drawLines(ChartKpi.lowLineY, paint);
	}

	private void drawAreaFill(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);

		// The baseline comes from ChartKpi.scaleY and is kept in midY for the axis labels.
		midY = ChartKpi.scaleY(0, 0, 3);
		Path redPath = new Path();
		Path greenPath = new Path();

		// The loop length comes from volumeTopY, but the loop indexes volumeBottomY and yCoords,
		// so both must be at least as long. A bar whose end lies above the baseline on screen
		// joins the red path, and any other bar joins the green one. Each bar is a closed
		// rectangle from midY to volumeBottomY, yStep minus 2 px wide.
		for (int i = 0; i < ChartKpi.volumeTopY.length; i++) {
			if (ChartKpi.volumeBottomY[i] < midY) {
				// 面积图，红
				redPath.moveTo(ChartKpi.yCoords[i] - ChartKpi.yStep / 2 + 1,
						midY);
				redPath.lineTo(ChartKpi.yCoords[i] - ChartKpi.yStep / 2 + 1,
						ChartKpi.volumeBottomY[i]);
				redPath.lineTo(ChartKpi.yCoords[i] + ChartKpi.yStep / 2 - 1,
						ChartKpi.volumeBottomY[i]);
				redPath.lineTo(ChartKpi.yCoords[i] + ChartKpi.yStep / 2 - 1,
						midY);
				redPath.close();
			} else {
				// 面积图，绿
				greenPath
						.moveTo(ChartKpi.yCoords[i] - ChartKpi.yStep / 2 + 1,
								midY);
				greenPath.lineTo(ChartKpi.yCoords[i] - ChartKpi.yStep / 2 + 1,
						ChartKpi.volumeBottomY[i]);
				greenPath.lineTo(ChartKpi.yCoords[i] + ChartKpi.yStep / 2 - 1,
						ChartKpi.volumeBottomY[i]);
				greenPath.lineTo(ChartKpi.yCoords[i] + ChartKpi.yStep / 2 - 1,
						midY);
				greenPath.close();
			}
		}

		// 绘制红色
		paint.setColor(resources.getColor(R.color.midalin_v2_red2));
		// All rectangles of one color share a single path, so each color needs only one drawPath
		// call.
		canvas.drawPath(redPath, paint);

		// 绘制绿色
		paint.setColor(resources.getColor(R.color.midalin_v2_green));
		canvas.drawPath(greenPath, paint);

		// 绘制白色线
		paint.setColor(resources.getColor(R.color.midalin_v2_white));
		canvas.drawLines(ChartKpi.volumeLineY, paint);

		// 绘制黄色线
		paint.setColor(resources.getColor(R.color.midalin_v2_yellow));
		canvas.drawLines(ChartKpi.volumeLineY2, paint);

		// Dashes are five pixels on and five off, starting one pixel into the pattern; this
		// baseline spans the whole view width.
		DashPathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 },
				1);
		Paint dp = new Paint();
		dp.setColor(Color.GRAY);
		dp.setStrokeWidth(1);
		dp.setPathEffect(effects);
		dp.setStyle(Paint.Style.STROKE);
		Path redline = new Path();
		redline.moveTo(0, midY);
		redline.lineTo(viewWidth, midY);
		canvas.drawPath(redline, dp);

	}

	private void drawMinuteLines(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);
		paint.setColor(resources.getColor(R.color.midalin_v2_white));
		canvas.drawLines(ChartKpi.boxTopY, paint);

		paint.setColor(resources.getColor(R.color.midalin_v2_yellow));
		canvas.drawLines(ChartKpi.boxBottomY, paint);

		paint.setColor(resources.getColor(R.color.midalin_v2_purple));
		canvas.drawLines(ChartKpi.boxMidY, paint);

		DashPathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 },
				1);
		Paint dp = new Paint();
		dp.setColor(Color.GRAY);
		dp.setStrokeWidth(1);
		dp.setPathEffect(effects);
		dp.setStyle(Paint.Style.STROKE);
		// The dashed guide sits halfway between auxBottom and chartHeight, the level of the "50"
		// label, and stops at timeRight rather than the view edge.
		Path midline = new Path();
		midline.moveTo(0, (ChartSettings.chartHeight + ChartSettings.auxBottom)
				/ 2);
		midline.lineTo(ChartSettings.timeRight,
				(ChartSettings.chartHeight + ChartSettings.auxBottom) / 2);
		canvas.drawPath(midline, dp);
	}


	/**
	 * One line at auxBottom divides the two panes, one at timeLeft separates the label column, and
	 * one runs along the bottom edge of the view.
	 */
	private void drawAxes(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(1);
		canvas.drawLine(0, ChartSettings.auxBottom, ChartSettings.timeRight,
				ChartSettings.auxBottom, paint);

		canvas.drawLine(ChartSettings.timeLeft, 0, ChartSettings.timeLeft,
				viewHeight, paint);
		canvas.drawLine(0, viewHeight, viewWidth, viewHeight, paint);
	}

	/**
	 * Dashed rows sit at auxTop + i * step for i from 0 to 5; the seventh level, auxBottom, is
	 * left to the solid divider from drawAxes.
	 */
	private void drawGridLines(Canvas canvas) {
		DashPathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 },
				1);
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1);
		paint.setPathEffect(effects);
		paint.setStyle(Paint.Style.STROKE);
		float len = (ChartSettings.auxBottom - ChartSettings.auxTop) / 6;
		for (int i = 0; i < 6; i++) {
			Path horizontalLine = new Path();

			horizontalLine.moveTo(0, ChartSettings.auxTop + i * len);
			horizontalLine.lineTo(ChartSettings.timeRight,
					ChartSettings.auxTop + i * len);

			canvas.drawPath(horizontalLine, paint);

		}
	}

	/**
	 * Finds the index in ChartKpi.yCoords nearest a touch x by binary search, which needs yCoords
	 * in ascending order. It returns 0 for a null or empty array and returns at once on an exact
	 * match. The search stops once the range before a step spans at most two, then picks high if x
	 * is past the midpoint of the bounds. With yCoords {10, 20, 30, 40, 50} and x 34, low ends at
	 * 2 and high at 3; the midpoint 35 is not below 34, so the result is 2, while x 36 gives 3.
	 */
	public static int getPointX(float x) {
		int posx = 0;
		if ((ChartKpi.yCoords == null) || ChartKpi.yCoords.length == 0) {
			return posx;
		}
		int high = ChartKpi.yCoords.length - 1;
		int low = 0;
		int next;
		while (low != high) {
			next = (high + low) / 2;
			int k = high - low;
			if (x == ChartKpi.yCoords[next]) {
				posx = next;
				return posx;
			} else if (x > ChartKpi.yCoords[next]) {
				low = next;
			} else {
				high = next;
			}
			if (k <= 2) {
				break;
			}

		}
		if ((ChartKpi.yCoords[(high)] + ChartKpi.yCoords[(low)]) / 2 < x) {
			posx = high;
		} else {
			posx = low;
		}
		return posx;
	}

	/**
	 * The crosshair marks the bar at ChartSettings.lastIndex, not the raw touch point: x is that
	 * bar's center and y its body bottom, so lastIndex must index both yCoords and the item list.
	 */
	private void drawCrossHair(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(ChartSettings.lineWidth);
		paint.setColor(Main
				.getInstance()
				.getResources()
				.getColor(R.color.midalin_v2_cross_color));

		DashPathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 },
				1);
		paint.setPathEffect(effects);
		paint.setStyle(Paint.Style.STROKE);

		ArrayList<KLineItem> itemList = ChartKpi.seriesDataMap
				.get(ChartSettings.currentSymbol);
		if (itemList == null || itemList.size() == 0) {
			this.crossX = -1;
			this.crossY = -1;
		} else {
			this.crossX = ChartKpi.yCoords[ChartSettings.lastIndex];
			this.crossY = ChartKpi.seriesDataMap
					.get(ChartSettings.currentSymbol)
					.get(ChartSettings.lastIndex).getBodyBottomY();
		}

		if (ChartSettings.resetOnSwitch && crossX != -1 && crossY != -1) {

			Path verticalLine = new Path();
			verticalLine.moveTo(crossX, 0);
			verticalLine.lineTo(crossX, viewHeight);
			canvas.drawPath(verticalLine, paint);

			Path horizontalLine = new Path();
			horizontalLine.moveTo(0, crossY);
			horizontalLine.lineTo(viewWidth, crossY);
			canvas.drawPath(horizontalLine, paint);

		}

	}

	/**
	 * Clearing happens in rePaint; after that come axes and grid, then data, then the crosshair
	 * and panel on top.
	 */
	protected void drawContent(Canvas canvas) {
		// The size is taken from the view whenever it differs from the stored one.
		if (this.viewWidth != getWidth() || this.viewHeight != getHeight()) {
			this.viewWidth = getWidth();
			this.viewHeight = getHeight();
		}
		this.drawAxes(canvas);
		this.drawGridLines(canvas);

		ArrayList<KLineItem> kItems = ChartKpi.seriesDataMap
				.get(ChartSettings.currentSymbol);
		if (kItems != null && kItems.size() != 0) {
			this.drawChart(canvas, kItems);
			// The indicator flag passed with 3 is turned off when there is data and on when there
			// is none.
			ChartSettings.setIndicatorVisible(false, 3);
		} else {
			ChartSettings.setIndicatorVisible(true, 3);
		}

		if (ChartSettings.resetOnSwitch) {
			// A negative lastIndex means no bar is selected, so the crosshair and panel are
			// skipped.
			if (ChartSettings.lastIndex < 0) {
				return;
			}

			List<Candle> priceList = ChartDataCache.getInstance()
					.getPriceList(ChartSettings.currentSymbol,
							ChartKpi.selectedSeries);

			// The panel takes its values from ChartDataCache's price list for the selected series,
			// not from the drawn items, and nothing is drawn when that list is empty.
			if (priceList == null || priceList.size() == 0) {
				return;
			}
			this.drawCrossHair(canvas);
			drawBitmap(canvas, priceList);
		}

	}

	/**
	 * Draws a translucent panel in the top-left corner, as wide as the label column, for the
	 * candle at lastIndex, which must lie within priceList. Its height is half of auxBottom plus
	 * 6. Rows sit at cornerHeight + r * height / rows - height / 21. For example, auxBottom 300
	 * gives a height of 156, seven rows of about 22.3 px, and "开" on row 3 at about 65.4.
	 */
	public void drawBitmap(Canvas canvas, List<Candle> priceList) {
		Resources resources = Main.getInstance().getResources();
		Candle price = priceList.get(ChartSettings.lastIndex);

		float cornerHeight = 6.0F;
		float descHeight = (ChartSettings.auxBottom / 2 + cornerHeight);
		// 行数
		int rowCount = 7;
		// 行的偏移
		int rowOffset = 0;
		if (ChartKpi.selectedSeries.getSecondaryDatePattern() == null
				|| ChartKpi.selectedSeries.getSecondaryDatePattern().equals("")) {
			descHeight = 8 * descHeight / 10;// 无副标题时缩小面板高度
			rowOffset = 1;
		}

		// 绘制背景

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(resources.getColor(R.color.midalin_v2_black));
		// setColor also sets alpha, so alpha 180 has to follow it; the later setColor to white
		// makes the border and text opaque again.
		paint.setAlpha(180);
		Path background = new Path();
		background.moveTo(0, cornerHeight);
		background.lineTo(ChartSettings.timeLeft, cornerHeight);
		background.lineTo(ChartSettings.timeLeft, cornerHeight + descHeight);
		background.lineTo(0, cornerHeight + descHeight);
		background.close();
		canvas.drawPath(background, paint);

		// 绘制边框
		float[] pts = { 0, cornerHeight, ChartSettings.timeLeft, cornerHeight,
				ChartSettings.timeLeft, cornerHeight, ChartSettings.timeLeft,
				cornerHeight + descHeight, ChartSettings.timeLeft,
				cornerHeight + descHeight, 0, cornerHeight + descHeight, };
		paint.setColor(resources.getColor(R.color.midalin_v2_white));
		paint.setStrokeWidth(1);

		canvas.drawLines(pts, paint);

		// 绘制标题
		paint.setTextAlign(Align.LEFT);
		paint.setTextSize(ChartSettings.labelSizeA);
		// Times are parsed from the candle's string with a fixed pattern and reformatted with the
		// series' own patterns.
		canvas.drawText(
				CommonUtils.formatDateWithPattern(
						CommonUtils.parseDate(price.getTime(), "yyyy-MM-dd HH:mm:ss"),
						ChartKpi.selectedSeries.getPrimaryDatePattern()), 2, cornerHeight
						+ descHeight / (rowCount - rowOffset) - descHeight / 21, paint);

		paint.setTextSize(ChartSettings.labelSizeB);
		canvas.drawText(
				CommonUtils.formatDateWithPattern(
						CommonUtils.parseDate(price.getTime(), "yyyy-MM-dd HH:mm:ss"),
						ChartKpi.selectedSeries.getSecondaryDatePattern()), 2, cornerHeight
						+ 2 * descHeight / rowCount - descHeight / 21, paint);

		paint.setTextSize(ChartSettings.labelSizeC);
		// 开高低收幅的标签
		canvas.drawText("开", 0, cornerHeight + (3 - rowOffset) * descHeight
				/ (rowCount - rowOffset) - descHeight / 21, paint);
		canvas.drawText("高", 0, cornerHeight + (4 - rowOffset) * descHeight
				/ (rowCount - rowOffset) - descHeight / 21, paint);
		canvas.drawText("低", 0, cornerHeight + (5 - rowOffset) * descHeight
				/ (rowCount - rowOffset) - descHeight / 21, paint);
		canvas.drawText("收", 0, cornerHeight + (6 - rowOffset) * descHeight
				/ (rowCount - rowOffset) - descHeight / 21, paint);
		// The last row sits at the panel bottom minus the baseline offset, whatever rowOffset is.
		canvas.drawText("幅", 0, cornerHeight + descHeight - descHeight / 21,
				paint);

		// 开高低收幅的值
		paint.setTextAlign(Align.RIGHT);
		setColorByTrend(paint, resources, price.getOpenTrend());

		// The symbol's last quote is passed with each value to CommonUtils.formatDouble.
		String currentValue = QuoteCache.getInstance().getLastPrice(
				ChartSettings.currentSymbol);
		canvas.drawText(CommonUtils.formatDouble(price.getOpen(), currentValue),

		ChartSettings.timeLeft,
				cornerHeight + (3 - rowOffset) * descHeight / (rowCount - rowOffset)
						- descHeight / 21, paint);

		setColorByTrend(paint, resources, price.getHighTrend());
		canvas.drawText(CommonUtils.formatDouble(price.getHigh(), currentValue),

		ChartSettings.timeLeft,
				cornerHeight + (4 - rowOffset) * descHeight / (rowCount - rowOffset)
						- descHeight / 21, paint);

		setColorByTrend(paint, resources, price.getLowTrend());
		canvas.drawText(CommonUtils.formatDouble(price.getLow(), currentValue),

		ChartSettings.timeLeft,
				cornerHeight + (5 - rowOffset) * descHeight / (rowCount - rowOffset)
						- descHeight / 21, paint);

		setColorByTrend(paint, resources, price.getCloseTrend());
		canvas.drawText(CommonUtils.formatDouble(price.getClose(), currentValue),

		ChartSettings.timeLeft,
				cornerHeight + (6 - rowOffset) * descHeight / (rowCount - rowOffset)
						- descHeight / 21, paint);

		// No trend color is set for the change rate, so it keeps the color chosen for the close.
		canvas.drawText(price.getChangeRate(),

		ChartSettings.timeLeft, cornerHeight + descHeight - descHeight / 21,
				paint);

	}

	/*
	 * 触屏事件监听
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Without x coordinates there is no chart to act on, so events are consumed and ignored.
		if (ChartKpi.xCoords == null) {
			return true;
		}
		// Keeps the parent from taking over the gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// In crosshair mode a press only starts the timer; shift state is set only outside
			// that mode.
			pressTime = System.currentTimeMillis();
			if (ChartSettings.resetOnSwitch) {
				// 单击默认缩放模式

			} else {
				lastTouchX = event.getX();
				touchMode = 1;// 滑动
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (ChartSettings.resetOnSwitch) {
				// 单击默认缩放模式
				if (System.currentTimeMillis() > pressTime + 300) {
					// Once the press has lasted 300 ms, the selection follows the finger to the
					// nearest bar, the indicator values update and the view repaints at once.
					ChartSettings.lastIndex = getPointX(event.getX());
					ChartKpi.showKpiAt(ChartSettings.lastIndex, null);
					ChartKpi.refreshKpiLabels();
					rePaint(true);
				}
			} else {

				if (touchMode == 1) {
					// On the first drag, guide step 2 advances to 3. The step and a shown flag are
					// saved to preferences with commit, and the guide image switches to the next
					// icon.
					if (!AppConfig.scrollGuideShown && ChartSettings.scrollIndex == 2) {

						ChartSettings.scrollIndex = 3;
						LandscapeChart.getInstance().prefs.edit().putInt("index_welcome", ChartSettings.scrollIndex).commit();
						AppConfig.scrollGuideShown = true;
						LandscapeChart.getInstance().prefs.edit().putBoolean("index_welcome2", true).commit();
						LandscapeChart.getInstance().welcomeImage.setBackgroundResource(ChartSettings.iconResIds[ChartSettings.scrollIndex]);
					}
					// 滑动
					float dx = event.getX() - lastTouchX;
					// A move counts only past one bar width. Between one and four widths the range
					// shifts one bar; beyond four it shifts by the whole number of bars, split
					// into two calls. For example, dx 55 with yStep 10 gives 5 bars, passed as 2
					// then 3. A rightward drag passes 0 and a leftward drag passes 1, and each
					// call that returns true reloads the chart data.
					if (dx > ChartKpi.yStep) {// 右
						int moveSpace = 1;
						if (dx / ChartKpi.yStep > 4) {// 一次移动四根以上
							moveSpace = (int) (dx / ChartKpi.yStep);
						}
						if (moveSpace > 4) {
							int half = moveSpace / 2;
							if (ChartDataCache.getInstance().prepareRange(
									ChartSettings.currentSymbol,
									ChartKpi.selectedSeries, 0, half)) {
								ChartSettings.reloadChartData();
							}

							if (ChartDataCache.getInstance().prepareRange(
									ChartSettings.currentSymbol,
									ChartKpi.selectedSeries, 0,
									moveSpace - half)) {
								ChartSettings.reloadChartData();
							}
						} else {
							if (ChartDataCache.getInstance().prepareRange(
									ChartSettings.currentSymbol,
									ChartKpi.selectedSeries, 0, moveSpace)) {
								ChartSettings.reloadChartData();
							}
						}
						// The reference resets to the current finger, so any part of the move
						// beyond whole bars is dropped.
						lastTouchX = event.getX();
						scrolled = true;
					} else if (dx < -ChartKpi.yStep) {// 左
						int moveSpace = 1;
						if ((-dx) / ChartKpi.yStep > 4) {// 一次移动四根以上
							moveSpace = (int) ((-dx) / ChartKpi.yStep);
						}
						if (moveSpace > 4) {
							int half = moveSpace / 2;
							if (ChartDataCache.getInstance().prepareRange(
									ChartSettings.currentSymbol,
									ChartKpi.selectedSeries, 1, half)) {
								ChartSettings.reloadChartData();
							}

							if (ChartDataCache.getInstance().prepareRange(
									ChartSettings.currentSymbol,
									ChartKpi.selectedSeries, 1,
									moveSpace - half)) {
								ChartSettings.reloadChartData();
							}
						} else {
							if (ChartDataCache.getInstance().prepareRange(
									ChartSettings.currentSymbol,
									ChartKpi.selectedSeries, 1, moveSpace)) {
								ChartSettings.reloadChartData();
							}
						}
						lastTouchX = event.getX();
						scrolled = true;
					}

				} else if (touchMode == 2) {
					// On the first pinch, guide step 1 advances to 2, saved the same way.
					if (!AppConfig.pinchGuideShown && ChartSettings.scrollIndex == 1) {

						ChartSettings.scrollIndex = 2;
						LandscapeChart.getInstance().prefs.edit().putInt("index_welcome", ChartSettings.scrollIndex).commit();
						LandscapeChart.getInstance().welcomeImage.setBackgroundResource(ChartSettings.iconResIds[ChartSettings.scrollIndex]);
						AppConfig.pinchGuideShown = true;
						LandscapeChart.getInstance().prefs.edit().putBoolean("index_welcome1", true).commit();
					}

					// 双指缩放
					float newPinchDistance = (float) Math.sqrt(Math.pow(
							event.getX(0) - event.getX(1), 2)
							+ Math.pow(event.getY(0) - event.getY(1), 2));// 新的像素距离
					// Spreading the fingers gives a ratio below 1; going from 200 to 250 px gives
					// 0.8, and pinching in gives more than 1.
					float ratio = lastPinchDistance / newPinchDistance;// 比例

					if (ChartDataCache.getInstance().applyScale(
							ChartSettings.currentSymbol,
							ChartKpi.selectedSeries, ratio, 0)) {
						ChartSettings.reloadChartData();
					}
					lastPinchDistance = newPinchDistance;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release within 700 ms with no shift counts as a tap, even in crosshair mode, where
			// MOVE never sets scrolled.
			if (System.currentTimeMillis() - pressTime < 700 && !scrolled) {// 单击，切换默认缩放模式
				// Guide step 3 ends the guide: the step becomes -1, the image is hidden and the
				// flag is saved.
				if (!AppConfig.tapGuideShown && ChartSettings.scrollIndex == 3) {

					ChartSettings.scrollIndex = -1;
					LandscapeChart.getInstance().prefs.edit().putInt("index_welcome", ChartSettings.scrollIndex).commit();
					LandscapeChart.getInstance().welcomeImage.setVisibility(View.GONE);
					AppConfig.tapGuideShown = true;
					LandscapeChart.getInstance().prefs.edit().putBoolean("index_welcome3", true).commit();
				}
				// A tap toggles crosshair mode. Leaving the mode clears the selection and shows
				// values for the last bar; entering it selects the bar nearest the tap.
				if (ChartSettings.resetOnSwitch) {
					ChartSettings.resetOnSwitch = false;
					ChartSettings.lastIndex = -1;
					ChartKpi.showKpiAt(ChartKpi.xCoords.length - 1, null);
				} else {
					ChartSettings.resetOnSwitch = true;
					ChartSettings.lastIndex = getPointX(event.getX());
					ChartKpi.showKpiAt(ChartSettings.lastIndex, null);
				}
				ChartKpi.refreshKpiLabels();
				rePaint(true);
			}
			scrolled = false;// 复位拖动状态
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // 多点
		// getAction() keeps the pointer index in its upper bits, so a pointer at index 1 arrives
		// as 0x105 rather than ACTION_POINTER_DOWN. The starting distance is measured between
		// pointers 0 and 1.
		case 0x105:// MotionEvent.ACTION_POINTER_2_DOWN
			lastPinchDistance = (float) Math.sqrt(Math.pow(
					event.getX(0) - event.getX(1), 2)
					+ Math.pow(event.getY(0) - event.getY(1), 2));// 像素距离
			touchMode = 2;// 缩放
			break;
		case MotionEvent.ACTION_POINTER_UP: // 多点
		case 0x106:// MotionEvent.ACTION_POINTER_2_UP
			touchMode = 1;// 滑动
			// Shifting resumes from the finger still down, so the chart does not jump to the
			// lifted finger's position.
			lastTouchX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
			break;
		}
		return true;
	}

	/**
	 * lockCanvas can return null when the surface is not ready, and the call then fails at
	 * drawColor. On any failure with retry true, a held canvas is posted and the paint runs once
	 * more with retry false, so it recurses at most one level. The finally block posts any canvas
	 * still held.
	 */
	public void rePaint(boolean retry) {
		Canvas canvas = null;
		try {
			canvas = this.holder.lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			drawContent(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			if (retry) {
				if (canvas != null) {
					// Posting releases the lock so the retry can lock again; nulling the canvas
					// stops finally from posting it twice.
					holder.unlockCanvasAndPost(canvas);
					canvas = null;
				}
				rePaint(false);
			}
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// drawContent picks up the new dimensions itself.
		rePaint(true);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		rePaint(true);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
