/*
 * Pools item views a wheel drops from its layout so they can be reused. Views for real items go
 * into one pool; views for slots outside the data of a non-cyclic wheel go into an empty-view
 * pool. recycleItems removes the children whose index the filter rejects, and getRecycledView and
 * getEmptyView hand views back oldest first. Each pool is created on first use.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.valnolor.creditloan.view.page.customview.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * WheelRecycler stores wheel items to reuse.
 */
public class WheelRecycler {

    private WheelView wheel;

    public WheelRecycler(WheelView wheel){
        this.wheel = wheel;
    }

    /**
     * index counts from firstItemIndex alongside the children. i advances only when a child stays,
     * because removeViewAt shifts the next child into slot i. Example: children for 5..9 with a
     * filter holding 7..9 remove 5 and 6 at slot 0 and return 7.
     */
    public int recycleItems(LinearLayout layout, int firstItemIndex, ItemFilter filter) {

        int index = firstItemIndex;
        for (int i = 0; i < layout.getChildCount();) {
            if(!filter.contains(index)){
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if(i==0){
                    firstItemIndex++; // first item has been deleted.
                }
            }
            else{
                i++;
            }
            index++;
        }
        return firstItemIndex;
    }

    private List<View> recycledViews;
    private List<View> emptyViews;
    public View getRecycledView(){
        return pollFirst(recycledViews);
    }

    public View getEmptyView(){
        return pollFirst(emptyViews);
    }

    public void clearAll(){
        if(recycledViews != null)
            recycledViews.clear();
        if(emptyViews != null)
            emptyViews.clear();
    }

    private List<View> addToList(View view, List<View> views){
        if(views == null)
            views = new LinkedList<View>();
        views.add(view);
        return views;
    }

    /**
     * The adapter count is read on every call, so the pool reflects the current data size.
     */
    private void recycleView(View view, int index) {
        int count = wheel.getViewAdapter().getItemsCount();

        // A non-cyclic wheel shows empty filler views beyond its data, so those views go to the
        // empty pool.
        if((index<0 || index>=count) && !wheel.isCyclic()){
            emptyViews = addToList(view, emptyViews);
        }
        else{
            // A negative index on a cyclic wheel wraps by adding count. Example: count 10 and
            // index -3 give 7.
            while(index<0){
                index = count+index;
            }
            int itemIndex = index % count;
            recycledViews = addToList(view, recycledViews);
        }
    }

    /**
     * Removes and returns the oldest pooled view. It returns null when the pool is empty or was
     * never created, which tells the caller that no view is available.
     */
    private View pollFirst(List<View> views){
        View view = null;
        if(views!=null && views.size()>0){
            view = views.get(0);
            views.remove(0);
        }
        return view;
    }
}
