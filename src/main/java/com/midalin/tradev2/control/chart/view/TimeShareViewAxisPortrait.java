/*
 * Draws the static frame of the portrait main chart: solid axis lines, vertical scale lines, solid
 * top and centre lines, five dashed grid lines and seven time labels. The view's size is kept in
 * the static TrendChartState.viewHeight and viewWidth rather than in fields. onDraw fills them the
 * first time either is zero, with viewHeight taking the view's width and viewWidth its height.
 * Every helper reads them in that sense, so viewHeight bounds x and viewWidth bounds y. That same
 * first pass also recomputes TrendChartState's layout and header and sizes ChartKpi before
 * anything is drawn.
 */
package com.midalin.tradev2.control.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.midalin.a.format.AppConfig;
import com.midalin.tradev2.control.chart.config.ChartKpi;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.config.TrendChartState;

public class TimeShareViewAxisPortrait extends View
{
	private Paint axisPaint = new Paint();
	
	public TimeShareViewAxisPortrait(Context context)
	{
		super(context);
	}
	
	public TimeShareViewAxisPortrait(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public TimeShareViewAxisPortrait(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	private void drawAxisLines(Canvas canvas)
	{
		// xDiv is one fifth of the view's width; the second time label and the first lower scale
		// line sit there.
		float xDiv = (TrendChartState.viewHeight/5);
		//vertical axis line, upper part
		canvas.drawLine(ChartSettings.mainHourStart, 0, 
				ChartSettings.mainHourStart, 
				ChartSettings.mainTop, axisPaint);				
		//vertical line at the first time label, lower part
		canvas.drawLine(xDiv, 
				ChartSettings.mainTop + 5, 
				xDiv, 
				TrendChartState.viewWidth - 5, axisPaint);
		//vertical axis line, lower part
		canvas.drawLine(ChartSettings.mainHourStart, 
				ChartSettings.mainTop + 5, 
				ChartSettings.mainHourStart, 
				TrendChartState.viewWidth - 5, axisPaint);
		
		//vertical scale lines in the lower part
		for(int i = 1; i < 6; i ++){
			// The loop starts at i = 1 because the line at xDiv itself is drawn just above, and i
			// = 5 reaches mainHourEnd; for example, width 500 gives xDiv 100, and with mainHourEnd
			// 480 the lines fall at 176, 252, 328, 404 and 480.
			canvas.drawLine(xDiv + i * (ChartSettings.mainHourEnd - xDiv)/5, 
					ChartSettings.mainTop + 6, 
					xDiv + i * (ChartSettings.mainHourEnd - xDiv)/5, 
					TrendChartState.viewWidth - 6, axisPaint);
		}
	}
	
	private void drawGridLines(Canvas canvas)
	{
		//sum of top and bottom, half of it gives the center line
		final float valueInterval = ChartSettings.mainTop + ChartSettings.mainBottom;
		//height of main drawing
		final float mainHeight = ChartSettings.mainTop - ChartSettings.mainBottom;
		//horizontal line
		canvas.drawLine(0, ChartSettings.mainTop, 
				TrendChartState.viewHeight, ChartSettings.mainTop, axisPaint);			
		
		//center horizontal line
		canvas.drawLine(0, valueInterval * 0.5f, 
				TrendChartState.viewHeight, valueInterval * 0.5f, axisPaint);				
		
		//dashed grid lines
		DashPathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1); 
		Paint p = new Paint(); 
		p.setAntiAlias(true); 
		p.setColor(Color.WHITE); 
		p.setStrokeWidth(1); 
		p.setPathEffect(effects); 
		p.setStyle(Paint.Style.STROKE); 
		//draw 5 horizontal lines
		for(int i = 0; i < 6; i ++){
			// Skipped because index 3 equals the centre height (mainTop + mainBottom)/2, which is
			// already drawn as a solid line.
			if(i == 3){
			} else {
				Path path = new Path(); 						
				path.moveTo(0, ChartSettings.mainBottom + i * mainHeight/6); 						 
				path.lineTo(TrendChartState.viewHeight, ChartSettings.mainBottom + i * mainHeight/6); 						 
				canvas.drawPath(path, p);				
			}
		}
	}
	
	
	private void drawAxisLabels(Canvas canvas)
	{
		//draw x axis values
		Paint textPaint = new Paint(); 
		textPaint.setTextSize(ChartSettings.textSize); 
		textPaint.setAntiAlias(true); 
		textPaint.setColor(Color.GRAY); 
		textPaint.setStrokeWidth(1); 
		textPaint.setTextAlign(Align.RIGHT);
		canvas.drawText(ChartSettings.timeLabels[0], 
				ChartSettings.mainHourStart, 
						TrendChartState.viewWidth-5, 
						textPaint);
		canvas.drawText(ChartSettings.timeLabels[1], 
				TrendChartState.viewHeight/5, 
				TrendChartState.viewWidth-5, 
						textPaint);
		// The loop bound is fixed, so timeLabels must hold at least seven entries or drawText
		// throws ArrayIndexOutOfBoundsException; these baselines sit 7 px above the bottom, 2 px
		// higher than the first two labels.
		for(int i = 2; i < 7; i++){
			canvas.drawText(ChartSettings.timeLabels[i], 
						TrendChartState.viewHeight/5 + (i-1) * (ChartSettings.mainHourEnd - TrendChartState.viewHeight/5)/5, 
					TrendChartState.viewWidth-7, 
							textPaint);
		}
	}
	
	@Override 
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Because these dimensions are static, once any instance has set both of them every later
		// draw, in this or another instance, skips this block.
		if(TrendChartState.viewHeight == 0 || TrendChartState.viewWidth == 0){
			TrendChartState.viewHeight = this.getWidth();
			TrendChartState.viewWidth = this.getHeight();
			TrendChartState.updateLayout();
			// TrendChartState.points must be non-null here; when it is empty, the header is
			// updated with index -1.
			TrendChartState.updateHeader(TrendChartState.points.size()-1);
			ChartKpi.gridLines = AppConfig.timeout;
			// ChartKpi gets the view's height less 50 dp converted to pixels.
			ChartKpi.viewHeight = TrendChartState.viewWidth-ChartSettings.dpToPx(50);
			ChartKpi.computeLayout();
		}
		axisPaint.setAntiAlias(true); 
		axisPaint.setColor(Color.GRAY); 
		axisPaint.setStrokeWidth(1);
		drawAxisLines(canvas);
		drawGridLines(canvas);
		drawAxisLabels(canvas);
	}
}
