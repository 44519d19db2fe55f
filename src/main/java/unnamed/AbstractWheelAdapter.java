package unnamed;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each wheel item as a centred line of text; subclasses supply the text and the count.
 */
public abstract class AbstractWheelAdapter implements ViewAdapter {

    protected Context context;
    private DataSetObservable observers = new DataSetObservable();

    protected AbstractWheelAdapter(Context context) {
        this.context = context;
    }

    /**
     * The text of the item at index, or null when there is none.
     */
    public abstract CharSequence getItem(int index);

    @Override
    public View getItemView(int index, View recycledView, ViewGroup parent) {
        TextView view = (TextView) getEmptyItemView(recycledView, parent);
        view.setText(getItem(index));
        return view;
    }

    /**
     * A blank row of the same height, shown above the first and below the last item.
     */
    @Override
    public View getEmptyItemView(View recycledView, ViewGroup parent) {
        TextView view = recycledView instanceof TextView ? (TextView) recycledView : new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setTextSize(18);
        view.setTextColor(0xFF333333);
        view.setText("");
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
