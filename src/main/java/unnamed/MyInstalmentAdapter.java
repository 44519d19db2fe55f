/*
 * Lists the user's instalment applications. Each row shows organizeName and curriculaName joined
 * by a hyphen, the amount in yuan, the apply time, a status image chosen from
 * MyInstalmentRes.getStatus, and the term with its unit. Rows reuse a holder stored in the view
 * tag. The position getters let callers read a row's applyId, agreementId and organisation, for
 * example after a click.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.instalment.MyInstalmentRes;

import java.util.ArrayList;

public class MyInstalmentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MyInstalmentRes.MyInstalmentDetail> items = null;
	
	public MyInstalmentAdapter(Context context, ArrayList<MyInstalmentRes.MyInstalmentDetail> items) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			// The row is inflated with no parent, so the layout root's own layout params are not
			// applied.
			view = inflater.inflate(R.layout.my_instalment_item, null, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.perName);
			viewHolder.status = (TextView) view.findViewById(R.id.status);
			viewHolder.limit = (TextView) view.findViewById(R.id.limit);
			viewHolder.amount = (TextView) view.findViewById(R.id.amount);
			viewHolder.applyTime = (TextView) view.findViewById(R.id.applyTime);
			view.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.name.setText(items.get(position).organizeName + "-" + items.get(position).curriculaName);
        // For example, an amount of 1200 shows as "1200元".
        holder.amount.setText(items.get(position).amount+"元");
		holder.applyTime.setText(items.get(position).applyTime);
		// getStatus result 0 shows the success image, 1 the in-review image, and any other value
		// the failure image.
		if(MyInstalmentRes.getStatus(items.get(position).status)==0){
			holder.status.setBackgroundResource(R.mipmap.review_success);
		}else if(MyInstalmentRes.getStatus(items.get(position).status)==1){
			holder.status.setBackgroundResource(R.mipmap.review_in);
		}else{
			holder.status.setBackgroundResource(R.mipmap.review_fail);
		}
		// 年, 月 and 日 set the limit text, with 月 shown as 个月; any other unit clears it.
		if(items.get(position).durationType.equals("年")){
			holder.limit.setText(items.get(position).dueTime+"年");
		}else if(items.get(position).durationType.equals("月")){
			holder.limit.setText(items.get(position).dueTime+"个月");
		}else if(items.get(position).durationType.equals("日")){
			holder.limit.setText(items.get(position).dueTime+"日");
		}else{
			holder.limit.setText("");
		}

		return view;
	}

	class ViewHolder {
		private TextView name;
		private TextView status;
		private TextView limit;
		private TextView amount;
		private TextView applyTime;
	}

	/**
	 * These getters index items directly, so the position must lie within getCount.
	 */
	public String getApplyId(int position) {
		return items.get(position).applyId;
	}
	public String getOrganizeName(int position){
		return items.get(position).organizeName;
	}
	public String getAgreementId(int position){
		return items.get(position).agreementId;
	}
}
