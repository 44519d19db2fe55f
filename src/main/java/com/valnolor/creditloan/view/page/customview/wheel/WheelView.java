package com.valnolor.creditloan.view.page.customview.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.FlingController;
import unnamed.ItemFilter;
import unnamed.OnWheelChangedListener;
import unnamed.ViewAdapter;
import unnamed.WheelRecycler;

/**
 * A vertical picker: the current item sits in the middle between two lines, with the neighbours
 * above and below. Dragging or flinging moves it, and it then settles on the nearest item.
 */
public class WheelView extends View {

    private ViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    /**
     * How far the items are drawn below their resting place while scrolling, in pixels.
     */
    private int scrollingOffset;
    /**
     * Item index of the first child of itemsLayout.
     */
    private int firstItem;
    private LinearLayout itemsLayout;
    private WheelRecycler recycler = new WheelRecycler(this);
    private FlingController scroller;
    private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(0xFF00A0E8);
        linePaint.setStrokeWidth(2);
        scroller = new FlingController(context, new FlingController.OnScrollListener() {
            @Override
            public void onScrollStarted() {
            }

            @Override
            public void onScroll(int distance) {
                scroll(distance);
            }

            @Override
            public void onJustify() {
                justify();
            }

            @Override
            public void onScrollFinished() {
                invalidate();
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public ViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * The current index is kept; callers set it again for the new items.
     */
    public void setViewAdapter(ViewAdapter adapter) {
        viewAdapter = adapter;
        recycler.clearAll();
        itemsLayout.removeAllViews();
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * No caller makes a cyclic wheel: it stops at its first and last items.
     */
    public boolean isCyclic() {
        return false;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * The index is clamped to the items; nothing happens with no items. A change is reported to
     * every changing listener with the old and the new index.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollingOffset = 0;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Moves the items by distance pixels, down for a positive one. Each whole item height passed
     * changes the current item, which stops at either end.
     */
    private void scroll(int distance) {
        int height = getItemHeight();
        int offset = scrollingOffset + distance;
        int target = currentItem - offset / height;
        target = Math.max(0, Math.min(target, itemsCount() - 1));
        offset -= (currentItem - target) * height;
        setCurrentItem(target);
        scrollingOffset = Math.max(-height, Math.min(offset, height));
        invalidate();
    }

    /**
     * Scrolls the rest of the way to the nearest item, or back to the current one at either end.
     */
    private void justify() {
        int height = getItemHeight();
        int offset = scrollingOffset;
        boolean atEnd = offset > 0 ? currentItem == 0 : currentItem == itemsCount() - 1;
        if (Math.abs(offset) > height / 2 && !atEnd) {
            offset -= offset > 0 ? height : -height;
        }
        if (Math.abs(offset) > 1) {
            scroller.startScroll(offset, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }

    private int getItemHeight() {
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getHeight() > 0) {
            return itemsLayout.getChildAt(0).getHeight();
        }
        return Math.max(1, getHeight() / visibleItems);
    }

    /**
     * Keeps views for the visible items plus one on each side, reusing the views that scrolled
     * out. Indices outside the items get blank views.
     */
    private void buildItems(int width) {
        ItemFilter range = new ItemFilter(currentItem - visibleItems / 2 - 1, visibleItems + 2);
        firstItem = recycler.recycleItems(itemsLayout, firstItem, range);
        if (itemsLayout.getChildCount() == 0) {
            firstItem = range.first;
        }
        for (int i = firstItem - 1; i >= range.first; i--) {
            itemsLayout.addView(itemView(i), 0);
        }
        firstItem = range.first;
        for (int i = itemsLayout.getChildCount(); i < range.count; i++) {
            itemsLayout.addView(itemView(firstItem + i));
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    private View itemView(int index) {
        View view = index >= 0 && index < itemsCount()
                ? viewAdapter.getItemView(index, recycler.getRecycledView(), itemsLayout)
                : viewAdapter.getEmptyItemView(recycler.getEmptyView(), itemsLayout);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewAdapter != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            buildItems(getMeasuredWidth());
            int height = itemsLayout.getChildAt(0).getMeasuredHeight() * visibleItems;
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        buildItems(getWidth());
        int height = getItemHeight();
        float top = (getHeight() - height) / 2f;
        canvas.save();
        canvas.translate(0, top - (currentItem - firstItem) * height + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + height, getWidth(), top + height, linePaint);
    }
}
