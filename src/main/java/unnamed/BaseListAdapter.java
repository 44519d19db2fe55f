package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over the given list, which is held, not copied. A row is inflated from layoutId()
 * and prepared once by initView; showView fills it for each position it shows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected ArrayList<T> data;
    private LayoutInflater inflater;

    public BaseListAdapter(Context context, ArrayList<T> data) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract int layoutId();

    public abstract void initView(View view);

    public abstract void showView(int position, View view);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId(), parent, false);
            initView(convertView);
        }
        showView(position, convertView);
        return convertView;
    }
}
