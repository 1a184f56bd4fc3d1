/*
 * Holds the trend chart's shared static state and the routines that fill it and push it to the
 * panel. loadPoints copies the current symbol's points from ChartDataCache2 into points, then
 * rebuilds the four segment coordinate arrays from that same list, so the arrays always match the
 * points loaded last. updateHeader and updateSummary read points together with ChartSettings and
 * the caches to set text and colours on the ChartPanel singleton, mapping trend values -1, 0 and 1
 * to green, white and red. updateLayout derives ChartSettings positions from viewWidth and
 * viewHeight, so those must be set first. The Resources field is taken from Main when the class
 * loads, so Main's instance must exist by then.
 */
package com.midalin.tradev2.control.chart.config;

import android.content.res.Resources;
import android.graphics.Paint;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.ChartPanel;
import com.midalin.tradev2.control.chart.model.PricePoint;
import com.midalin.tradev2.control.chart.model.QuoteData;
import com.midalin.tradev2.cache.ChartCache;
import com.midalin.tradev2.cache.ChartDataCache2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 趋势图静态数据/状态中心。
 * <p>
 * 管理趋势图的数据点、线段坐标、布局参数和选中状态。
 * 提供面板填充、时间工具等静态方法。
 * </p>
 */
public class TrendChartState {
	/** 选中的数据点索引 */
	public static int selectedIndex = -1;

	/** 当前显示的所有价格数据点 */
	public static List<PricePoint> points = new ArrayList<>();

	/** 预计算的 A 组线段坐标数组 */
	public static float[] segmentAPoints;
	/** 预计算的 B 组线段坐标数组 */
	public static float[] segmentBPoints;
	/** 预计算的 C 组线段坐标数组 */
	public static float[] segmentCPoints;
	/** 预计算的 D 组线段坐标数组 */
	public static float[] segmentDPoints;

	public static int timeframe = 1;

	/** Android 资源访问 */
	private static Resources resources = Main.getInstance().getResources();

	/** 图表视图高度 */
	public static int viewHeight = 0;
	/** 图表视图宽度 */
	public static int viewWidth = 0;

	/** 当前数据索引 */
	public static int dataIndex = 0;

	/**
	 * 截取时间字符串中的 HH:mm 部分并解析为 Date，解析失败返回 null
	 */
	public static Date parseTime(String time) {
		// Characters 11 to 15 are kept, which is the HH:mm part of a string laid out as yyyy-MM-dd
		// HH:mm:ss. A null string, or one shorter than 16 characters, throws here, outside the
		// try, instead of giving null.
		String str = time.substring(11, 16);
		// The pattern holds only hour and minute, so only the hour and minute of the returned Date
		// come from the input.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date date = null;
		try {
			// Any parse failure is swallowed and leaves date null, so the caller must check for
			// null.
			date = sdf.parse(str);
		} catch (Exception e) {
			// 解析失败返回 null
		}
		return date;
	}

	/**
	 * 从缓存加载数据点，并根据数据点数量构建线段坐标数组。
	 * <p>
	 * 解析步骤：从 {@link ChartDataCache2} 读取数据点 → 填充 {@link #points}
	 * → 构建线段坐标数组。
	 * </p>
	 */
	public static synchronized void loadPoints() {

		// The list is cleared first so points from a previous symbol never mix with the new ones.
		// The method is synchronized on the class, so two loads cannot interleave their clear and
		// add steps.
		points.clear();

		// Data is keyed by ChartSettings.currentSymbol, so that field must be set before this
		// call.
		List<PricePoint> source = ChartDataCache2.getInstance().getDataList(
				ChartSettings.currentSymbol);
		// An empty or missing source leaves points empty and the segment arrays empty.
		if (source == null || source.size() == 0) {
			points.clear();
			buildSegments(points);
			return;
		}

		if (source != null && source.size() != 0) {
			for (int i = 0; i < source.size(); i++) {
				PricePoint point = source.get(i);

				// The list holds references to the cache's PricePoint objects, so buildSegments
				// reads whatever coordinates those objects carry.
				points.add(point);
			}
		}

		// Segments are built from points rather than source, so the array lengths stay tied to the
		// list that updateHeader and updateSummary index.
		buildSegments(points);
	}

	/**
	 * 更新面板 Header。
	 * <p>
	 * Header 显示选中数据点的信息：价格、均价、时间、涨跌等。
	 * 根据 {@link ChartSettings#colorsLocked} 决定使用缓存报价还是数据点的内容和颜色。
	 * </p>
	 *
	 * @param index 选中的数据点索引
	 */
	public static void updateHeader(int index) {
		final ChartPanel p = ChartPanel.getInstance();

		// Only an empty list or index -1 gets placeholders. Any other index outside 0..size-1
		// throws from points.get below.
		if (points == null || points.size() == 0 || index == -1) {
			p.priceText.setText("--");
			p.avgText.setText("--");
			p.timeText.setText("-:-");
			p.fluctuateText.setText("--");

			return;
		}

		final int indexFinal = index;

		// Average price and time always come from the selected point, whichever branch below sets
		// price and change.
		p.avgText.setText(points.get(indexFinal).getAveragePriceText());
		p.timeText.setText(ChartSettings.extractHourMinute(points
				.get(indexFinal).getTime()));

		// With colours unlocked, price and change come from the symbol's cached quote instead of
		// the selected point.
		if (!ChartSettings.colorsLocked) {
			QuoteData quoteFinal = ChartCache.getInstance().getChart(
					ChartSettings.currentSymbol);

			// getDealCount picks the colour: -1 is green, 0 is white and 1 is red. Any other value
			// keeps the colours from the previous call.
			switch (quoteFinal.getDealCount()) {
			case -1:
				p.priceText.setTextColor(resources
						.getColor(R.color.midalin_v2_green));
				p.fluctuateText.setTextColor(resources
						.getColor(R.color.midalin_v2_green));
				break;
			case 0:
				p.priceText.setTextColor(resources
						.getColor(R.color.midalin_v2_white));
				p.fluctuateText.setTextColor(resources
						.getColor(R.color.midalin_v2_white));
				break;
			case 1:
				p.fluctuateText
						.setTextColor(resources
								.getColor(R.color.midalin_v2_red));
				p.priceText.setTextColor(resources
						.getColor(R.color.midalin_v2_red));
				break;
			}

			p.priceText.setText(quoteFinal.getPrice());
			p.fluctuateText.setText(quoteFinal.getAsk());
		} else {
			// With colours locked, colour and text follow the selected point. colorResForTrend
			// turns a trend outside -1..1 into red.
			p.priceText
					.setTextColor(resources.getColor(colorResForTrend(points
							.get(indexFinal).getTrend())));
			p.priceText.setText(points.get(indexFinal).getPriceText());
			p.fluctuateText
					.setTextColor(resources.getColor(colorResForTrend(points
							.get(indexFinal).getTrend())));
			p.fluctuateText.setText(points.get(indexFinal).getChangePercentText());
		}

	}

	/**
	 * 根据 trend 值（-1/0/1）把画笔颜色分别设置为绿色/白色/红色
	 */
	public static void setTrendColor(final Paint p, final int trend) {
		// Resources are fetched on each call. A trend other than -1, 0 or 1 leaves the paint's
		// colour unchanged.
		Resources resources = Main.getInstance().getResources();
		switch (trend) {
		case -1:
			p.setColor(resources.getColor(R.color.midalin_v2_green));
			break;
		case 0:
			p.setColor(resources.getColor(R.color.midalin_v2_white));
			break;
		case 1:
			p.setColor(resources.getColor(R.color.midalin_v2_red));
			break;
		}
	}

	/**
	 * 为数据点构建四组线段坐标数组。
	 * <p>
	 * 相邻数据点首尾相接，坐标数组以 (x0,y0,x1,y1, x1,y1,x2,y2 …) 形式排列，
	 * 中间点的坐标各写入两次。
	 * </p>
	 *
	 * @param items 数据点列表
	 */
	private static void buildSegments(final List<PricePoint> items) {
		// Null or empty input gives zero-length arrays, so after any call the four arrays are
		// never null.
		if (items == null || items.size() == 0) {
			segmentAPoints = new float[0];
			segmentBPoints = new float[0];
			segmentCPoints = new float[0];
			segmentDPoints = new float[0];
			return;
		}

		// A single point has no segment, so each array holds only that point's x and y. The i == 0
		// branch fills them and the loop ends.
		if (items.size() == 1) {
			segmentAPoints = new float[2];
			segmentBPoints = new float[2];
			segmentCPoints = new float[2];
			segmentDPoints = new float[2];
		} else {
			// n points make n-1 segments of four floats each, in the x0,y0,x1,y1 per-segment form
			// that Canvas.drawLines accepts. For 3 points, each array has 8 slots.
			segmentAPoints = new float[(items.size() - 1) * 4];
			segmentBPoints = new float[(items.size() - 1) * 4];
			segmentCPoints = new float[(items.size() - 1) * 4];
			segmentDPoints = new float[(items.size() - 1) * 4];

		}

		for (int i = 0; i < items.size(); i++) {
			// 获取当前价格点
			PricePoint item = items.get(i);

			// 读取各处的坐标
			float xOfOff = item.getX();
			// Arrays A and B pair getX with getPriceY and getAverageY. Arrays C and D pair
			// getSecondaryX with getSecondaryPriceY and getSecondaryAverageY.
			float xOfEqual = item.getSecondaryX();

			float yOfTopBid = item.getAverageY();
			float yOfBottomBid = item.getSecondaryAverageY();

			float yOfTopOff = item.getPriceY();
			float yOfBottomOff = item.getSecondaryPriceY();

			// The first point only opens segment 0, so it fills slots 0 and 1.
			if (i == 0) {
				segmentAPoints[0] = xOfOff;
				segmentAPoints[1] = yOfTopOff;

				segmentBPoints[0] = xOfOff;
				segmentBPoints[1] = yOfTopBid;

				segmentCPoints[0] = xOfEqual;
				segmentCPoints[1] = yOfBottomOff;

				segmentDPoints[0] = xOfEqual;
				segmentDPoints[1] = yOfBottomBid;
			} else if (i == items.size() - 1) {
				// The last point only closes the final segment, so it fills the last two slots;
				// with 3 points these are slots 6 and 7.
				segmentAPoints[segmentAPoints.length - 2] = xOfOff;
				segmentAPoints[segmentAPoints.length - 1] = yOfTopOff;

				segmentBPoints[segmentBPoints.length - 2] = xOfOff;
				segmentBPoints[segmentBPoints.length - 1] = yOfTopBid;

				segmentCPoints[segmentCPoints.length - 2] = xOfEqual;
				segmentCPoints[segmentCPoints.length - 1] = yOfBottomOff;

				segmentDPoints[segmentDPoints.length - 2] = xOfEqual;
				segmentDPoints[segmentDPoints.length - 1] = yOfBottomBid;
			} else {
				// 其他的坐标，从第2个开始，要填充4个数值

				segmentAPoints[i * 4 - 2] = xOfOff;
				segmentAPoints[i * 4 - 1] = yOfTopOff;

				// Slots 4i and 4i+1 start segment i, while the two slots just written, 4i-2 and
				// 4i-1, end segment i-1. For i = 1 these are slots 4, 5 and 2, 3.
				segmentAPoints[i * 4] = xOfOff;
				segmentAPoints[i * 4 + 1] = yOfTopOff;

				segmentBPoints[i * 4 - 2] = xOfOff;
				segmentBPoints[i * 4 - 1] = yOfTopBid;

				segmentBPoints[i * 4] = xOfOff;
				segmentBPoints[i * 4 + 1] = yOfTopBid;

				segmentCPoints[i * 4 - 2] = xOfEqual;
				segmentCPoints[i * 4 - 1] = yOfBottomOff;

				segmentCPoints[i * 4] = xOfEqual;
				segmentCPoints[i * 4 + 1] = yOfBottomOff;

				segmentDPoints[i * 4 - 2] = xOfEqual;
				segmentDPoints[i * 4 - 1] = yOfBottomBid;

				segmentDPoints[i * 4] = xOfEqual;
				segmentDPoints[i * 4 + 1] = yOfBottomBid;
			}
		}
	}

	/**
	 * Maps a trend to a colour resource: -1 is green, 0 is white, 1 is red, and any other value
	 * falls through to red.
	 */
	private static int colorResForTrend(final int trend) {
		switch (trend) {
		case -1:
			return R.color.midalin_v2_green;
		case 0:
			return R.color.midalin_v2_white;
		case 1:
			return R.color.midalin_v2_red;
		}
		return R.color.midalin_v2_red;
	}

	/**
	 * Fills the panel's summary fields: average and time from the last point, and the open, high
	 * and low fields from ChartDataCache2 for the current symbol.
	 */
	public static void updateSummary() {
		final ChartPanel p = ChartPanel.getInstance();
		Resources resources = Main.getInstance().getResources();

		// With no points, average and time show placeholders, but the cache-driven fields below
		// are still updated.
		if (points == null || points.size() == 0) {
			p.avgText.setText("--");
			p.timeText.setText("--");
		}

		// When colours are locked, average and time are left as last set.
		if (points != null && points.size() != 0 && !ChartSettings.colorsLocked) {
			p.avgText.setText(points.get(points.size() - 1).getAveragePriceText());
			p.timeText.setText(ChartSettings
					.extractHourMinute(points.get(points.size() - 1).getTime()));
		}

		// The value from getSize is used only as a trend for the open text's colour, so anything
		// other than -1 or 0 shows red.
		int s = ChartDataCache2.getInstance().getSize(
				ChartSettings.currentSymbol);
		final String titleFinal = ChartDataCache2.getInstance().getTitle(
				ChartSettings.currentSymbol);

		p.openText.setTextColor(resources.getColor(colorResForTrend(s)));
		p.openText.setText(titleFinal);

		// getCount here and getVolume below also act as trend values, for the high and low
		// colours.
		p.highText.setTextColor(resources.getColor(colorResForTrend(ChartDataCache2
				.getInstance().getCount(ChartSettings.currentSymbol))));
		p.highText.setText(ChartDataCache2.getInstance().getTimeText(
				ChartSettings.currentSymbol));

		p.lowText.setTextColor(resources.getColor(colorResForTrend(ChartDataCache2
				.getInstance().getVolume(ChartSettings.currentSymbol))));
		p.lowText.setText(ChartDataCache2.getInstance().getPriceText(
				ChartSettings.currentSymbol));
	}

	/**
	 * 在合约行情更新时调用。
	 * <p>
	 * 若更新的是当前合约且图表类型为 0 或 2，调用 {@link ChartSettings#reloadChartData()}。
	 * </p>
	 *
	 * @param symbol 行情更新的合约代码
	 */
	public static void onQuoteUpdate(final String symbol) {
		// Updates for other symbols are ignored. A null symbol throws here.
		if (!symbol.equals(ChartSettings.currentSymbol)) {
			return;
		}

		// Only chart types 0 and 2 reload on a quote; other types do nothing here.
		if (ChartSettings.chartType == 0 || ChartSettings.chartType == 2) {
			ChartSettings.reloadChartData();
		}
	}

	/**
	 * 按视图宽高的固定比例计算图表内部各区域的位置。
	 */
	public static void updateLayout() {
		// Multiplying before dividing keeps integer precision. A viewWidth of 892 gives mainTop
		// 822 and mainBottom 34, and 446 gives 411 and 17; an unset width of 0 gives 0 for both.
		ChartSettings.mainTop = 822 * TrendChartState.viewWidth / 892;
		ChartSettings.mainBottom = 34 * TrendChartState.viewWidth / 892;

		// The hour range scales with viewHeight: 800 gives 98 and 790, and 400 gives 49 and 395.
		ChartSettings.mainHourStart = 98 * TrendChartState.viewHeight / 800;
		ChartSettings.mainHourEnd = 790 * TrendChartState.viewHeight / 800;
	}
}
