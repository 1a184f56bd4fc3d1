/*
 * Draws a dashed crosshair and a seven-row info panel for the selected point of the landscape
 * chart, on a transparent SurfaceView placed above the window. Touch input drives it: a tap
 * shorter than a second toggles ChartSettings.colorsLocked. When the tap switches it on,
 * TrendChartState.selectedIndex is set to the point whose secondary x is nearest the tap, and
 * while locked, dragging moves the selection. Each change calls rePaint, which locks the surface
 * canvas, clears it and calls drawCross; drawCross draws only while colorsLocked is set and
 * selectedIndex is not -1. The lock flag and the selection are static fields, shared with all code
 * that reads them.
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
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.midalin.tradev2.Main;
import com.midalin.tradev2.R;
import com.midalin.tradev2.cache.ChartDataCache2;
import com.midalin.tradev2.control.chart.config.ChartSettings;
import com.midalin.tradev2.control.chart.config.TrendChartState;
import com.midalin.tradev2.control.chart.model.PricePoint;

import java.util.List;

/**
 * 十字光标
 *
 */
public class TimeShareViewCrossLandscape extends SurfaceView implements SurfaceHolder.Callback
{
	//触摸坐标
	private float touchX = -1;
	private float touchY = -1;
	
	private Paint crossPaint = new Paint();
	
	/**
	 * Cached surface size, read on the first draw where it is non-zero; the crosshair lines and
	 * the panel span this width and height.
	 */
	private float viewWidth = 0;
	private float viewHeight = 0;
	/**
	 * Time of the last ACTION_DOWN; it is used both to tell a tap from a long press and to hold
	 * back repaints during the first 300 ms of a drag.
	 */
	private long touchDownTime = 0;
	private long touchUpTime = 0;
	
	/**
	 * Holder of this view's own surface; rePaint draws through it rather than through the normal
	 * view canvas.
	 */
	SurfaceHolder surfaceHolder;
	
	public TimeShareViewCrossLandscape(Context context)
	{
		super(context);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(-2);
		// Places the surface above the window, so the crosshair is drawn over the chart beneath
		// it.
		setZOrderOnTop(true);
	}
	
	public TimeShareViewCrossLandscape(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(-2);
		setZOrderOnTop(true);
	}
	
	public TimeShareViewCrossLandscape(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(-2);
		setZOrderOnTop(true);
	}
	
	/**
	 * Binary search over TrendChartState.points by getSecondaryX, which assumes x grows with
	 * index. It returns -1 for a null or empty list and 0 for a single point, and it clamps
	 * touches outside the data to the first or last index.
	 */
	private int findNearestIndex(float touchXCoord){
		final List<PricePoint> points = TrendChartState.points;
		if(null != points && points.size() > 0){
			int lower = 0;
			int upper = points.size() - 1;
			while(lower != upper){
				final int index = (upper + lower)/2;
				final int range = upper - lower;
				final float xCoord = points.get(index).getSecondaryX();
				if(touchXCoord == xCoord){
					return index;
				} else if(touchXCoord > xCoord){
					lower = index;
				} else {
					upper = index;
				}
				
				// Once the span is 1, the midpoint equals lower, so lower could stop moving;
				// breaking when the span before this step was at most 2 ends the loop with lower
				// and upper at most one apart.
				if(range <= 2){
					break;
				}
			}
			
			//pick the closer of the two remaining points
			final float upperX = points.get(upper).getSecondaryX();
			final float lowerX = points.get(lower).getSecondaryX();
			// Chooses the side of the midpoint the touch falls on; for example, x = 0, 10, 20, 30
			// with touch 17 narrows to lower 1 (x 10) and upper 2 (x 20), and since 15 < 17, index
			// 2 is returned.
			if(((lowerX + upperX) / 2) < touchXCoord){
				return upper;
			}
			return lower;
		}
		return -1;
	}
	
	private void drawCrossLines(Canvas canvas, final int messageIndex, final List<PricePoint> points){
		// touchX and touchY are overwritten with the point's chart coordinates, so the cross snaps
		// to the data rather than to the finger; a coordinate of -1 suppresses the cross.
		touchX = points.get(messageIndex).getSecondaryX();
		touchY = points.get(messageIndex).getSecondaryPriceY();
		if(touchX !=-1 && touchY != -1){
			//X axis vertical line
			Path path = new Path(); 						
			path.moveTo(touchX, 0); 						 
			path.lineTo(touchX, viewHeight); 						 
			canvas.drawPath(path, crossPaint);
			
			Path path1 = new Path(); 						
			path1.moveTo(0, touchY); 						 
			path1.lineTo(viewWidth, touchY); 						 
			canvas.drawPath(path1, crossPaint);
		}
	}
	
	private void drawInfoPanel(Canvas canvas, final int messageIndex, final List<PricePoint> points){
		
		Resources resources = Main.getInstance().getResources(); 
		//info panel				
		Paint ptArea = new Paint();
		ptArea.setAntiAlias(true);
		ptArea.setColor(resources.getColor(R.color.midalin_v2_black));
		ptArea.setAlpha(180);
		//panel background
		final float heightBy2 = ChartSettings.volumeTop/2;
		Path path2_1 = new Path();
		path2_1.moveTo(ChartSettings.volumeHourEnd, 0);
		path2_1.lineTo(viewWidth, 0);
		path2_1.lineTo(viewWidth, heightBy2);
		path2_1.lineTo(ChartSettings.volumeHourEnd, heightBy2);
		path2_1.close();
		canvas.drawPath(path2_1, ptArea);
		
		//panel border
		float[] pts = {ChartSettings.volumeHourEnd, 0, 
				ChartSettings.volumeHourEnd, heightBy2, 
				ChartSettings.volumeHourEnd, heightBy2, 
				viewWidth, heightBy2};
		ptArea.setColor(resources.getColor(R.color.midalin_v2_white));
		ptArea.setStrokeWidth(1);
		canvas.drawLines(pts, ptArea);
		
		ptArea.setTextSize(ChartSettings.textSize);
		ptArea.setTextAlign(Align.LEFT);
		// Row k has its baseline at k/7 of the panel height less a third of a row; for example,
		// heightBy2 140 gives rows 20 px high with baselines at about 13.3, 33.3 and so on up to
		// 133.3.
		canvas.drawText("时" , ChartSettings.volumeHourEnd, heightBy2 * 1 / 7 - heightBy2 / 21, ptArea);
		canvas.drawText("价" , ChartSettings.volumeHourEnd, heightBy2 * 2 / 7 - heightBy2 / 21, ptArea);
		canvas.drawText("均" , ChartSettings.volumeHourEnd, heightBy2 * 3 / 7 - heightBy2 / 21, ptArea);
		canvas.drawText("幅" , ChartSettings.volumeHourEnd, heightBy2 * 4 / 7 - heightBy2 / 21, ptArea);
		canvas.drawText("开" , ChartSettings.volumeHourEnd, heightBy2 * 5 / 7 - heightBy2 / 21, ptArea);
		canvas.drawText("高" , ChartSettings.volumeHourEnd, heightBy2 * 6 / 7 - heightBy2 / 21, ptArea);
		canvas.drawText("低" , ChartSettings.volumeHourEnd, heightBy2 * 7 / 7 - heightBy2 / 21, ptArea);
		
		// Values are right-aligned against the right edge, across from the left-aligned labels in
		// the same rows.
		ptArea.setTextAlign(Align.RIGHT);
		// Row 1 shows the point's time as hour and minute. Rows 5 to 7 show text from
		// ChartDataCache2 for ChartSettings.currentSymbol, each tinted by setTrendColor from
		// another value in that cache, so they do not change with the selected point.
		PricePoint currentMessage = points.get(messageIndex);
		//time
		canvas.drawText(ChartSettings.extractHourMinute(currentMessage.getTime()), viewWidth, heightBy2 * 1 / 7 - heightBy2 / 21, ptArea);
		//info
		TrendChartState.setTrendColor(ptArea, ChartDataCache2.getInstance().getSize(ChartSettings.currentSymbol));
		canvas.drawText(ChartDataCache2.getInstance().getTitle(ChartSettings.currentSymbol), viewWidth, heightBy2 * 5 / 7 - heightBy2 / 21, ptArea);
		TrendChartState.setTrendColor(ptArea, ChartDataCache2.getInstance().getCount(ChartSettings.currentSymbol));
		canvas.drawText(ChartDataCache2.getInstance().getTimeText(ChartSettings.currentSymbol), viewWidth, heightBy2 * 6 / 7 - heightBy2 / 21, ptArea);
		TrendChartState.setTrendColor(ptArea, ChartDataCache2.getInstance().getVolume(ChartSettings.currentSymbol));
		canvas.drawText(ChartDataCache2.getInstance().getPriceText(ChartSettings.currentSymbol), viewWidth, heightBy2 * 7 / 7 - heightBy2 / 21, ptArea);
		//time point event
		if(null != currentMessage){
			//average price
			ptArea.setColor(resources.getColor(R.color.midalin_v2_yellow));
			// The average price is drawn in yellow; the price and the change percent then share
			// the colour that setTrendColor picks from the point's trend.
			canvas.drawText(currentMessage.getAveragePriceText(), viewWidth, heightBy2 * 3 / 7 - heightBy2 / 21, ptArea);
			//price and change
			TrendChartState.setTrendColor(ptArea, currentMessage.getTrend());
			canvas.drawText(currentMessage.getPriceText(), viewWidth, heightBy2 * 2 / 7 - heightBy2 / 21, ptArea);
			canvas.drawText(currentMessage.getChangePercentText(), viewWidth, heightBy2 * 4 / 7 - heightBy2 / 21, ptArea);
		}					
	}
	
	/**
	 * Body that rePaint runs on the locked surface canvas. The paint is set up again on every
	 * call, and nothing is drawn unless the crosshair is locked on, a point is selected and points
	 * is non-empty.
	 */
	protected void drawCross(Canvas canvas){
		if(viewWidth == 0 || viewHeight == 0){
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
		}
		
		crossPaint.setAntiAlias(true); 
		crossPaint.setStrokeWidth(ChartSettings.lineWidth); 
		crossPaint.setColor(Main.getInstance().getResources().getColor(R.color.midalin_v2_cross_color));
		DashPathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1); 
		crossPaint.setPathEffect(effects); 
		crossPaint.setStyle(Paint.Style.STROKE); 
		
		if(ChartSettings.colorsLocked && TrendChartState.selectedIndex != -1){
			final List<PricePoint> points = TrendChartState.points;
			if(null != points && points.size() != 0){
				drawCrossLines(canvas, TrendChartState.selectedIndex, points);
				drawInfoPanel(canvas, TrendChartState.selectedIndex, points);
			}
		}
	}
	
	/**
	 * Does the same drawing as drawCross, and on its first sized pass also copies the view height
	 * into TrendChartState.dataIndex.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(viewWidth == 0 || viewHeight == 0){
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			TrendChartState.dataIndex = this.getHeight();
		}
		crossPaint.setAntiAlias(true); 
		crossPaint.setStrokeWidth(ChartSettings.lineWidth); 
		crossPaint.setColor(Main.getInstance().getResources().getColor(R.color.midalin_v2_cross_color));
		DashPathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1); 
		crossPaint.setPathEffect(effects); 
		crossPaint.setStyle(Paint.Style.STROKE); 
		
		if(ChartSettings.colorsLocked && TrendChartState.selectedIndex != -1){
			final List<PricePoint> points = TrendChartState.points;
			if(null != points && points.size() != 0){
				drawCrossLines(canvas, TrendChartState.selectedIndex, points);
				drawInfoPanel(canvas, TrendChartState.selectedIndex, points);
			}
		}
		
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		//如果没有分时数据时，不处理触摸事件
		if(null == TrendChartState.points || TrendChartState.points.size() == 0){
			// Events are still consumed when there is no data, so they are not passed on to other
			// views.
			return true;
		}
		// Stops parent containers from intercepting the rest of this gesture, so a drag reaches
		// ACTION_MOVE here.
		this.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction())                
        {                
           case MotionEvent.ACTION_DOWN:   
        	   touchDownTime = System.currentTimeMillis();
        	   break;
           case MotionEvent.ACTION_UP:   
        	   touchUpTime = System.currentTimeMillis();
        	   // Only a press shorter than 1000 ms counts as a tap; a longer press leaves the
        	   // crosshair state as it is.
        	   if((touchUpTime - touchDownTime) < 1000){
        		   touchX = event.getX();
                   touchY = event.getY();
                   
                   if(ChartSettings.colorsLocked)//hide the cross if it is shown
           		   {
           			   ChartSettings.colorsLocked = false;
           		   } else {
           			   ChartSettings.colorsLocked = true;
           			   // Switching on selects the point nearest the tap. Switching off keeps
           			   // selectedIndex, but drawCross then draws nothing because colorsLocked is
           			   // false.
           			   TrendChartState.selectedIndex = findNearestIndex(touchX);
           		   }
                   
                   rePaint();
        		   
        	   }
           	   break; 
           case MotionEvent.ACTION_MOVE:   
        	   // Dragging only moves a crosshair that is already shown. The index is updated on
        	   // every move, but the surface is redrawn only once 300 ms have passed since the
        	   // press.
        	   if(ChartSettings.colorsLocked)
        	   {
        		   long evtTm = System.currentTimeMillis();
        		   touchX = event.getX();
        		   TrendChartState.selectedIndex = findNearestIndex(touchX);
        		   if (evtTm > touchDownTime+300) 
        			   rePaint();       		   
        		   
        	   }
           		
               break; 
        } 
		
		return true;
	}
	
	public void rePaint(){
        Canvas canvas = null;
        try
        {
            // lockCanvas can return null when the surface is not ready; the resulting exception is
            // caught and printed, and unlockCanvasAndPost runs only for a canvas that was actually
            // locked.
            canvas = surfaceHolder.lockCanvas();
            // Clearing to transparent removes the previous crosshair, so only the current one
            // shows over the chart beneath.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawCross(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
	
    /**
     * The overlay is repainted when the surface is created and when its size or format changes, so
     * it matches the current selection; destruction needs no cleanup here.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) { 
    	rePaint();
    }   
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}   

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		rePaint();
    }  
}
