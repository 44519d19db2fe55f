/*
 * Contract through which a wheel obtains item views by index, a filler view for slots without
 * data, the item count, and registration of data-change observers. The view methods receive a
 * previously removed view that may be reused.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface ViewAdapter {

    public View getEmptyItemView(View recycledView, ViewGroup parent);

    public View getItemView(int index, View recycledView, ViewGroup parent);

    public int getItemsCount();

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
