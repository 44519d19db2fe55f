/*
 * Draws a three-by-three grid of GesturePoint cells and records the cells a finger passes over. A
 * touch down resets every state and the selection. Each down or move over a cell marks it selected
 * and appends it once, in order. onDraw then paints each cell's state images from ResourcesManage
 * and joins the selected centers with a line. Grid size and hit size come from the screen
 * dimensions read at construction.
 */
package com.valnolor.creditloan.view.widget.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import com.valnolor.creditloan.view.widget.gesture.GesturePoint.PointState;

import unnamed.ScreenUtils;

public class GestureView extends View{

	/**手机屏幕显示信息 0 宽 1 高*/
	private int[] screenDispaly;
	
	private GesturePoint[] gesturePoints = new GesturePoint[9];
	
	private Paint paint;
	
	
	private GesturePoint currentPoint;
	
	private int mov_x;
	private int mov_y;
	
	private ArrayList<GesturePoint> selectedPoints = new ArrayList<GesturePoint>();
	
	
	public GestureView(Context context) {
		super(context);
		this.screenDispaly = ScreenUtils.getScreenDisplay(context);
		init();
	}

	public GestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.screenDispaly = ScreenUtils.getScreenDisplay(context);
		init();
	}

	private void init() {
		initPoints();
		initPaint();
	}

	private ResourcesManage manage;
	private void initPoints() {
		// Cell side is min(screen[1]*2/3, screen[0]) / 3; e.g. for 1080 by 1920, 1280 exceeds
		// 1080, so the side is 1080/3 = 360.
		int pl = screenDispaly[1] / 3;
		int pl2 = screenDispaly[1] * 2  /3;
		
		if (pl2 <= screenDispaly[0]) {
			pl = pl2;
		} else {
			pl = screenDispaly[0];
		}
		pl = pl / 3;
		
		for (int i = 0; i < 9; i++) {
			GesturePoint point = new GesturePoint();
			point.setId(i);
			int row = i / 3;
			int col = i % 3;
			float positionX = col * pl + 0;
			// Rows start a third of screen[1] down (640 for 1920), and column 0 starts at x 0.
			float positionY = row * pl + screenDispaly[1] / 3;
			point.initPointSize(positionX, positionY, pl);
			point.setState(PointState.POINT_STATE_NORMAL);
			gesturePoints[i] = point;
		}
		manage = new ResourcesManage(getContext());
		// The scale factor targets two thirds of the cell side; the resulting background width is
		// also the hit size used in getPointAt.
		manage.scaleBgBitmap(gesturePoints[0].getSideL(), 0.6666667f);
	}
	
	private void initPaint() {
		paint = new Paint(Paint.DITHER_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4.0f);
		paint.setColor(Color.rgb(58, 119, 219));
		paint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawPoints(canvas);
		drawLine(canvas);
	}
	
	public void drawPoints(Canvas canvas){
		for(GesturePoint point:gesturePoints){
			Bitmap bg = manage.getPointBg(point.getState());
			// Each bitmap is centered on the cell center, using half its width as both offsets.
			canvas.drawBitmap(bg, point.getCenterX() - (bg.getWidth() / 2), point.getCenterY() - (bg.getWidth() / 2), paint);
			Bitmap innerPoint = manage.getPointInner(point.getState());
			if(innerPoint != null){
				canvas.drawBitmap(innerPoint, point.getCenterX() - (innerPoint.getWidth() / 2),point.getCenterY()-(innerPoint.getWidth() / 2), paint);
			}
		}
	}
	
	private void drawLine(Canvas canvas) {
		// A line needs at least two selected points; it joins their centers in selection order.
		if (selectedPoints.size() > 1) {
			Path line = new Path();
			line.moveTo(selectedPoints.get(0).getCenterX(), selectedPoints.get(0).getCenterY());
			for (int i = 1; i < selectedPoints.size(); i++) {
				line.lineTo(selectedPoints.get(i).getCenterX(),selectedPoints.get(i).getCenterY());
			}
			canvas.drawPath(line, paint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each down starts a new gesture, resetting the previous selection and all states.
			clear();
			mov_x = (int) event.getX();
			mov_y = (int) event.getY();
			currentPoint = getPointAt(mov_x, mov_y);
			if (currentPoint != null) {
				currentPoint.setState(PointState.POINT_STATE_SELECTED);
				addPointToSelected(currentPoint);
			}
			// Redraws on every down so the cleared grid shows even when no cell is hit; moves
			// redraw only when over a cell.
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			mov_x = (int) event.getX();
			mov_y = (int) event.getY();
			currentPoint = getPointAt(mov_x, mov_y);
			if (currentPoint != null) {
				currentPoint.setState(PointState.POINT_STATE_SELECTED);
				addPointToSelected(currentPoint);
				invalidate();
			}
			break;

		}
		// Returning true for every event keeps the move events coming after the down.
		return true;
	}
	
	/**
	 * 判断屏幕上的某个点是否被选中
	 */
	private GesturePoint getPointAt(int x, int y) {
		for (GesturePoint p : gesturePoints) {
			if (p.isSelect(x, y, manage.getBgWidth())) {
				return p;
			}
		}
		return null;
	}

	/**
	 * 将选中点加入集合中
	 */
	private void addPointToSelected(GesturePoint point) {
		// Points compare by id, so revisiting a cell leaves the selection order unchanged.
		for(int i=0; i<selectedPoints.size(); i++){ 
			  GesturePoint selected = selectedPoints.get(i); 
			  if( point.equals(selected) ){ 
			   return; 
			  } 
		} 
		selectedPoints.add(point);
	}

	/**
	 * 清除上次的选择点
	 */
	private void clear() {
		selectedPoints.clear();
		for (int i = 0; i < gesturePoints.length; i++) {
			gesturePoints[i].setState(PointState.POINT_STATE_NORMAL);
		}
	}
}
