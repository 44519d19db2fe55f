/*
 * Backs a grid of menu functions taken from MenuItem.getMenuItems when the adapter is built. Each
 * cell shows the item's icon and label, and getFunctionCode maps a position back to the item's
 * key. Cells are reused through a holder kept in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.creditloan.R;

import java.util.ArrayList;

public class FunctionGridAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<MenuItem> functions = null;
	
	public FunctionGridAdapter(Context context) {
		this.context = context;
		this.functions = MenuItem.getMenuItems();
	}
	
	@Override
	public int getCount() {
		return functions.size();
	}

    @Override
    public Object getItem(int position) {
        return functions.get(position);
    }

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns the key of the item at position; a position outside the list throws from the list.
	 */
	public String getFunctionCode(int position) {
		return functions.get(position).key;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The cell is inflated against parent without attaching it, so the parent's layout params
		// apply while the grid adds the view itself.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.function_grid_item, parent, false);
			ViewHolder vh = new ViewHolder();
			vh.icon = (ImageView) view.findViewById(R.id.icon);
			vh.title = (TextView) view.findViewById(R.id.function);
			view.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) view.getTag();
		vh.icon.setImageResource(functions.get(position).iconResId);
		vh.title.setText(functions.get(position).label);
		
		return view;
	}
	
	class ViewHolder {
		public ImageView icon;
		public TextView title;
	}
}
