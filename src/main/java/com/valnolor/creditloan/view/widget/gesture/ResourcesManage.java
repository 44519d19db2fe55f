/*
 * Loads and serves the gesture cell bitmaps by PointState: background images decoded once and
 * rescaled to the cell size, plus inner images for the selected and wrong states. GestureView
 * creates it after laying out the grid, calls scaleBgBitmap once, then queries it on each draw and
 * hit test.
 */
package com.valnolor.creditloan.view.widget.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.widget.gesture.GesturePoint.PointState;

import unnamed.ImageUtils;

public class ResourcesManage {
	private Context context;
	private Bitmap bgNormal, bgSelected, bgWrong;
	private Bitmap pointNormal,pointClick,pointError;
	public ResourcesManage(Context context) {
		this.context = context;
		bgNormal = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.gesture_node_normal);
		bgSelected = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.gesture_node_pressed);
		bgWrong = BitmapFactory.decodeResource(context.getResources(),
				R.mipmap.gesture_node_wrong);
		pointClick = BitmapFactory.decodeResource(context.getResources(), R.mipmap.gesture_circle_in_click);
		pointError = BitmapFactory.decodeResource(context.getResources(), R.mipmap.gesture_circle_in_error);
	}

	

	
	/**
	 * 得到背景图片
	 */
	public Bitmap getPointBg(PointState state) {
		Bitmap bg = null;
		switch (state) {
		case POINT_STATE_NORMAL:
			bg = bgNormal;
			break;
		case POINT_STATE_SELECTED:
			bg = bgSelected;
			break;
		case POINT_STATE_WRONG:
			bg = bgWrong;
			break;
		default:
			break;
		}
		return bg;
	}
	/**
	 * 得到内部图片
	 */
	public Bitmap getPointInner(PointState state) {
		Bitmap inner = null;
		switch (state) {
		case POINT_STATE_NORMAL:
			// pointNormal is not assigned in the constructor, so normal cells get null and
			// drawPoints draws only their background.
			inner = pointNormal;
			break;
		case POINT_STATE_SELECTED:
			// Decodes a new bitmap on each call, so every draw of a selected or wrong cell decodes
			// the resource again.
			inner = BitmapFactory.decodeResource(context.getResources(), R.mipmap.gesture_circle_in_click);
			break;
		case POINT_STATE_WRONG:
			inner = BitmapFactory.decodeResource(context.getResources(), R.mipmap.gesture_circle_in_error);
			break;
		}
		return inner;
	}
	/**
	 * 调整图片大小
	 */
	public void scaleBgBitmap(int sideL,float size){
	    // Maps the normal background width to size times sideL, e.g. side 360, width 120 and size
	    // 2/3 give 2.0; all three backgrounds share this factor.
	    float scale = ((float)sideL / bgNormal.getWidth()) * size ;
        bgNormal = ImageUtils.scaleBitmap(bgNormal, scale);
        bgSelected =ImageUtils.scaleBitmap(bgSelected, scale);
        bgWrong = ImageUtils.scaleBitmap(bgWrong, scale);
	}
	/**
	 * 得到背景宽度
	 */
	public int getBgWidth(){
		return bgNormal.getWidth();
	}
}
