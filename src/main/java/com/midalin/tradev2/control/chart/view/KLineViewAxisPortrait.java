/*
 * Draws a chart's axis lines and six dashed horizontal grid lines as a plain View, using positions
 * from ChartSettings and sizes kept in ChartKpi's static fields. On the first onDraw where
 * ChartKpi.gridLines or ChartKpi.viewHeight is zero, the view's width goes into ChartKpi.gridLines
 * and its height into ChartKpi.viewHeight, and ChartKpi.computeLayout runs. These shared values
 * therefore come from this view. Each onDraw then configures the axis paint and draws the axes
 * before the grid.
 */
package com.midalin.tradev2.control.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;

/**
 * KLine 坐标系 - 坐标轴及虚线网格的绘制
 *
 */
public class KLineViewAxisPortrait extends View {

     /**
      * 画笔
      */
    private Paint axisPaint = new Paint();

    public KLineViewAxisPortrait(Context context) {
        super(context);
    }

    public KLineViewAxisPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KLineViewAxisPortrait(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 绘制坐标轴
     */
    private void drawAxes(Canvas canvas) {

        // 绘制横轴
        canvas.drawLine(0, ChartSettings.indicatorTop, ChartSettings.auxHourEnd, ChartSettings.indicatorTop, axisPaint);
        // 绘制纵轴
        canvas.drawLine(ChartSettings.auxHourStart, 0, ChartSettings.auxHourStart, ChartKpi.viewHeight, axisPaint);
        // 绘制底边框
        canvas.drawLine(0, ChartKpi.viewHeight, ChartKpi.gridLines, ChartKpi.viewHeight, axisPaint);
    }

    /**
     * 绘制网格，共6条水平虚线
     */
    private void drawGrid(Canvas c) {
        // 设置虚线：线段与间隔均为5像素，起点偏移1个像素
        float[] intervals = new float[] { 5.0f, 5.0f, 5.0f, 5.0f };
        float phase = 1;
        DashPathEffect effects = new DashPathEffect(intervals, phase);
        Paint p = new Paint();

        // 设置颜色、画笔粗细、样式
        p.setColor(Color.GRAY);// 颜色
        p.setStrokeWidth(1);
        p.setPathEffect(effects);
        p.setStyle(Paint.Style.STROKE);
        // With indicatorBottom 100 and indicatorTop 400, mainUnit is 50 and the lines fall at 100,
        // 150, up to 350, stepping from indicatorBottom toward indicatorTop.
        float mainUnit = (ChartSettings.indicatorTop - ChartSettings.indicatorBottom) / 6;
        // 画6条横向的虚线
        Path mPath = new Path();
        for (int i = 0; i < 6; i++) {
            mPath = new Path();
            mPath.moveTo(0, ChartSettings.indicatorBottom + i * mainUnit);
            mPath.lineTo(ChartSettings.auxHourEnd, ChartSettings.indicatorBottom + i * mainUnit);
            c.drawPath(mPath, p);
        }
    }

    /**
     * 首次绘制时记录视图尺寸并计算布局，然后绘制坐标轴和网格
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is stored in ChartKpi.gridLines, which drawAxes uses as the end of the bottom
        // border. The sizes are taken only while either value is still zero, and they are shared
        // with any other reader of ChartKpi.
        if (ChartKpi.gridLines == 0 || ChartKpi.viewHeight == 0) {
            ChartKpi.gridLines = getWidth();
            ChartKpi.viewHeight = getHeight();
            // The layout is computed only on this first pass, not on every draw.
            ChartKpi.computeLayout();
        }
        // 坐标横轴画笔
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.WHITE);
        axisPaint.setStrokeWidth(1);

        // 绘制坐标轴
        this.drawAxes(canvas);

        // 绘制网格
        this.drawGrid(canvas);

    }

}
