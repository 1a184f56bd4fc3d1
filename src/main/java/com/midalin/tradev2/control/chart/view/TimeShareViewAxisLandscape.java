/*
 * Draws the static frame of the landscape volume chart: solid axis lines, six evenly spaced
 * vertical scale lines, a solid top line and centre line, five dashed horizontal grid lines, and
 * the time labels along the bottom. onDraw first caches the view size on the first pass where it
 * is non-zero and copies the height into TrendChartState.dataIndex. It then sets up the shared
 * axis paint and calls the line, grid and label helpers in turn. Every coordinate comes from
 * static ChartSettings fields, so those must be set before the first draw.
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

import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.config.TrendChartState;

public class TimeShareViewAxisLandscape extends View
{
	/**
	 * Gray stroke paint for the solid lines; its settings are applied again at the start of every
	 * onDraw, before any helper uses it.
	 */
	private Paint axisPaint = new Paint();
	
	/**
	 * Cached view size; zero means not yet measured, which makes onDraw read getWidth and
	 * getHeight again.
	 */
	private float viewWidth = 0;
	private float viewHeight = 0;
	
	public TimeShareViewAxisLandscape(Context context)
	{
		super(context);
	}
	
	public TimeShareViewAxisLandscape(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public TimeShareViewAxisLandscape(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	private void drawAxisLines(Canvas canvas)
	{
		//vertical axis line, upper part
		canvas.drawLine(ChartSettings.volumeHourStart, 0, 
				ChartSettings.volumeHourStart, 
				ChartSettings.volumeTop, axisPaint);				
		//vertical axis line, lower part
		canvas.drawLine(ChartSettings.volumeHourStart, 
				viewHeight - 3, 
				ChartSettings.volumeHourStart, 
				ChartSettings.volumeTop + 3, axisPaint);
		
		//vertical scale lines in the lower part
		for(int i = 0; i < 6; i ++){	
			// Scale lines run from 181/1280 of the width to volumeHourEnd in five equal steps, so
			// i = 0 and i = 5 land on the two ends; for example, width 1280 and volumeHourEnd 1181
			// give x = 181, 381, 581, 781, 981, 1181.
			canvas.drawLine(viewWidth*181/1280 + i * (ChartSettings.volumeHourEnd - viewWidth*181/1280)/5, 
					viewHeight - 3, 
					viewWidth*181/1280 + i * (ChartSettings.volumeHourEnd - viewWidth*181/1280)/5, 
					ChartSettings.volumeTop + 3, axisPaint);
		}
	}
	
	private void drawGridLines(Canvas canvas)
	{
		//sum of top and bottom, half of it gives the center line
		final float valueInterval = ChartSettings.volumeTop + ChartSettings.volumeBottom;
		//height of volume drawing
		final float volumeHeight = ChartSettings.volumeTop - ChartSettings.volumeBottom;
		//horizontal line
		canvas.drawLine(0, ChartSettings.volumeTop, 
				viewWidth, ChartSettings.volumeTop, axisPaint);			
		
		//center horizontal line
		canvas.drawLine(0, valueInterval * 0.5f, 
				viewWidth, valueInterval * 0.5f, axisPaint);				
		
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
			// Index 3 lies at volumeBottom + volumeHeight/2, the same height as the solid centre
			// line, so it is skipped; with bottom 20 and top 320 the dashed lines fall at 20, 70,
			// 120, 220 and 270, and the centre line sits at 170.
			if(i == 3){
			} else {
				Path path = new Path(); 						
				path.moveTo(0, ChartSettings.volumeBottom + i * volumeHeight/6); 						 
				path.lineTo(viewWidth, ChartSettings.volumeBottom + i * volumeHeight/6); 						 
				canvas.drawPath(path, p);				
			}
		}
	}
	
	private void drawAxisLabels(Canvas canvas)
	{
		//draw x axis values
		Paint textPaint = new Paint(); 
		textPaint.setTextSize(16); 
		textPaint.setAntiAlias(true); 
		textPaint.setColor(Color.GRAY); 
		textPaint.setStrokeWidth(1); 
		textPaint.setTextAlign(Align.RIGHT);
		// Labels are right-aligned, so each one ends at its x. timeLabels needs at least two
		// entries, and entries from index 2 on use the same step as the scale lines, shifted 2 px
		// left and 1 px higher.
		canvas.drawText(ChartSettings.timeLabels[0], 
				ChartSettings.volumeHourStart, 
						viewHeight-2, 
						textPaint);
		canvas.drawText(ChartSettings.timeLabels[1], 
				viewWidth*181/1280, 
						viewHeight-2, 
						textPaint);
		for(int i = 2; i < ChartSettings.timeLabels.length; i++){
			canvas.drawText(ChartSettings.timeLabels[i], 
					viewWidth*181/1280 + (i-1) * (ChartSettings.volumeHourEnd - viewWidth*181/1280)/5-2, 
					viewHeight-3, 
							textPaint);
		}
	}
	
	@Override 
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The size is captured only while a cached value is zero, so a later resize keeps the
		// first measured size.
		if(viewWidth == 0 || viewHeight == 0){
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			TrendChartState.dataIndex = this.getHeight();
		}
		axisPaint.setAntiAlias(true); 
		axisPaint.setColor(Color.GRAY); 
		axisPaint.setStrokeWidth(1);
		drawAxisLines(canvas);
		drawGridLines(canvas);
		drawAxisLabels(canvas);
	}
}
