/*
 * Holds one cell of the nine-point gesture grid: its square bounds, center, state and id.
 * GestureView sizes it, hit-tests touches against it and compares points by id so that none is
 * selected twice.
 */
package com.valnolor.creditloan.view.widget.gesture;

public class GesturePoint {

	/** 默认点状态 正常 选中 错误 */
	enum PointState {
		POINT_STATE_NORMAL, POINT_STATE_SELECTED, POINT_STATE_WRONG
	}

	/** 中点坐标 */
	private float centerX;
	/** 中点坐标 */
	private float centerY;
	/** 边长 */
	private int sideL;
	/** 位置x */
	private float positionX;
	/** 位置y */
	private float positionY;

	/** 状态 */
	private PointState state;

	/** id */
	private int id;

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public int getSideL() {
		return sideL;
	}

	public float getPositionX() {
		return positionX;
	}

	public float getPositionY() {
		return positionY;
	}

	public PointState getState() {
		return state;
	}
	public void setState(PointState state) {
		this.state = state;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * 初始化Point大小
	 */
	public void initPointSize(float x,float y,int l){
		this.positionX = x;
		this.positionY = y;
		this.sideL = l;
		// Integer sideL/2 is added to the top-left corner, e.g. x 0, y 640, l 360 gives center
		// (180, 820).
		this.centerX = sideL/2 + positionX;
		this.centerY = sideL/2 + positionY;
		
	}
	/**
	 * 默认的点是否被选中
	 */
	public boolean isSelect(int x, int y, int l) {
		// The hit area is a square of side l around the center with strict bounds; l/2 is integer
		// division, so l 240 accepts offsets below 120.
		if (Math.abs(x - getCenterX()) < (l/2) && Math.abs(y - getCenterY()) < (l/2)) {
			return true;
		}
		return false;
	}
	

	@Override
	public boolean equals(Object o) {
		if(o!=null && o instanceof GesturePoint){
			GesturePoint another = (GesturePoint) o;
			if (this.id == another.id){
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
}
