package com.valnolor.creditloan.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down from its top, and asks for more rows when its footer
 * scrolls into sight. The pull bar is header row 0, so item positions count it.
 */
public class CListView extends ListView implements AbsListView.OnScrollListener {

	private TextView header;
	private TextView footer;
	private OnMoreListener moreListener;
	private OnRefreshListener refreshListener;
	private boolean refreshEnable = true;
	private boolean refreshing;
	private boolean moreEnable;
	private boolean loadingMore;
	/**
	 * Where the pull started, or -1 while the list is not being pulled.
	 */
	private float pullStartY = -1;

	public interface OnMoreListener {
		void onMore();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public CListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = addBar(true);
		footer = addBar(false);
		footer.setVisibility(GONE);
		setOnScrollListener(this);
	}

	/**
	 * The text sits in a wrapper so that its height, or its being gone, sizes the row.
	 */
	private TextView addBar(boolean isHeader) {
		LinearLayout wrapper = new LinearLayout(getContext());
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER);
		text.setTextColor(0xFF999999);
		wrapper.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, isHeader ? 0 : dp(48));
		if (isHeader) {
			addHeaderView(wrapper, null, false);
		} else {
			addFooterView(wrapper, null, false);
		}
		return text;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private void showHeader(int height, String text) {
		header.setText(text);
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	public void setMoreListener(OnMoreListener listener) {
		moreListener = listener;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setMoreEnable(boolean enable) {
		moreEnable = enable;
		footer.setText("加载更多");
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	/**
	 * Ends loading more and shows text in the footer instead.
	 */
	public void setNoMore(String text) {
		moreEnable = false;
		footer.setText(text);
		footer.setVisibility(VISIBLE);
	}

	public void onMoreComplete() {
		loadingMore = false;
		if (moreEnable) {
			footer.setText("加载更多");
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		showHeader(0, "");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (moreEnable && !loadingMore && !refreshing && moreListener != null
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			footer.setText("正在加载...");
			moreListener.onMore();
		}
	}

	/**
	 * Pulling down from the top opens the header by half the finger's travel. Letting go past
	 * 60dp refreshes; letting go sooner closes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshEnable && !refreshing && refreshListener != null) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE && pullStartY < 0) {
				pullStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			} else if (action == MotionEvent.ACTION_MOVE) {
				int height = Math.max(0, (int) (ev.getY() - pullStartY) / 2);
				showHeader(height, height < dp(60) ? "下拉刷新" : "松开刷新");
				if (height > 0) {
					return true;
				}
				pullStartY = -1;
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				pullStartY = -1;
				int height = header.getLayoutParams().height;
				if (height > 0) {
					// A pull is not a tap on the row under the finger.
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				if (height >= dp(60)) {
					refreshing = true;
					showHeader(dp(60), "正在刷新...");
					refreshListener.onRefresh();
				} else {
					showHeader(0, "");
				}
			}
		}
		return super.onTouchEvent(ev);
	}
}
