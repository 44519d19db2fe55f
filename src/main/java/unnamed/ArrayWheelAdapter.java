/*
 * Maps list elements to wheel labels: character sequences are shown as they are, area items by
 * districtName, and any other element through toString.
 */
package unnamed;

import android.content.Context;

import com.valnolor.creditloan.mode.perfectInfo.AreaListRes;

import java.util.ArrayList;

public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {

    public ArrayWheelAdapter(Context context, ArrayList<T> items){
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItem(int index) {
        // An index outside the list returns null instead of throwing, so callers may probe freely.
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            } else if(item instanceof AreaListRes.AreaItem) {
                return ((AreaListRes.AreaItem) item).districtName;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    private ArrayList<T> items;

}
