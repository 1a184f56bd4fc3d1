/*
 * Turns cached chart data into screen coordinates and label text for a price chart and its lower
 * indicator panel, drawn either in ChartPanel (chartType 1) or LandscapeChart (chartType 3).
 * setSeriesData is the main path. It places one slot per candle, fixes the price axis, maps each
 * candle and its four moving averages to coordinates, then fills line-segment buffers for the
 * moving averages, the BarItem series (diff, dea, previous) and the ChartBar series (K, D, J). All
 * results go into public static arrays here and fields of ChartSettings that other code reads, so
 * only one chart state exists at a time and the steps must run in that order. The class also
 * builds the indicator and series selector buttons and refreshes the value and time labels.
 */
package com.midalin.tradev2.control.chart.config;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.cache.ChartSymbolRegistry;
import com.midalin.tradev2.cache.QuoteCache;
import com.midalin.tradev2.control.chart.ChartPanel;
import com.midalin.tradev2.control.chart.LandscapeChart;
import com.midalin.tradev2.control.chart.indicator.ChartConfig;
import com.midalin.tradev2.control.chart.model.BarItem;
import com.midalin.tradev2.control.chart.model.Candle;
import com.midalin.tradev2.control.chart.model.ChartBar;
import com.midalin.tradev2.control.chart.model.KLineItem;
import com.midalin.tradev2.control.chart.model.MaValues;
import com.midalin.tradev2.control.chart.model.PointCoord;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartKpi {
    /**
     * Segment buffer for the dea line along the yCoords axis, with values scaled using type 3;
     * filled by fillVolumeLines.
     */
    public static float[] volumeLineY2;
    /**
     * Upper bound of the BarItem range (largest of diff, dea and previous), set by
     * computeYAxisRange and used by scaleY in mode 0.
     */
    public static float maxPrice;
    public static int gridLines;
    /**
     * Height that computeLayout splits into bands; it must be set before computeLayout runs.
     */
    public static int viewHeight;
    private static float minPrice;
    /**
     * Seven price axis labels from setPriceAxis, running from the low end at index 0 to the high
     * end at index 6.
     */
    public static String[] axisLabels;
    /**
     * Three labels for the BarItem panel from computeYAxisRange: maximum, zero and minimum.
     */
    public static String[] priceLabels;
    /**
     * Centre of each candle slot along the first axis, one per candle, from computeScale; every
     * segment builder indexes it, so computeScale must run before them.
     */
    public static float[] xCoords;
    /**
     * Centre of each candle slot along the second axis, spanning timeLeft to timeRight, also from
     * computeScale.
     */
    public static float[] yCoords;
    /**
     * The eight moving-average segment buffers, filled by allocateCandleBuffers: open, close, high
     * and low hold ma1, ma2, ma3 and ma4. Each X array pairs xCoords with values mapped with type
     * 1, and each Y array pairs yCoords with values mapped with type 3.
     */
    public static float[] openLineX;
    public static float[] closeLineX;
    public static float[] highLineX;
    public static float[] lowLineX;
    public static float[] openLineY;
    public static float[] closeLineY;
    public static float[] highLineY;
    public static float[] lowLineY;
    /**
     * K, D and J segment buffers filled by fillCandleLines: boxTop holds K, boxBottom holds D and
     * boxMid holds J, with the X arrays using xCoords and type 1 scaling and the Y arrays using
     * yCoords and type 3 scaling.
     */
    public static float[] boxTopX;
    public static float[] boxBottomX;
    public static float[] boxMidX;
    public static float[] boxTopY;
    public static float[] boxBottomY;
    public static float[] boxMidY;
    /**
     * One value per bar for the BarItem previous value, scaled with type 1; volumeBottomY holds
     * the same value scaled with type 3.
     */
    public static float[] volumeTopY;
    /**
     * Segment buffers of the diff line (volumeLineX, volumeLineY) and the dea line (volumeLineX2,
     * volumeLineY2), paired with xCoords and yCoords respectively.
     */
    public static float[] volumeLineX;
    public static float[] volumeLineX2;
    public static float[] volumeBottomY;
    public static float[] volumeLineY;
    /**
     * Series whose data is read from ChartDataCache throughout; buildSeriesButtons sets it to the
     * first registered series when it is still null.
     */
    public static ChartConfig selectedSeries = null;
    /**
     * Index of the series button highlighted by buildSeriesButtons, and the basis for its initial
     * scroll.
     */
    public static int selectedButton = 0;
    /**
     * Chooses the lower panel: 0 shows BarItem values (diff, dea, previous) and 1 shows ChartBar
     * values (K, D, J). It also picks the highlighted indicator button.
     */
    public static int seriesMode = 0;
    /**
     * Fixed 0 to 100 range used by scaleY in mode 1: a value of 100 maps to the top edge of the
     * band and 0 to the bottom edge.
     */
    private static float maxPercent = 100;
    private static float minPercent = 0;
    /**
     * Width of one candle slot along each axis, set by computeScale.
     */
    public static float xStep = 0;
    public static float yStep = 0;
    public static boolean autoScroll = false;
    public static boolean showLastBar = false;
    /**
     * Width given to each selector button through setWidth, which Android treats as pixels; the
     * height instead goes through dpToPx.
     */
    public static int buttonWidth = 70;
    /**
     * Per-symbol list of KLineItem coordinates; each setSeriesData call replaces the list stored
     * for that symbol.
     */
    public static HashMap<String, ArrayList<KLineItem>> seriesDataMap = new HashMap<String, ArrayList<KLineItem>>();

    /**
     * Returns the highest value over the high and the four moving averages of every candle, and
     * stores it in panelBottom as a side effect. The list must hold at least one Candle or get(0)
     * throws.
     */
    public static double findMaxValue(List list) {
        double max = ((Candle) list.get(0)).getHigh();
        double open = ((Candle) list.get(0)).getMa1();
        double close = ((Candle) list.get(0)).getMa2();
        double high = ((Candle) list.get(0)).getMa3();
        double low = ((Candle) list.get(0)).getMa4();
        double[] highs = new double[5];
        for (int i = 0; i < list.size(); i++) {
            Candle candle = (Candle) list.get(i);
            // A NaN running value is replaced by the next candle's value. A NaN candle value never
            // wins, because comparisons with NaN are false. If the high track is still NaN
            // at the end, the result is NaN.
            if (candle.getHigh() > max || Double.valueOf(max).isNaN()) {
                max = candle.getHigh();
            }
            if (candle.getMa1() > open || Double.valueOf(open).isNaN()) {
                open = candle.getMa1();
            }
            if (candle.getMa2() > close || Double.valueOf(close).isNaN()) {
                close = candle.getMa2();
            }
            if (candle.getMa3() > high || Double.valueOf(high).isNaN()) {
                high = candle.getMa3();
            }
            if (candle.getMa4() > low || Double.valueOf(low).isNaN()) {
                low = candle.getMa4();
            }
        }
        highs[0] = max;
        highs[1] = open;
        highs[2] = close;
        highs[3] = high;
        highs[4] = low;

        // The five tracks are reduced to one. A NaN moving-average track is skipped here because
        // comparing with NaN is false, so only slot 0 can carry NaN into the result.
        double result = highs[0];
        for (int i = 0; i < highs.length; i++) {
            if (highs[i] > result) {
                result = highs[i];
            }
        }

        // When called from setSeriesData, this value is overwritten straight away by setPriceAxis.
        ChartSettings.panelBottom = (float) result;

        return ChartSettings.panelBottom;
    }

    /**
     * Maps a value to a screen coordinate in the indicator band. Mode 1 uses the fixed 0 to 100
     * range and mode 0 uses minPrice to maxPrice. Type 1 spans indicatorTop to tradeMarkerWidth,
     * and type 3 spans auxBottom to chartHeight. The maximum maps to the first edge and the
     * minimum to the second. Any other mode or type returns NaN.
     */
    public static float scaleY(float value, int mode, int type) {
        float result = Float.NaN;
        if (mode == 1) {
            switch (type) {
                case 1:
                    // With indicatorTop 577, tradeMarkerWidth 772 and value 50: 577 + (100 - 50) *
                    // 195 / 100 = 674.5, halfway down the band.
                    result = ChartSettings.indicatorTop + (maxPercent - value) * (ChartSettings.tradeMarkerWidth - ChartSettings.indicatorTop) / (maxPercent - minPercent);
                    break;
                case 3:
                    result = ChartSettings.auxBottom + (maxPercent - value) * (ChartSettings.chartHeight - ChartSettings.auxBottom) / (maxPercent - minPercent);
                    break;
            }
        } else if (mode == 0) {
            switch (type) {
                case 1:
                    // maxPrice and minPrice must already be set by computeYAxisRange, which
                    // buildVolumeLines calls before it scales.
                    result = ChartSettings.indicatorTop + (maxPrice - value) * (ChartSettings.tradeMarkerWidth - ChartSettings.indicatorTop) / (maxPrice - minPrice);
                    break;
                case 3:
                    result = ChartSettings.auxBottom + (maxPrice - value) * (ChartSettings.chartHeight - ChartSettings.auxBottom) / (maxPrice - minPrice);
                    break;
            }


        }
        return result;
    }

    /**
     * Refreshes the indicator value texts and the start and stop time texts for the current chart
     * type, reading the list that matches seriesMode from ChartDataCache. A chartType other than 1
     * or 3 changes nothing.
     */
    public static void refreshKpiLabels() {
        List priceList;
        List timeList;
        int i = seriesMode;
        switch (ChartSettings.chartType) {
            case 1:
                ChartPanel chartPanel = ChartPanel.getInstance();
                // In portrait, resetOnSwitch shows the indicator layout filled from the bar at
                // lastIndex. Otherwise the base layout is shown with the time span of the price
                // list.
                if (ChartSettings.resetOnSwitch) {
                    if (i == 0) {
                        timeList = ChartDataCache.getInstance().getVolumeList(ChartSettings.currentSymbol, selectedSeries);
                        chartPanel.baseLayout.setVisibility(View.GONE);
                        chartPanel.macdLayout.setVisibility(View.VISIBLE);
                        chartPanel.kdjLayout.setVisibility(View.GONE);
                        // A lastIndex of -1 means no bar is chosen, so dashes are shown instead of
                        // reading the list.
                        if (timeList == null || timeList.size() == 0 || ChartSettings.lastIndex == -1) {
                            chartPanel.diffText.setText("--");
                            chartPanel.deaText.setText("--");
                            chartPanel.macdText.setText("--");
                        } else {
                            chartPanel.diffText.setText(CommonUtils.formatDouble(((BarItem) timeList.get(ChartSettings.lastIndex)).getDiff(), "0.00"));
                            chartPanel.deaText.setText(CommonUtils.formatDouble(((BarItem) timeList.get(ChartSettings.lastIndex)).getDea(), "0.00"));
                            chartPanel.macdText.setText(CommonUtils.formatDouble(((BarItem) timeList.get(ChartSettings.lastIndex)).getPrevious(), "0.00"));
                        }
                    } else if (i == 1) {
                        priceList = ChartDataCache.getInstance().getTimeList(ChartSettings.currentSymbol, selectedSeries);
                        chartPanel.baseLayout.setVisibility(View.GONE);
                        chartPanel.macdLayout.setVisibility(View.GONE);
                        chartPanel.kdjLayout.setVisibility(View.VISIBLE);
                        if (priceList == null || priceList.size() == 0 || ChartSettings.lastIndex == -1) {
                            chartPanel.kText.setText("--");
                            chartPanel.dText.setText("--");
                            chartPanel.jText.setText("--");
                        } else {
                            chartPanel.kText.setText(CommonUtils.formatDouble(((ChartBar) priceList.get(ChartSettings.lastIndex)).getK(), "0.00"));
                            chartPanel.dText.setText(CommonUtils.formatDouble(((ChartBar) priceList.get(ChartSettings.lastIndex)).getD(), "0.00"));
                            chartPanel.jText.setText(CommonUtils.formatDouble(((ChartBar) priceList.get(ChartSettings.lastIndex)).getJ(), "0.00"));
                        }
                    }
                } else {
                    priceList = ChartDataCache.getInstance().getPriceList(ChartSettings.currentSymbol, selectedSeries);
                    chartPanel.baseLayout.setVisibility(View.VISIBLE);
                    chartPanel.macdLayout.setVisibility(View.GONE);
                    chartPanel.kdjLayout.setVisibility(View.GONE);
                    if (priceList != null && priceList.size() != 0 && ChartDataCache.getInstance().validateData(ChartSettings.currentSymbol, selectedSeries)) {
                        // Candle times are parsed with a fixed pattern and then reformatted with
                        // the series' own time pattern.
                        chartPanel.startTimeText.setText(CommonUtils.formatDateWithPattern(CommonUtils.parseDate(((Candle) priceList.get(0)).getTime(), "yyyy-MM-dd HH:mm:ss"), selectedSeries.getTimePattern()));
                        chartPanel.stopTimeText.setText(CommonUtils.formatDateWithPattern(CommonUtils.parseDate(((Candle) priceList.get(priceList.size() - 1)).getTime(), "yyyy-MM-dd HH:mm:ss"), selectedSeries.getTimePattern()));
                    } else {
                        chartPanel.startTimeText.setText(" ");
                        chartPanel.stopTimeText.setText(" ");
                    }
                }
                break;
            case 3:
                LandscapeChart landscapeChart = LandscapeChart.getInstance();
                if (i == 0) {
                    timeList = ChartDataCache.getInstance().getVolumeList(ChartSettings.currentSymbol, selectedSeries);
                    landscapeChart.macdLayout.setVisibility(View.VISIBLE);
                    landscapeChart.kdjLayout.setVisibility(View.GONE);
                    if (timeList == null || timeList.size() == 0) {
                        landscapeChart.diffData.setText("--");
                        landscapeChart.deaData.setText("--");
                        landscapeChart.macdData.setText("--");
                    } else if ((ChartSettings.resetOnSwitch) && (ChartSettings.lastIndex != -1)) {
                        landscapeChart.diffData.setText(CommonUtils.formatDouble(((BarItem) timeList.get(ChartSettings.lastIndex)).getDiff(), "0.00"));
                        landscapeChart.deaData.setText(CommonUtils.formatDouble(((BarItem) timeList.get(ChartSettings.lastIndex)).getDea(), "0.00"));
                        landscapeChart.macdData.setText(CommonUtils.formatDouble(((BarItem) timeList.get(ChartSettings.lastIndex)).getPrevious(), "0.00"));
                    } else {
                        landscapeChart.diffData.setText(CommonUtils.formatDouble(((BarItem) timeList.get(timeList.size() - 1)).getDiff(), "0.00"));
                        landscapeChart.deaData.setText(CommonUtils.formatDouble(((BarItem) timeList.get(timeList.size() - 1)).getDea(), "0.00"));
                        landscapeChart.macdData.setText(CommonUtils.formatDouble(((BarItem) timeList.get(timeList.size() - 1)).getPrevious(), "0.00"));
                    }
                } else if (i == 1) {
                    priceList = ChartDataCache.getInstance().getTimeList(ChartSettings.currentSymbol, selectedSeries);
                    landscapeChart.macdLayout.setVisibility(View.GONE);
                    landscapeChart.kdjLayout.setVisibility(View.VISIBLE);

                    if (priceList == null || priceList.size() == 0) {
                        landscapeChart.kData.setText("--");
                        landscapeChart.dData.setText("--");
                        landscapeChart.jData.setText("--");
                    } else if ((ChartSettings.resetOnSwitch) && (ChartSettings.lastIndex != -1)) {
                        landscapeChart.kData.setText(CommonUtils.formatDouble(((ChartBar) priceList.get(ChartSettings.lastIndex)).getK(), "0.00"));
                        landscapeChart.dData.setText(CommonUtils.formatDouble(((ChartBar) priceList.get(ChartSettings.lastIndex)).getD(), "0.00"));
                        landscapeChart.jData.setText(CommonUtils.formatDouble(((ChartBar) priceList.get(ChartSettings.lastIndex)).getJ(), "0.00"));
                    } else {
                        landscapeChart.kData.setText(CommonUtils.formatDouble(((ChartBar) priceList.get(priceList.size() - 1)).getK(), "0.00"));
                        landscapeChart.dData.setText(CommonUtils.formatDouble(((ChartBar) priceList.get(priceList.size() - 1)).getD(), "0.00"));
                        landscapeChart.jData.setText(CommonUtils.formatDouble(((ChartBar) priceList.get(priceList.size() - 1)).getJ(), "0.00"));
                    }
                }
                // In landscape the time span is refreshed on every call, whatever seriesMode is.
                priceList = ChartDataCache.getInstance().getPriceList(ChartSettings.currentSymbol, selectedSeries);
                if (priceList != null && priceList.size() != 0 && ChartDataCache.getInstance().validateData(ChartSettings.currentSymbol, selectedSeries)) {
                    landscapeChart.startTimeView.setText(CommonUtils.formatDateWithPattern(CommonUtils.parseDate(((Candle) priceList.get(0)).getTime(), "yyyy-MM-dd HH:mm:ss"), selectedSeries.getTimePattern()));
                    landscapeChart.stopTimeView.setText(CommonUtils.formatDateWithPattern(CommonUtils.parseDate(((Candle) priceList.get(priceList.size() - 1)).getTime(), "yyyy-MM-dd HH:mm:ss"), selectedSeries.getTimePattern()));
                } else {
                    landscapeChart.startTimeView.setText(" ");
                    landscapeChart.stopTimeView.setText(" ");
                }
                break;
        }
    }

    /**
     * Sets the price axis bounds into ChartSettings and builds seven evenly spaced labels. When
     * the quote's format is "0", the range is first widened to a multiple of six so that every
     * step is whole.
     */
    public static void setPriceAxis(double max, double min) {
        // Element 4 of the quote list serves both as the widening switch and as the pattern passed
        // to formatDecimal.
        String priceFormat = (String) QuoteCache.getInstance().getQuotes(ChartSettings.currentSymbol).get(4);
        if ("0".equals(priceFormat)) {
            // Widen the range so that it splits evenly into six steps
            double i = (max - min) % 6;
            if (i != 0) {
                i = 6 - i;
            } else {
                i = 0;
            }
            // An even shortfall is split equally; an odd one puts the extra unit on top. For
            // example, 100 to 105 has a shortfall of 1 and becomes 100 to 106, and 100 to 110 has
            // a shortfall of 2 and becomes 99 to 111.
            if (i % 2 == 0) {
                max += i / 2;
                min -= i / 2;
            } else {
                max = max + ((i - 1) / 2) + 1;
                min = min - ((i - 1) / 2);
            }
        }
        // These replace the panelBottom and panelTop values just set by findMaxValue and
        // findMinValue.
        ChartSettings.panelBottom = (float) max;
        ChartSettings.panelTop = (float) min;
        // Dividing by the long 6 promotes to double, so the step keeps its fraction before
        // formatting.
        double interval = (max - min) / 6L;
        axisLabels = new String[7];
        for (int i = 0; i < 7; i++) {
            // Label i is min + i * interval, so label 0 is the bottom bound and label 6 the top
            // bound.
            axisLabels[i] = CommonUtils.formatDecimal(i * interval + min + "", priceFormat);
        }
    }

    /**
     * Shows the four moving averages of the bar at index in the four ma fields.
     */
    public static void showKpiAt(int index, List list) {
        // Shows the four moving averages of the bar at index in the ma texts of the current chart.
        // If list is null, the cached price list is used.
        int type = ChartSettings.chartType;
        switch (type) {
            case 1:
                ChartPanel temp = ChartPanel.getInstance();
                // Dashes are written first, so stale values are cleared when the data is
                // incomplete or the index is out of range.
                temp.ma1Text.setText("--");
                temp.ma2Text.setText("--");
                temp.ma3Text.setText("--");
                temp.ma4Text.setText("--");
                break;
            case 3:
                LandscapeChart chart = LandscapeChart.getInstance();
                chart.ma1Data.setText("--");
                chart.ma2Data.setText("--");
                chart.ma3Data.setText("--");
                chart.ma4Data.setText("--");
                break;
        }

        // Nothing more is shown until the cache reports the series complete.
        if (ChartDataCache.getInstance().isComplete(ChartSettings.currentSymbol, selectedSeries)) {
            if (list == null) {
                list = ChartDataCache.getInstance().getPriceList(ChartSettings.currentSymbol, selectedSeries);
            }
            // Only index -1 is filtered out explicitly; any other negative index would reach
            // list.get.
            if (index < list.size() && index != -1) {
                Candle candle = (Candle) list.get(index);
                double ma1Temp = candle.getMa1();
                double ma2Temp = candle.getMa2();
                double ma3Temp = candle.getMa3();
                double ma4Temp = candle.getMa4();
                switch (type) {
                    case 1:
                        ChartPanel temp2 = ChartPanel.getInstance();
                        // The string from getLastPrice is passed as the number pattern for all
                        // four values.
                        String priceFormat = QuoteCache.getInstance().getLastPrice(ChartSettings.currentSymbol);
                        temp2.ma1Text.setText(CommonUtils.formatDouble(ma1Temp, priceFormat));
                        temp2.ma2Text.setText(CommonUtils.formatDouble(ma2Temp, priceFormat));
                        temp2.ma3Text.setText(CommonUtils.formatDouble(ma3Temp, priceFormat));
                        temp2.ma4Text.setText(CommonUtils.formatDouble(ma4Temp, priceFormat));
                        if (list != null && list.size() != 0) {
                            temp2.startTimeText.setText(CommonUtils.formatDateWithPattern(CommonUtils.parseDate(((Candle) list.get(0)).getTime(), "yyyy-MM-dd HH:mm:ss"), selectedSeries.getTimePattern()));
                            temp2.stopTimeText.setText(CommonUtils.formatDateWithPattern(CommonUtils.parseDate(((Candle) list.get(list.size() - 1)).getTime(), "yyyy-MM-dd HH:mm:ss"), selectedSeries.getTimePattern()));
                        }
                        break;
                    case 3:
                        LandscapeChart chart2 = LandscapeChart.getInstance();
                        String priceFormat2 = QuoteCache.getInstance().getLastPrice(ChartSettings.currentSymbol);
                        chart2.ma1Data.setText(CommonUtils.formatDouble(ma1Temp, priceFormat2));
                        chart2.ma2Data.setText(CommonUtils.formatDouble(ma2Temp, priceFormat2));
                        chart2.ma3Data.setText(CommonUtils.formatDouble(ma3Temp, priceFormat2));
                        chart2.ma4Data.setText(CommonUtils.formatDouble(ma4Temp, priceFormat2));
                        break;
                }
            }
        }
    }

    /**
     * Highlights the button at index with black text and the selection drawable, and gives every
     * other button a transparent background with white text; an index outside the array highlights
     * none.
     */
    public static void highlightButton(int index, Button[] kpis) {
        Resources resources = Main.getInstance().getResources();
        for (int i = 0; i < kpis.length; i++) {
            if (i == index) {
                kpis[i].setTextColor(resources.getColor(R.color.midalin_v2_black));
                kpis[i].setBackgroundResource(R.drawable.midalin_v2_kpi_button);
            } else {
                kpis[i].setBackgroundColor(Color.TRANSPARENT);
                kpis[i].setTextColor(resources.getColor(R.color.midalin_v2_white));
            }
        }
    }

    /**
     * Rebuilds the indicator buttons from ChartSettings.indicatorNames, one per name, then
     * highlights the one at seriesMode.
     */
    public static void buildKpiButtons(RadioGroup group) {
        group.removeAllViews();
        Button[] kpis = new Button[ChartSettings.indicatorNames.length];
        for (int i = 0; i < ChartSettings.indicatorNames.length; i++) {
            kpis[i] = (Button) LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_kpi_btn,
                    null);
            kpis[i].setText(ChartSettings.indicatorNames[i]);
            kpis[i].setWidth(buttonWidth);
            kpis[i].setHeight(ChartSettings.dpToPx(25));
            // The tag holds the button's position, so a click handler can tell which button was
            // pressed.
            kpis[i].setTag(i);
            // Every listener receives the same button array, so a click can re-highlight across
            // the whole group.
            kpis[i].setOnClickListener(new PeriodTypeClickListener(kpis));
            group.addView(kpis[i]);
        }
        highlightButton(seriesMode, kpis);
    }

    /**
     * Rebuilds one button per registered series in registry order. It returns without touching the
     * group when no symbols are registered, and a missing selection defaults to the first series.
     */
    public static void buildSeriesButtons(RadioGroup group, HorizontalScrollView scrollView) {
        List symbolList = ChartSymbolRegistry.getInstance().getSymbolList();
        Map chartMap = ChartSymbolRegistry.getInstance().getChartMap();
        if (symbolList == null || symbolList.size() == 0) {
            return;
        }
        if (null == selectedSeries) {
            selectedSeries = (ChartConfig) ChartSymbolRegistry.getInstance().getChartMap().
                    get(ChartSymbolRegistry.getInstance().getSymbolList().get(0));
        }
        // chartConfigs and names are parallel to symbolList, so a button's tag is also its index
        // into chartConfigs.
        ChartConfig[] chartConfigs = new ChartConfig[symbolList.size()];
        for (int i = 0; i < chartConfigs.length; i++) {
            chartConfigs[i] = (ChartConfig) chartMap.get(symbolList.get(i));
        }
        String[] names = new String[chartConfigs.length];
        for (int i = 0; i < chartConfigs.length; i++) {
            names[i] = chartConfigs[i].getName();
        }
        group.removeAllViews();
        Button[] kpis = new Button[names.length];
        for (int i = 0; i < names.length; i++) {
            kpis[i] = (Button) LayoutInflater.from(Main.getInstance()).inflate(R.layout.midalin_v2_kpi_btn,
                    null);
            kpis[i].setWidth(buttonWidth);
            kpis[i].setHeight(ChartSettings.dpToPx(25));
            kpis[i].setText(names[i]);
            kpis[i].setTag(i);
            kpis[i].setOnClickListener(new PeriodClickListener(chartConfigs, kpis));
            // In landscape the kpiName text shows the selected series' name; it is set once per
            // button with the same value.
            if (ChartSettings.chartType == 3) {
                LandscapeChart.getInstance().kpiName.setText(selectedSeries.getName());
            }
            group.addView(kpis[i]);
        }
        // When the selected index is above 3, the row scrolls right by 60 pixels per index; for
        // index 5 that is 300 pixels.
        if (scrollView != null && selectedButton > 3) {
            scrollView.scrollBy(selectedButton * 60, 0);
        }
        highlightButton(selectedButton, kpis);
    }

    /**
     * Reloads chart data only when a portrait or landscape chart is shown and both the symbol and
     * the series code match the current selection, so updates for other series are ignored.
     */
    public static void refreshIfCurrent(String symbol, String code) {
        if (ChartSettings.chartType == 1 ||
                ChartSettings.chartType == 3) {
            if (ChartSettings.currentSymbol.equals(symbol)) {
                if (selectedSeries.getCode().equals(code)) {
                    ChartSettings.reloadChartData();
                }
            }
        }
    }

    /**
     * Computes all geometry for one symbol's candle list. It needs at least one candle, since the
     * max and min scans read element 0. It places the slots, fixes the axis, maps each candle,
     * then fills the moving-average, BarItem and ChartBar buffers.
     */
    public static void setSeriesData(String symbol, List priceList) {
        // The slot count comes from the cache, not from the list, so a short list fills only the
        // first slots.
        computeScale(priceList, ChartDataCache.getInstance()
                .getCount(ChartSettings.currentSymbol, selectedSeries));
        // Arguments run left to right, so the max scan sets panelBottom and the min scan sets
        // panelTop before setPriceAxis replaces both.
        setPriceAxis(findMaxValue(priceList), findMinValue(priceList));
        ArrayList kpis = new ArrayList();
        for (int i = 0; i < priceList.size(); i++) {
            Candle candle = (Candle) priceList.get(i);
            KLineItem kLineItem = new KLineItem();
            // Each price is mapped twice: argument 1 gives the X set and argument 3 the Y set.
            // High and low give max and min, and open and close give the body top and bottom.
            kLineItem.setMaxX(ChartSettings.mapPriceToY((float) candle.getHigh(), 1, 0, 0));
            kLineItem.setMaxY(ChartSettings.mapPriceToY((float) candle.getHigh(), 3, 0, 0));
            kLineItem.setMinX(ChartSettings.mapPriceToY((float) candle.getLow(), 1, 0, 0));
            kLineItem.setMinY(ChartSettings.mapPriceToY((float) candle.getLow(), 3, 0, 0));
            kLineItem.setBodyTopX(ChartSettings.mapPriceToY((float) candle.getOpen(), 1, 0, 0));
            kLineItem.setBodyTopY(ChartSettings.mapPriceToY((float) candle.getOpen(), 3, 0, 0));
            kLineItem.setBodyBottomX(ChartSettings.mapPriceToY((float) candle.getClose(), 1, 0, 0));
            kLineItem.setBodyBottomY(ChartSettings.mapPriceToY((float) candle.getClose(), 3, 0, 0));
            // The four moving averages become the open, close, high and low points, which
            // allocateCandleBuffers reads as ma1 to ma4.
            PointCoord openPoint = new PointCoord();
            openPoint.setX(ChartSettings.mapPriceToY((float) candle.getMa1(), 1, 0, 0));
            openPoint.setY(ChartSettings.mapPriceToY((float) candle.getMa1(), 3, 0, 0));
            kLineItem.setOpenPoint(openPoint);
            PointCoord close = new PointCoord();
            close.setX(ChartSettings.mapPriceToY((float) candle.getMa2(), 1, 0, 0));
            close.setY(ChartSettings.mapPriceToY((float) candle.getMa2(), 3, 0, 0));
            kLineItem.setClosePoint(close);
            PointCoord high = new PointCoord();
            high.setX(ChartSettings.mapPriceToY((float) candle.getMa3(), 1, 0, 0));
            high.setY(ChartSettings.mapPriceToY((float) candle.getMa3(), 3, 0, 0));
            kLineItem.setHighPoint(high);
            PointCoord low = new PointCoord();
            low.setX(ChartSettings.mapPriceToY((float) candle.getMa4(), 1, 0, 0));
            low.setY(ChartSettings.mapPriceToY((float) candle.getMa4(), 3, 0, 0));
            kLineItem.setLowPoint(low);
            kpis.add(kLineItem);
        }
        seriesDataMap.put(symbol, kpis);
        // These run after computeScale, because each of them reads xCoords and yCoords.
        allocateCandleBuffers(kpis);
        buildVolumeLines();
        buildStochasticLines();
    }

    /**
     * Turns per-bar K, D and J values into four-float segments (start, value, end, value). Empty
     * input leaves the previous buffers untouched, and a single bar yields one two-float point.
     */
    private static void fillCandleLines(ArrayList maValues) {
        if (maValues == null || maValues.size() == 0) {
            return;
        } else if (maValues.size() == 1) {
            boxTopX = new float[2];
            boxTopY = new float[2];
            boxBottomX = new float[2];
            boxBottomY = new float[2];
            boxMidX = new float[2];
            boxMidY = new float[2];
        } else {
            // n bars give n - 1 segments of four floats each; 3 bars give arrays of length 8.
            boxTopX = new float[(maValues.size() - 1) * 4];
            boxTopY = new float[(maValues.size() - 1) * 4];
            boxBottomX = new float[(maValues.size() - 1) * 4];
            boxBottomY = new float[(maValues.size() - 1) * 4];
            boxMidX = new float[(maValues.size() - 1) * 4];
            boxMidY = new float[(maValues.size() - 1) * 4];
        }
        for (int i = 0; i < maValues.size(); i++) {
            MaValues values = (MaValues) maValues.get(i);
            if (i == 0) {
                boxTopX[0] = xCoords[0];
                boxTopX[1] = values.getMa1();
                boxTopY[0] = yCoords[0];
                boxTopY[1] = values.getMa4();

                boxBottomX[0] = xCoords[0];
                boxBottomX[1] = values.getMa2();
                boxBottomY[0] = yCoords[0];
                boxBottomY[1] = values.getMa5();

                boxMidX[0] = xCoords[0];
                boxMidX[1] = values.getMa3();
                boxMidY[0] = yCoords[0];
                boxMidY[1] = values.getMa6();
            } else if (i == maValues.size() - 1) {
                boxTopX[boxTopX.length - 2] = xCoords[xCoords.length - 1];
                boxTopX[boxTopX.length - 1] = values.getMa1();
                boxTopY[boxTopY.length - 2] = yCoords[yCoords.length - 1];
                boxTopY[boxTopY.length - 1] = values.getMa4();

                boxBottomX[boxBottomX.length - 2] = xCoords[xCoords.length - 1];
                boxBottomX[boxBottomX.length - 1] = values.getMa2();
                boxBottomY[boxBottomY.length - 2] = yCoords[yCoords.length - 1];
                boxBottomY[boxBottomY.length - 1] = values.getMa5();

                boxMidX[boxMidX.length - 2] = xCoords[xCoords.length - 1];
                boxMidX[boxMidX.length - 1] = values.getMa3();
                boxMidY[boxMidY.length - 2] = yCoords[yCoords.length - 1];
                boxMidY[boxMidY.length - 1] = values.getMa6();
            } else {
                // Each middle bar ends the previous segment (slots 4i-2 and 4i-1) and starts the
                // next (4i and 4i+1). For 3 bars: bar 0 fills 0 and 1, bar 1 fills 2 to 5, and bar
                // 2 fills 6 and 7.
                boxTopX[i * 4] = boxTopX[i * 4 - 2] = xCoords[i];
                boxTopX[i * 4 + 1] = boxTopX[i * 4 - 1] = values.getMa1();
                boxTopY[i * 4] = boxTopY[i * 4 - 2] = yCoords[i];
                boxTopY[i * 4 + 1] = boxTopY[i * 4 - 1] = values.getMa4();

                boxBottomX[i * 4] = boxBottomX[i * 4 - 2] = xCoords[i];
                boxBottomX[i * 4 + 1] = boxBottomX[i * 4 - 1] = values.getMa2();
                boxBottomY[i * 4] = boxBottomY[i * 4 - 2] = yCoords[i];
                boxBottomY[i * 4 + 1] = boxBottomY[i * 4 - 1] = values.getMa5();

                boxMidX[i * 4] = boxMidX[i * 4 - 2] = xCoords[i];
                boxMidX[i * 4 + 1] = boxMidX[i * 4 - 1] = values.getMa3();
                boxMidY[i * 4] = boxMidY[i * 4 - 2] = yCoords[i];
                boxMidY[i * 4 + 1] = boxMidY[i * 4 - 1] = values.getMa6();
            }
        }
    }

    /**
     * Divides each axis span by barWidth slots and sets the centre of every slot for the bars
     * present.
     */
    public static void computeScale(List bars, int barWidth) {
        xStep = (ChartSettings.auxHourEnd - ChartSettings.auxHourStart) / barWidth;
        yStep = (ChartSettings.timeRight - ChartSettings.timeLeft) / barWidth;

        int count = bars.size();
        xCoords = new float[count];
        yCoords = new float[count];

        for (int i = 0; i < count; i++) {
            // The centre is offset by half of the step less two. With auxHourStart 0 and xStep 10,
            // bar 0 sits at 4 and bar 1 at 14.
            xCoords[i] = ChartSettings.auxHourStart + xStep * i + (xStep - 2) / 2;
            yCoords[i] = ChartSettings.timeLeft + yStep * i + (yStep - 2) / 2;
        }
    }

    /**
     * Mirrors findMaxValue with lows and the less-than test: it returns the smallest of the low
     * and the four moving averages, stores it in panelTop, and needs a non-empty list.
     */
    public static double findMinValue(List list) {
        double min = ((Candle) list.get(0)).getLow();
        double open = ((Candle) list.get(0)).getMa1();
        double close = ((Candle) list.get(0)).getMa2();
        double high = ((Candle) list.get(0)).getMa3();
        double low = ((Candle) list.get(0)).getMa4();
        double[] highs = new double[5];
        for (int i = 0; i < list.size(); i++) {
            Candle candle = (Candle) list.get(i);
            if (candle.getLow() < min || Double.valueOf(min).isNaN()) {
                min = candle.getLow();
            }
            if (candle.getMa1() < open || Double.valueOf(open).isNaN()) {
                open = candle.getMa1();
            }
            if (candle.getMa2() < close || Double.valueOf(close).isNaN()) {
                close = candle.getMa2();
            }
            if (candle.getMa3() < high || Double.valueOf(high).isNaN()) {
                high = candle.getMa3();
            }
            if (candle.getMa4() < low || Double.valueOf(low).isNaN()) {
                low = candle.getMa4();
            }
        }
        highs[0] = min;
        highs[1] = open;
        highs[2] = close;
        highs[3] = high;
        highs[4] = low;

        double result = highs[0];
        for (int i = 0; i < highs.length; i++) {
            if (highs[i] < result) {
                result = highs[i];
            }
        }

        ChartSettings.panelTop = (float) result;

        return ChartSettings.panelTop;
    }

    /**
     * Splits viewHeight into the indicator band; tradeMarkerWidth takes the full height and acts
     * as the band's lower edge in scaleY.
     */
    public static void computeLayout() {
        // The products are int arithmetic and truncate: a viewHeight of 772 gives 577 and 33, and
        // 1000 gives 747 and 42.
        ChartSettings.indicatorTop = viewHeight * 577 / 772;
        ChartSettings.indicatorBottom = viewHeight * 33 / 772;
        ChartSettings.tradeMarkerWidth = viewHeight;
    }

    /**
     * Builds the diff and dea segment buffers with the same four-float layout as fillCandleLines,
     * plus one previous value per bar in volumeTopY and volumeBottomY. Empty input leaves the
     * previous buffers untouched.
     */
    private static void fillVolumeLines(ArrayList volumeValues) {
        if (volumeValues == null || volumeValues.size() == 0) {
            return;
        } else if (volumeValues.size() == 1) {
            volumeTopY = new float[volumeValues.size()];
            volumeBottomY = new float[volumeValues.size()];
            volumeLineX = new float[2];
            volumeLineY = new float[2];
            volumeLineX2 = new float[2];
            volumeLineY2 = new float[2];
        } else {
            volumeTopY = new float[volumeValues.size()];
            volumeBottomY = new float[volumeValues.size()];
            volumeLineX = new float[(volumeValues.size() - 1) * 4];
            volumeLineY = new float[(volumeValues.size() - 1) * 4];
            volumeLineX2 = new float[(volumeValues.size() - 1) * 4];
            volumeLineY2 = new float[(volumeValues.size() - 1) * 4];
        }
        for (int i = 0; i < volumeValues.size(); i++) {
            MaValues volumePoint = (MaValues) volumeValues.get(i);
            if (i == 0) {
                // The previous value is stored per bar rather than as segments, so its arrays have
                // length n.
                volumeTopY[0] = volumePoint.getMa3();
                volumeBottomY[0] = volumePoint.getMa6();

                // X2 and Y2 carry dea (ma2, ma5), while X and Y carry diff (ma1, ma4).
                volumeLineX2[0] = xCoords[0];
                volumeLineX2[1] = volumePoint.getMa2();
                volumeLineY2[0] = yCoords[0];
                volumeLineY2[1] = volumePoint.getMa5();

                volumeLineX[0] = xCoords[0];
                volumeLineX[1] = volumePoint.getMa1();
                volumeLineY[0] = yCoords[0];
                volumeLineY[1] = volumePoint.getMa4();
            } else if (i == volumeValues.size() - 1) {
                volumeTopY[volumeTopY.length - 1] = volumePoint.getMa3();
                volumeBottomY[volumeBottomY.length - 1] = volumePoint.getMa6();

                volumeLineX2[volumeLineX2.length - 2] = xCoords[xCoords.length - 1];
                volumeLineX2[volumeLineX2.length - 1] = volumePoint.getMa2();
                volumeLineY2[volumeLineY2.length - 2] = yCoords[yCoords.length - 1];
                volumeLineY2[volumeLineY2.length - 1] = volumePoint.getMa5();

                volumeLineX[volumeLineX.length - 2] = xCoords[xCoords.length - 1];
                volumeLineX[volumeLineX.length - 1] = volumePoint.getMa1();
                volumeLineY[volumeLineY.length - 2] = yCoords[yCoords.length - 1];
                volumeLineY[volumeLineY.length - 1] = volumePoint.getMa4();
            } else {
                volumeTopY[i] = volumePoint.getMa3();
                volumeBottomY[i] = volumePoint.getMa6();

                volumeLineX2[i * 4] = volumeLineX2[i * 4 - 2] = xCoords[i];
                volumeLineX2[i * 4 + 1] = volumeLineX2[i * 4 - 1] = volumePoint.getMa2();
                volumeLineY2[i * 4] = volumeLineY2[i * 4 - 2] = yCoords[i];
                volumeLineY2[i * 4 + 1] = volumeLineY2[i * 4 - 1] = volumePoint.getMa5();

                volumeLineX[i * 4] = volumeLineX[i * 4 - 2] = xCoords[i];
                volumeLineX[i * 4 + 1] = volumeLineX[i * 4 - 1] = volumePoint.getMa1();
                volumeLineY[i * 4] = volumeLineY[i * 4 - 2] = yCoords[i];
                volumeLineY[i * 4 + 1] = volumeLineY[i * 4 - 1] = volumePoint.getMa4();
            }
        }
    }

    /**
     * Scales the cached K, D and J values into MaValues and passes them to fillCandleLines; an
     * empty or missing list leaves the K, D and J buffers as they were.
     */
    private static void buildStochasticLines() {
        List stochasticValues = ChartDataCache.getInstance().getTimeList(ChartSettings.currentSymbol, selectedSeries);
        if (stochasticValues == null || stochasticValues.size() == 0) {
            return;
        }
        ArrayList maValues = new ArrayList();
        computeStochasticMax(stochasticValues);

        for (int i = 0; i < stochasticValues.size(); i++) {
            MaValues values = new MaValues();
            ChartBar item = (ChartBar) stochasticValues.get(i);
            // Values are clamped to 0 to 100 so that they stay in the band of mode 1 scaling; a J
            // of 112 becomes 100 and maps to the top edge.
            float temp1 = (float) item.getK();
            if (temp1 > 100.0F) {
                temp1 = 100.0F;
            } else if (temp1 < 0.0F) {
                temp1 = 0;
            }
            float temp2 = (float) item.getD();
            if (temp2 > 100.0F) {
                temp2 = 100.0F;
            } else if (temp2 < 0.0F) {
                temp2 = 0;
            }
            float temp3 = (float) item.getJ();
            if (temp3 > 100.0F) {
                temp3 = 100.0F;
            } else if (temp3 < 0.0F) {
                temp3 = 0;
            }
            // ma1 to ma3 hold K, D and J for type 1, and ma4 to ma6 hold the same values for type
            // 3, matching how fillCandleLines reads them.
            values.setMa1(scaleY(temp1, 1, 1));
            values.setMa2(scaleY(temp2, 1, 1));
            values.setMa3(scaleY(temp3, 1, 1));
            values.setMa4(scaleY(temp1, 1, 3));
            values.setMa5(scaleY(temp2, 1, 3));
            values.setMa6(scaleY(temp3, 1, 3));

            maValues.add(values);
        }
        fillCandleLines(maValues);
    }

    /**
     * Fills the eight moving-average segment buffers from the KLineItem points using the
     * four-float layout. An empty or null list sets zero-length arrays, so nothing is drawn from
     * stale data.
     */
    private static void allocateCandleBuffers(ArrayList kpis) {
        if (kpis != null && kpis.size() != 0) {
            // A single item yields only a two-float point per array.
            if (kpis.size() == 1) {
                openLineX = new float[2];
                closeLineX = new float[2];
                highLineX = new float[2];
                lowLineX = new float[2];
                openLineY = new float[2];
                closeLineY = new float[2];
                highLineY = new float[2];
                lowLineY = new float[2];
            } else {
                openLineX = new float[(kpis.size() - 1) * 4];
                closeLineX = new float[(kpis.size() - 1) * 4];
                highLineX = new float[(kpis.size() - 1) * 4];
                lowLineX = new float[(kpis.size() - 1) * 4];
                openLineY = new float[(kpis.size() - 1) * 4];
                closeLineY = new float[(kpis.size() - 1) * 4];
                highLineY = new float[(kpis.size() - 1) * 4];
                lowLineY = new float[(kpis.size() - 1) * 4];
            }
            for (int i = 0; i < kpis.size(); i++) {
                KLineItem kLineItem = (KLineItem) kpis.get(i);
                if (i == 0) {
                    openLineX[0] = xCoords[0];
                    openLineX[1] = kLineItem.getOpenPoint().getX();
                    closeLineX[0] = xCoords[0];
                    closeLineX[1] = kLineItem.getClosePoint().getX();


                    highLineX[0] = xCoords[0];
                    highLineX[1] = kLineItem.getHighPoint().getX();
                    lowLineX[0] = xCoords[0];
                    lowLineX[1] = kLineItem.getLowPoint().getX();

                    openLineY[0] = yCoords[0];
                    openLineY[1] = kLineItem.getOpenPoint().getY();

                    closeLineY[0] = yCoords[0];
                    closeLineY[1] = kLineItem.getClosePoint().getY();

                    highLineY[0] = yCoords[0];
                    highLineY[1] = kLineItem.getHighPoint().getY();

                    lowLineY[0] = yCoords[0];
                    lowLineY[1] = kLineItem.getLowPoint().getY();
                } else if (i == kpis.size() - 1) {
                    // All eight arrays share one length, so indexing the X arrays by
                    // openLineX.length and the Y arrays by lowLineY.length reaches the same slots
                    // in each.
                    openLineX[openLineX.length - 2] = xCoords[xCoords.length - 1];
                    openLineX[openLineX.length - 1] = kLineItem.getOpenPoint().getX();

                    closeLineX[openLineX.length - 2] = xCoords[xCoords.length - 1];
                    closeLineX[openLineX.length - 1] = kLineItem.getClosePoint().getX();

                    highLineX[openLineX.length - 2] = xCoords[xCoords.length - 1];
                    highLineX[openLineX.length - 1] = kLineItem.getHighPoint().getX();

                    lowLineX[openLineX.length - 2] = xCoords[xCoords.length - 1];
                    lowLineX[openLineX.length - 1] = kLineItem.getLowPoint().getX();

                    openLineY[lowLineY.length - 2] = yCoords[yCoords.length - 1];
                    openLineY[lowLineY.length - 1] = kLineItem.getOpenPoint().getY();

                    closeLineY[lowLineY.length - 2] = yCoords[yCoords.length - 1];
                    closeLineY[lowLineY.length - 1] = kLineItem.getClosePoint().getY();

                    highLineY[lowLineY.length - 2] = yCoords[yCoords.length - 1];
                    highLineY[lowLineY.length - 1] = kLineItem.getHighPoint().getY();

                    lowLineY[lowLineY.length - 2] = yCoords[yCoords.length - 1];
                    lowLineY[lowLineY.length - 1] = kLineItem.getLowPoint().getY();
                } else {
                    openLineX[i * 4] = openLineX[i * 4 - 2] = xCoords[i];
                    openLineX[i * 4 + 1] = openLineX[i * 4 - 1] = kLineItem.getOpenPoint().getX();

                    closeLineX[i * 4] = closeLineX[i * 4 - 2] = xCoords[i];
                    closeLineX[i * 4 + 1] = closeLineX[i * 4 - 1] = kLineItem.getClosePoint().getX();

                    highLineX[i * 4] = highLineX[i * 4 - 2] = xCoords[i];
                    highLineX[i * 4 + 1] = highLineX[i * 4 - 1] = kLineItem.getHighPoint().getX();

                    lowLineX[i * 4] = lowLineX[i * 4 - 2] = xCoords[i];
                    lowLineX[i * 4 + 1] = lowLineX[i * 4 - 1] = kLineItem.getLowPoint().getX();

                    openLineY[i * 4] = openLineY[i * 4 - 2] = yCoords[i];
                    openLineY[i * 4 + 1] = openLineY[i * 4 - 1] = kLineItem.getOpenPoint().getY();

                    closeLineY[i * 4] = closeLineY[i * 4 - 2] = yCoords[i];
                    closeLineY[i * 4 + 1] = closeLineY[i * 4 - 1] = kLineItem.getClosePoint().getY();

                    highLineY[i * 4] = highLineY[i * 4 - 2] = yCoords[i];
                    highLineY[i * 4 + 1] = highLineY[i * 4 - 1] = kLineItem.getHighPoint().getY();

                    lowLineY[i * 4] = lowLineY[i * 4 - 2] = yCoords[i];
                    lowLineY[i * 4 + 1] = lowLineY[i * 4 - 1] = kLineItem.getLowPoint().getY();
                }
            }
        } else {
            openLineX = new float[0];
            closeLineX = new float[0];
            highLineX = new float[0];
            lowLineX = new float[0];
            openLineY = new float[0];
            closeLineY = new float[0];
            highLineY = new float[0];
            lowLineY = new float[0];
        }
    }

    private static void computeStochasticMax(List list) {

        double maxA = ((ChartBar) list.get(0)).getK();
        double minA = ((ChartBar) list.get(0)).getK();
        double maxB = ((ChartBar) list.get(0)).getK();
        double minB = ((ChartBar) list.get(0)).getK();
        double maxC = ((ChartBar) list.get(0)).getK();
        double minC = ((ChartBar) list.get(0)).getK();
        double[] highs = new double[3];
        double[] lows = new double[3];

        for (int i = 0; i < list.size(); i++) {
            if (((ChartBar) list.get(i)).getK() > maxA) {
                maxA = ((ChartBar) list.get(i)).getK();
            }
            if (((ChartBar) list.get(i)).getK() < minA) {
                minA = ((ChartBar) list.get(i)).getK();
            }
            if (((ChartBar) list.get(i)).getD() > maxB) {
                maxB = ((ChartBar) list.get(i)).getD();
            }
            if (((ChartBar) list.get(i)).getD() < minB) {
                minB = ((ChartBar) list.get(i)).getD();
            }
            if (((ChartBar) list.get(i)).getJ() > maxC) {
                maxC = ((ChartBar) list.get(i)).getJ();
            }
            if (((ChartBar) list.get(i)).getJ() < minC) {
                minC = ((ChartBar) list.get(i)).getJ();
            }
        }
        highs[0] = maxA;
        highs[1] = maxB;
        highs[2] = maxC;
        lows[0] = minA;
        lows[1] = minB;
        lows[2] = minC;


        double result = highs[0];
        double result2 = lows[0];
        for (int i = 0; i < highs.length; i++) {
            if (result < highs[i]) {
                result = highs[i];
            }
            if (result2 > lows[i]) {
                result2 = lows[i];
            }
        }

    }

    /**
     * Scales each BarItem's diff, dea and previous values with mode 0 into MaValues and hands them
     * to fillVolumeLines. The cached list must be non-null and non-empty, because
     * computeYAxisRange reads element 0.
     */
    private static void buildVolumeLines() {
        List volumes = ChartDataCache.getInstance().getVolumeList(ChartSettings.currentSymbol, selectedSeries);
        ArrayList volumeValues = new ArrayList();
        // This sets maxPrice and minPrice, which the mode 0 scaleY calls below depend on.
        computeYAxisRange(volumes);
        for (int i = 0; i < volumes.size(); i++) {
            MaValues values = new MaValues();
            BarItem item = (BarItem) volumes.get(i);
            // ma1 to ma3 hold diff, dea and previous for type 1, and ma4 to ma6 hold the same
            // values for type 3.
            values.setMa3(scaleY((float) item.getPrevious(), 0, 1));
            values.setMa2(scaleY((float) item.getDea(), 0, 1));
            values.setMa1(scaleY((float) item.getDiff(), 0, 1));
            values.setMa6(scaleY((float) item.getPrevious(), 0, 3));
            values.setMa5(scaleY((float) item.getDea(), 0, 3));
            values.setMa4(scaleY((float) item.getDiff(), 0, 3));
            volumeValues.add(values);
        }
        fillVolumeLines(volumeValues);
    }

    /**
     * Finds the overall maximum and minimum across previous, dea and diff for every bar, stores
     * them as maxPrice and minPrice, and builds the three panel labels.
     */
    private static void computeYAxisRange(List volumes) {
        double maxC = ((BarItem) volumes.get(0)).getPrevious();
        double minC = ((BarItem) volumes.get(0)).getPrevious();
        double maxB = ((BarItem) volumes.get(0)).getDea();
        double minB = ((BarItem) volumes.get(0)).getDea();
        double maxA = ((BarItem) volumes.get(0)).getDiff();
        double minA = ((BarItem) volumes.get(0)).getDiff();
        double[] highs = new double[3];
        double[] lows = new double[3];
        for (int i = 0; i < volumes.size(); i++) {
            if (((BarItem) volumes.get(i)).getPrevious() > maxC) {
                maxC = ((BarItem) volumes.get(i)).getPrevious();
            }
            if (((BarItem) volumes.get(i)).getPrevious() < minC) {
                minC = ((BarItem) volumes.get(i)).getPrevious();
            }
            if (((BarItem) volumes.get(i)).getDea() > maxB) {
                maxB = ((BarItem) volumes.get(i)).getDea();
            }
            if (((BarItem) volumes.get(i)).getDea() < minB) {
                minB = ((BarItem) volumes.get(i)).getDea();
            }
            if (((BarItem) volumes.get(i)).getDiff() > maxA) {
                maxA = ((BarItem) volumes.get(i)).getDiff();
            }
            if (((BarItem) volumes.get(i)).getDiff() < minA) {
                minA = ((BarItem) volumes.get(i)).getDiff();
            }
        }
        highs[0] = maxC;
        highs[1] = maxB;
        highs[2] = maxA;
        lows[0] = minC;
        lows[1] = minB;
        lows[2] = minA;

        // The three per-field extremes reduce to one; for example, previous in -2 to 3, dea in -1
        // to 1 and diff in -1.5 to 2.5 give 3 and -2.
        double result = highs[0];
        double result2 = lows[0];
        for (int i = 0; i < highs.length; i++) {
            if (result < highs[i]) {
                result = highs[i];
            }
            if (result2 > lows[i]) {
                result2 = lows[i];
            }
        }
        maxPrice = (float) result;
        minPrice = (float) result2;
        // The middle label is always zero, whatever the range, while the outer labels follow
        // maxPrice and minPrice.
        priceLabels = new String[3];
        priceLabels[0] = CommonUtils.formatDecimal(maxPrice + "", "0.00");
        priceLabels[1] = CommonUtils.formatDecimal(0 + "", "0.00");
        priceLabels[2] = CommonUtils.formatDecimal(minPrice + "", "0.00");
    }

}
