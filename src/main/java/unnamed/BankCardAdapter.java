/*
 * Fills supported-bank rows for a BaseListAdapter list. initView looks up the logo and name views
 * once and stores them as the row's tag; showView casts that tag back, so a view must have passed
 * through initView before showView binds a position to it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.instalment.bankcard.BankSupportRes;
import com.valnolor.creditloan.view.widget.AsyncImageView;

import java.util.ArrayList;

public class BankCardAdapter extends BaseListAdapter<BankSupportRes.Data> {

    public BankCardAdapter(Context context, ArrayList<BankSupportRes.Data> data) {
        super(context, data);
    }

    @Override
    public void initView(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.logo = (AsyncImageView) convertView.findViewById(R.id.bankLogo);
        viewHolder.name = (TextView) convertView.findViewById(R.id.name);
        convertView.setTag(viewHolder);
    }

    @Override
    public int layoutId() {
        return R.layout.bank_list_item;
    }

    @Override
    public void showView(int position, View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The logo comes from the item's logoUrl through AsyncImageView.downloadCache2memory, and
        // the name is set as plain text.
        viewHolder.logo.downloadCache2memory(this.data.get(position).logoUrl);
        viewHolder.name.setText(this.data.get(position).name);
    }

    public class ViewHolder {
        public AsyncImageView logo;
        public TextView name;
    }
}
