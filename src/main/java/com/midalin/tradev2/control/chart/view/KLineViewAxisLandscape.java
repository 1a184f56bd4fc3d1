/*
 * Draws a chart's axis lines and a dashed horizontal grid onto its own transparent SurfaceView; it
 * draws no chart data. Every constructor registers the view as its own surface callback, so
 * surface creation and surface changes both call rePaint. rePaint locks the surface canvas, clears
 * it to transparent and calls drawFrame. drawFrame reads the view size once and then draws axes
 * and grid at positions taken from ChartSettings, so those fields must be filled before the
 * surface appears for the lines to land in place.
 */
package com.midalin.tradev2.control.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.midalin.tradev2.control.chart.config.ChartSettings;

/**
 * K线图横屏坐标轴层 —— 负责绘制坐标网格和轴线，不包含绘图数据。
 * <p>
 * 职责：
 * <ul>
 *   <li>绘制横轴和纵轴（{@link #drawAxes}）</li>
 *   <li>绘制 6 条水平网格虚线（{@link #drawGrid}）</li>
 * </ul>
 * <p>
 * 继承自 {@link SurfaceView}，在独立的 Surface 上绘制。
 */
public class KLineViewAxisLandscape extends SurfaceView implements
        SurfaceHolder.Callback {

    /**
     * Assigned by every constructor, which also registers the callback.
     */
    private SurfaceHolder holder;
    /** 视图宽度（懒加载，首次绘制时初始化） */
    private float width = 0;
    /** 视图高度（懒加载，首次绘制时初始化） */
    private float height = 0;

    public KLineViewAxisLandscape(Context context) {
        super(context);

        this.holder = this.getHolder();
        this.holder.addCallback(this);
        // A transparent surface lets views behind it show through wherever no line is drawn.
        this.holder.setFormat(PixelFormat.TRANSPARENT);
    }

    public KLineViewAxisLandscape(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 取得 SurfaceHolder 并注册回调，设为透明背景
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.holder.setFormat(PixelFormat.TRANSPARENT);
    }

    public KLineViewAxisLandscape(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.holder.setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * 绘制坐标轴 —— 横轴 + 纵轴 + 底边。
     * <p>
     * 横轴：Y = auxBottom，从左侧到 timeRight。
     * 纵轴：X = timeLeft，从顶部到底部。
     * </p>
     */
    private void drawAxes(Canvas canvas) {
        Paint axesPaint = new Paint();
        axesPaint.setAntiAlias(true);
        axesPaint.setColor(Color.WHITE);
        axesPaint.setStrokeWidth(1);
        canvas.drawLine(0, ChartSettings.auxBottom, ChartSettings.timeRight,
                ChartSettings.auxBottom, axesPaint);
        canvas.drawLine(ChartSettings.timeLeft, 0, ChartSettings.timeLeft,
                height, axesPaint);
        // The bottom border uses the cached full width rather than timeRight, so it spans the
        // whole view.
        canvas.drawLine(0, height, width, height,
                axesPaint);
    }

    /**
     * 绘制网格线 —— 6 条水平虚线。
     * <p>
     * 将 auxTop 到 auxBottom 的高度等分为 6 份，每条线占一份间距。
     * 使用 DashPathEffect 实现虚线效果。
     * </p>
     */
    private void drawGrid(Canvas canvas) {
        // Five pixels are drawn and then five skipped, and the phase of 1 shifts the start of the
        // pattern by one pixel.
        float[] intervals = new float[] { 5.0f, 5.0f, 5.0f, 5.0f };
        float phase = 1;
        // 虚线效果配置
        DashPathEffect effects = new DashPathEffect(intervals, phase);
        Paint dashedPaint = new Paint();
        dashedPaint.setColor(Color.GRAY);
        dashedPaint.setStrokeWidth(1);
        dashedPaint.setPathEffect(effects);
        // STROKE style is needed for the Path to render as a line and not a filled shape.
        dashedPaint.setStyle(Paint.Style.STROKE);

        final int gridlines=6;
        // With auxTop 0 and auxBottom 300, rowHeight is 50 and the lines fall at 0, 50, up to 250.
        // The sixth spacing ends at auxBottom, where drawAxes draws the solid axis.
        float rowHeight = (ChartSettings.auxBottom - ChartSettings.auxTop)
                / gridlines;

        for (int index = 0; index < gridlines; index++) {
            Path path = new Path();
            path.moveTo(0, ChartSettings.auxTop + index * rowHeight);
            path.lineTo(ChartSettings.timeRight, ChartSettings.auxTop + index * rowHeight);
            canvas.drawPath(path, dashedPaint);
        }
    }

    /**
     * 统一绘制入口 —— 在 SurfaceView 上绘制坐标轴和网格线。
     * <p>
     * 首次绘制时，通过 {@link #getWidth()} 和 {@link #getHeight()} 获取视图尺寸并缓存。
     * 之后直接使用缓存值绘制。
     * </p>
     */
    protected void drawFrame(Canvas canvas) {

        // The size is read only while a cached value is zero. After the first nonzero read, the
        // same width and height are reused even when surfaceChanged reports new dimensions.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }

        // 绘制坐标轴和网格
        this.drawAxes(canvas);
        this.drawGrid(canvas);
    }

    /**
     * 重绘入口 —— 通过 {@link SurfaceHolder} 锁定画布并重绘。
     * <p>
     * 清空画布为透明色后重新绘制所有内容，异常时只打印堆栈。
     * </p>
     */
    public void rePaint() {
        Canvas canvas = null;
        try {
            // lockCanvas gives null when the surface is not ready. drawColor then throws a
            // NullPointerException, which is caught and printed, and the finally block skips the
            // unlock.
            canvas = this.holder.lockCanvas();
            // CLEAR wipes the previous frame so old lines do not stay on the transparent surface.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.drawFrame(canvas);
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }

    // ===== SurfaceHolder.Callback 生命周期实现 =====

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Redraws on every format or size change of the surface.
        rePaint();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        rePaint();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Do nothing
    }

}
