/*
 * Draws a crosshair overlay for a landscape candlestick chart and turns gestures on it into
 * changes to shared chart state. The selection and mode live in static fields of ChartSettings and
 * ChartKpi. A tap toggles crosshair mode (ChartSettings.resetOnSwitch) and picks a candle through
 * getPointX, and a held drag moves the crosshair. In normal mode a one-finger drag shifts the data
 * window through ChartDataCache.prepareRange, and a pinch rescales it through applyScale. Touch
 * handling calls invalidate, and onDraw then paints the dashed crosshair lines and the candle info
 * box, while gestures also step a first-run guide image forward and save its step in preferences.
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

import com.midalin.tradev2.AppConfig;
import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.control.chart.LandscapeChart;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.model.Candle;
import com.midalin.tradev2.control.chart.model.KLineItem;
import com.midalin.tradev2.cache.ChartDataCache;
import com.midalin.tradev2.cache.QuoteCache;
import com.midalin.tradev2.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance keeps only its cached size and gesture bookkeeping; the selected index and the
 * crosshair mode are static and shared with the rest of the chart.
 */
public class KLineViewCrossLandscape extends View {

    /**
     * Captured on the first draw that finds either value zero; once both are set they are not read
     * again, so the crosshair lines keep the size from that draw.
     */
    private float viewWidth = 0f;
    private float viewHeight = 0f;
    /**
     * Recomputed on every drawCrossLine call; -1 marks that the current symbol has no series data
     * and stops the lines from being drawn.
     */
    private float crossX = -1f;
    private float crossY = -1f;
    /**
     * Finger distance at the previous pinch event; each move divides it by the new distance and
     * then replaces it, so every applyScale call gets only the change since the last move.
     */
    private float pinchDistance;

    public KLineViewCrossLandscape(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KLineViewCrossLandscape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KLineViewCrossLandscape(Context context) {
        super(context);
    }

    /**
     * Takes x from ChartKpi.yCoords and y from the selected KLineItem's body bottom, both at
     * ChartSettings.lastIndex, so that index must be valid for both; the vertical line spans the
     * full view height and the horizontal one the full width.
     */
    private void drawCrossLine(Canvas canvas) {
        Paint cp = new Paint();
        cp.setAntiAlias(true);
        cp.setStrokeWidth(ChartSettings.lineWidth);
        cp.setColor(Main.getInstance().getResources().getColor(R.color.midalin_v2_cross_color));
        // Dash pattern of 5 px drawn and 5 px gap, repeated, starting 1 px into the pattern.
        float[] f = {5, 5, 5, 5};
        PathEffect pf = new DashPathEffect(f, 1);
        cp.setPathEffect(pf);
        cp.setStyle(Paint.Style.STROKE);
        List list = (ArrayList) ChartKpi.seriesDataMap.get(ChartSettings.currentSymbol);
        if (list != null && list.size() != 0) {
            crossX = ChartKpi.yCoords[ChartSettings.lastIndex];
            crossY = ((KLineItem) ((ArrayList) ChartKpi.seriesDataMap.get(ChartSettings.currentSymbol))
                    .get(ChartSettings.lastIndex)).getBodyBottomY();
        } else {
            crossX = -1;
            crossY = -1;
        }
        // The position is updated either way, but lines are drawn only while crosshair mode is on.
        if (ChartSettings.resetOnSwitch) {
            if (crossX != -1 && crossY != -1) {
                Path p1 = new Path();
                p1.moveTo(crossX, 0);
                p1.lineTo(crossX, viewHeight);
                canvas.drawPath(p1, cp);
                Path p2 = new Path();
                p2.moveTo(0, crossY);
                p2.lineTo(viewWidth, crossY);
                canvas.drawPath(p2, cp);
            }
        }
    }

    /**
     * Maps a trend flag to a text colour: -1 green, 0 white, 1 red; any other value leaves the
     * paint's current colour, carried over from the previous row.
     */
    private void setTrendColor(Paint p, Resources r, int prev) {
        switch (prev) {
            case -1:
                p.setColor(r.getColor(R.color.midalin_v2_green));
                break;
            case 0:
                p.setColor(r.getColor(R.color.midalin_v2_white));
                break;
            case 1:
                p.setColor(r.getColor(R.color.midalin_v2_red2));
                break;
            default:
                break;
        }
    }

    /**
     * Returns the index in ChartKpi.yCoords nearest to x, assuming the coordinates ascend; null,
     * empty or single-entry arrays give 0. Example with coords {0,10,20,30} and x 12: mid 1 (10 <
     * 12) raises the low bound to 1, mid 2 (20 > 12) lowers the high bound to 2, the gap was 2 so
     * the loop stops, and since the midpoint 15 is not below 12 the lower index 1 is returned.
     */
    public static int getPointX(float x) {
        // 二分查找
        int startIndex = 0;
        if (ChartKpi.yCoords == null || ChartKpi.yCoords.length == 0) {
            return startIndex;
        } else {
            // Here startIndex is the upper bound and endIndex the lower bound.
            startIndex = ChartKpi.yCoords.length - 1;
            int endIndex = 0;
            while (true) {
                if (endIndex == startIndex) {
                    break;
                }
                int index = (endIndex + startIndex) / 2;
                int delta = startIndex - endIndex;
                float xs = ChartKpi.yCoords[index];
                if (x == xs) {
                    return index;
                } else if (x > xs) {
                    endIndex = index;
                } else {
                    startIndex = index;
                }
                // With a gap of at most 2 before this step the bounds are now adjacent, and the
                // final choice is made between those two neighbours.
                if (delta <= 2) {
                    break;
                }
            }
            float xs1 = ChartKpi.yCoords[startIndex];
            float xs2 = ChartKpi.yCoords[endIndex];
            // Keeps the lower index when x is at or left of the midpoint between the two
            // coordinates, otherwise the upper one.
            if (!((xs1 + xs2) / 2 < x)) {
                startIndex = endIndex;
            }
            return startIndex;
        }
    }

    /**
     * 画选中K线的信息框
     */
    public void drawBitmap(Canvas ca, List priceList) {
        // The box spans x 0 to ChartSettings.timeLeft and y 6 to 6 + barHeight, and its rows
        // divide barHeight into 7 equal steps, or 6 when rowOffset is 1.
        Resources r = Main.getInstance().getResources();
        Candle kitem = (Candle) priceList.get(ChartSettings.lastIndex);
        // Example: auxBottom 268 gives barHeight 140 and a row step of 20; with no secondary date
        // pattern barHeight shrinks to 112 and the step becomes 112/6, about 18.7.
        float barHeight = (ChartSettings.auxBottom + 12) / 2f;
        int rowOffset = 0;
        if (ChartKpi.selectedSeries.getSecondaryDatePattern() == null || ChartKpi.selectedSeries.getSecondaryDatePattern().equals("")) {
            barHeight = barHeight * 8 / 10f;
            rowOffset = 1;
        }
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(r.getColor(R.color.midalin_v2_black));
        // Alpha 180 of 255 leaves the chart partly visible under the box.
        p.setAlpha(180);
        Path path = new Path();
        path.moveTo(0, 6);
        path.lineTo(ChartSettings.timeLeft, 6);
        path.lineTo(ChartSettings.timeLeft, 6 + barHeight);
        path.lineTo(0, 6 + barHeight);
        path.close();
        ca.drawPath(path, p);
        // Three segments give the top, right and bottom edges; the left edge at x 0 is not
        // stroked.
        float[] fs = {0, 6, ChartSettings.timeLeft, 6, ChartSettings.timeLeft, 6, ChartSettings.timeLeft, 6 + barHeight, ChartSettings.timeLeft, 6 + barHeight, 0, 6 + barHeight};
        p.setColor(r.getColor(R.color.midalin_v2_white));
        p.setStrokeWidth(1f);
        ca.drawLines(fs, p);

        p.setTextAlign(Paint.Align.LEFT);
        p.setTextSize(ChartSettings.labelSizeA);
        // 时间
        ca.drawText(CommonUtils.formatDateWithPattern(CommonUtils.parseDate(kitem.getTime(), "yyyy-MM-dd HH:mm:ss"), ChartKpi.selectedSeries.getPrimaryDatePattern()), 2, 6 + barHeight / (7 - rowOffset) - barHeight / 21, p);
        // 其他信息
        p.setTextSize(ChartSettings.labelSizeB);
        // The time text is parsed as yyyy-MM-dd HH:mm:ss and reformatted with the series'
        // secondary pattern; this line sits at 2 steps of 7 whatever rowOffset is.
        ca.drawText(CommonUtils.formatDateWithPattern(CommonUtils.parseDate(kitem.getTime(), "yyyy-MM-dd HH:mm:ss"), ChartKpi.selectedSeries.getSecondaryDatePattern()), 2, 6 + 2 * barHeight / 7 - barHeight / 21, p);
        // 收开高低幅
        p.setTextSize(ChartSettings.labelSizeC);
        // Each baseline is 6 + row * barHeight / (7 - rowOffset) - barHeight / 21, lifting text
        // slightly above its row line; with barHeight 140 the open row sits at 6 + 60 - 6.67,
        // about 59.3. Labels are left aligned at x 0.
        ca.drawText("开", 0, 6 + (3 - rowOffset) * barHeight / (7 - rowOffset) - barHeight / 21, p);
        ca.drawText("高", 0, 6 + (4 - rowOffset) * barHeight / (7 - rowOffset) - barHeight / 21, p);
        ca.drawText("低", 0, 6 + (5 - rowOffset) * barHeight / (7 - rowOffset) - barHeight / 21, p);
        ca.drawText("收", 0, 6 + (6 - rowOffset) * barHeight / (7 - rowOffset) - barHeight / 21, p);
        // The change row always ends at the bottom of the box, whatever rowOffset is.
        ca.drawText("幅", 0, 6 + 1 * barHeight - barHeight / 21, p);
        // Values are right aligned so they end at the box's right edge, opposite their labels.
        p.setTextAlign(Paint.Align.RIGHT);
        // 开高低收幅的文字内容
        setTrendColor(p, r, kitem.getOpenTrend());
        // The symbol's last price text is passed to formatDouble alongside each of the four prices
        // below.
        String digitsAfterPointsStr = QuoteCache.getInstance().getLastPrice(ChartSettings.currentSymbol);
        ca.drawText(CommonUtils.formatDouble(kitem.getOpen(), digitsAfterPointsStr), ChartSettings.timeLeft, 6 + (3 - rowOffset) * barHeight / (7 - rowOffset) - barHeight / 21, p);
        setTrendColor(p, r, kitem.getHighTrend());
        ca.drawText(CommonUtils.formatDouble(kitem.getHigh(), digitsAfterPointsStr), ChartSettings.timeLeft, 6 + (4 - rowOffset) * barHeight / (7 - rowOffset) - barHeight / 21, p);
        setTrendColor(p, r, kitem.getLowTrend());
        ca.drawText(CommonUtils.formatDouble(kitem.getLow(), digitsAfterPointsStr), ChartSettings.timeLeft, 6 + (5 - rowOffset) * barHeight / (7 - rowOffset) - barHeight / 21, p);
        setTrendColor(p, r, kitem.getCloseTrend());
        ca.drawText(CommonUtils.formatDouble(kitem.getClose(), digitsAfterPointsStr), ChartSettings.timeLeft, 6 + (6 - rowOffset) * barHeight / (7 - rowOffset) - barHeight / 21, p);
        // No colour is set for the change rate, so it keeps the colour chosen for the close.
        ca.drawText(kitem.getChangeRate(), ChartSettings.timeLeft, 6 + 1 * barHeight - barHeight / 21, p);
    }

    /**
     * Paints only when crosshair mode is on, an index is selected and the cache holds prices for
     * the current symbol and series; the lines go first so the box covers them where they overlap.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0f || viewHeight == 0f) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
        }
        if (ChartSettings.resetOnSwitch) {
            if (ChartSettings.lastIndex >= 0) {
                // 当前的所有数据项
                List priceList = ChartDataCache.getInstance().getPriceList(ChartSettings.currentSymbol, ChartKpi.selectedSeries);
                if (priceList == null || priceList.size() == 0) {
                    return;
                }
                drawCrossLine(canvas);
                drawBitmap(canvas, priceList);
            }
        }
    }


    /**
     * Time of the last ACTION_DOWN; crosshair moves take effect only 300 ms after it, and a lift
     * counts as a tap only within 700 ms.
     */
    long touchDownTime = 0;
    /**
     * Set once a drag actually shifts the data window and cleared on every lift, so a drag is not
     * taken as a tap.
     */
    boolean scrolled = false;
    /**
     * Scroll anchor, reset to the finger's x after each shift so deltaX measures only movement
     * since then.
     */
    float touchDownX = -1;
    int touchMode = 0;// 0=init, 1=scroll, 2=pinch

    /**
     * Always consumes the event. The raw action is compared unmasked, so the pointer cases match
     * only pointer index 0 (plain constants) or index 1 (the _2_ constants).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing is handled until the chart has its coordinates, but the event is still consumed.
        if (ChartKpi.xCoords == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                touchMode = 1;
                // Re-anchors on the finger that stays down so scrolling resumes from it without a
                // jump.
                touchDownX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_DOWN :
                touchDownTime = System.currentTimeMillis();
                // In crosshair mode a down only starts the timer and does not arm scrolling.
                if (!ChartSettings.resetOnSwitch) {
                    touchDownX = event.getX();
                    touchMode = 1;
                }
                break;
            case MotionEvent.ACTION_MOVE :
                if (ChartSettings.resetOnSwitch) {
                    // 十字线移动
                    if (System.currentTimeMillis() > touchDownTime + 300) {
                        // After a hold of more than 300 ms the crosshair follows the finger to the
                        // nearest candle and the KPI labels switch to that candle.
                        ChartSettings.lastIndex = getPointX(event.getX());
                        ChartKpi.showKpiAt(ChartSettings.lastIndex, (List) null);
                        ChartKpi.refreshKpiLabels();
                        this.invalidate();
                    }
                } else if (touchMode == 1) {
                    // 移动滚动
                    if (!AppConfig.scrollGuideShown && ChartSettings.scrollIndex == 2) {
                        // Guide step 2 advances to 3 on the first scroll; the step and a done flag
                        // are saved and the image switches to the next icon.
                        ChartSettings.scrollIndex = 3;
                        LandscapeChart.getInstance().prefs.edit().putInt("index_welcome", ChartSettings.scrollIndex).commit();
                        AppConfig.scrollGuideShown = true;
                        LandscapeChart.getInstance().prefs.edit().putBoolean("index_welcome2", true).commit();
                        LandscapeChart.getInstance().welcomeImage.setBackgroundResource(ChartSettings.iconResIds[ChartSettings.scrollIndex]);
                    }
                    // Movements within one ChartKpi.yStep are ignored and keep accumulating
                    // against the anchor until they pass it.
                    float deltaX = event.getX() - touchDownX;
                    if (deltaX > ChartKpi.yStep) {
                        // Up to 4 steps shifts by 1 item; beyond that the whole number of steps is
                        // used. Example with yStep 10: deltaX 25 gives 1, deltaX 57 gives 5, which
                        // is above 4 and so is split into prepareRange calls of 2 and 3, each
                        // followed by a reload when it reports a change.
                        int delta = 1;
                        if (deltaX / ChartKpi.yStep > 4) {
                            delta = (int) (deltaX / ChartKpi.yStep);
                        }
                        // A failure is printed and swallowed; the anchor is still moved and
                        // scrolled still set.
                        try {
                            if (delta > 4) {
                                int v = delta / 2;
                                if (ChartDataCache.getInstance().prepareRange(ChartSettings.currentSymbol, ChartKpi.selectedSeries, 0, v)) {
                                    ChartSettings.reloadChartData();
                                }
                                if (ChartDataCache.getInstance().prepareRange(ChartSettings.currentSymbol, ChartKpi.selectedSeries, 0, delta - v)) {
                                    ChartSettings.reloadChartData();
                                }
                            } else {
                                if (ChartDataCache.getInstance().prepareRange(ChartSettings.currentSymbol, ChartKpi.selectedSeries, 0, delta)) {
                                    ChartSettings.reloadChartData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        touchDownX = event.getX();
                        scrolled = true;
                    } else if (deltaX < -ChartKpi.yStep) {
                        // Mirror of the rightward branch, passing direction 1 instead of 0.
                        int delta2 = 1;
                        if (-deltaX / ChartKpi.yStep > 4) {
                            delta2 = (int) (-deltaX / ChartKpi.yStep);
                        }
                        try {
                            if (delta2 > 4) {
                                int val = delta2 / 2;
                                if (ChartDataCache.getInstance().prepareRange(ChartSettings.currentSymbol, ChartKpi.selectedSeries, 1, val)) {
                                    ChartSettings.reloadChartData();
                                }
                                if (ChartDataCache.getInstance().prepareRange(ChartSettings.currentSymbol, ChartKpi.selectedSeries, 1, delta2 - val)) {
                                    ChartSettings.reloadChartData();
                                }
                            } else {
                                if (ChartDataCache.getInstance().prepareRange(ChartSettings.currentSymbol, ChartKpi.selectedSeries, 1, delta2)) {
                                    ChartSettings.reloadChartData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        touchDownX = event.getX();
                        scrolled = true;
                    }
                } else if (touchMode == 2) {
                    // Guide step 1 advances to 2 on the first pinch, saved the same way as the
                    // scroll step.
                    if (!AppConfig.pinchGuideShown && ChartSettings.scrollIndex == 1) {
                        ChartSettings.scrollIndex = 2;
                        LandscapeChart.getInstance().prefs.edit().putInt("index_welcome", ChartSettings.scrollIndex).commit();
                        LandscapeChart.getInstance().welcomeImage.setBackgroundResource(ChartSettings.iconResIds[ChartSettings.scrollIndex]);
                        AppConfig.pinchGuideShown = true;
                        LandscapeChart.getInstance().prefs.edit().putBoolean("index_welcome1", true).commit();
                    }
                    // 缩放大小.
                    float newDistance = (float) Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2) + Math.pow(event.getY(0) - event.getY(1), 2));
                    // Old distance over new: spreading fingers from 200 to 250 px gives 0.8,
                    // pinching in gives a value above 1; data reloads only when applyScale reports
                    // a change.
                    float newScaleSize = pinchDistance / newDistance;
                    if (ChartDataCache.getInstance().applyScale(ChartSettings.currentSymbol, ChartKpi.selectedSeries, newScaleSize, 0)) {
                        try {
                            ChartSettings.reloadChartData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    pinchDistance = newDistance;
                }
                break;
            case MotionEvent.ACTION_UP :
                // A lift within 700 ms of the down with no data shift in between is a tap, which
                // toggles crosshair mode.
                if (System.currentTimeMillis() - touchDownTime < 700 && !scrolled) {
                    // Guide step 3 is the last; a tap ends the guide with step -1 and hides the
                    // image.
                    if (!AppConfig.tapGuideShown && ChartSettings.scrollIndex == 3) {
                        ChartSettings.scrollIndex = -1;
                        LandscapeChart.getInstance().prefs.edit().putInt("index_welcome", ChartSettings.scrollIndex).commit();
                        LandscapeChart.getInstance().welcomeImage.setVisibility(View.GONE);
                        AppConfig.tapGuideShown = true;
                        LandscapeChart.getInstance().prefs.edit().putBoolean("index_welcome3", true).commit();
                    }
                    if (ChartSettings.resetOnSwitch) {
                        ChartSettings.resetOnSwitch = false;
                        // Leaving crosshair mode clears the selection and shows the KPI values of
                        // the newest item, the last index of ChartKpi.xCoords.
                        ChartSettings.lastIndex = -1;
                        // 退出十字线，显示最新一项
                        ChartKpi.showKpiAt(ChartKpi.xCoords.length - 1, (List) null);
                    } else {
                        ChartSettings.resetOnSwitch = true;
                        // Entering crosshair mode selects the candle nearest to the tap.
                        ChartSettings.lastIndex = getPointX(event.getX());
                        ChartKpi.showKpiAt(ChartSettings.lastIndex, (List) null);
                    }
                    ChartKpi.refreshKpiLabels();
                    this.invalidate();
                }
                scrolled = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN :
            case MotionEvent.ACTION_POINTER_2_DOWN :
                // 计算长度
                pinchDistance = (float)Math.sqrt(Math.pow(event.getX(0)-event.getX(1), 2)+Math.pow(event.getY(0)-event.getY(1), 2));
                // With the baseline distance between pointers 0 and 1 stored, later moves count as
                // pinches until a finger lifts.
                touchMode = 2;
                break;
        }
        return true;
    }
}
