/*
 * Shows the repayment schedule of one instalment plan and lets the user start paying a bill. Each
 * row's status code picks the amount's icon, the progress marker, and whether the pay area shows
 * and is enabled. Tapping the pay button reads the row index back from the button's tag and opens
 * a confirm dialog; its OK button hands the bill id to RepaymentPlanActivity.payBill. Plan-wide
 * values come from the single Data object given at construction: the total and paid-off counts and
 * the server time.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.instalment.RepaymentPlanRes;
import com.valnolor.creditloan.view.page.instalment.RepaymentPlanActivity;
import com.valnolor.creditloan.view.widget.CDialog;

public class RepaymentPlanAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private RepaymentPlanActivity activity;
	private RepaymentPlanRes.Data data;
	private long lastUpdateTime; // last update time.

	public RepaymentPlanAdapter(RepaymentPlanActivity activity, RepaymentPlanRes.Data data) {
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		this.data = data;
		this.lastUpdateTime = System.currentTimeMillis();
	}

	@Override
	public int getCount() {
		return data.items.size();
	}

	@Override
	public Object getItem(int position) {
		return data.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			// The row is inflated without a parent, so the layout root's own layout params are
			// ignored.
			view = inflater.inflate(R.layout.repayment_plan_item, null, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.perName);
			viewHolder.amount = (TextView) view.findViewById(R.id.amount);
			viewHolder.progress = (TextView) view.findViewById(R.id.repaymentProgress);
			viewHolder.time = (TextView) view.findViewById(R.id.repaymentTime);
			viewHolder.toRepayment = (TextView) view.findViewById(R.id.toRepayment);
			viewHolder.payLine = (ImageView) view.findViewById(R.id.payLine);
			viewHolder.repaymentLayout = (RelativeLayout) view.findViewById(R.id.toRepaymentR);
			viewHolder.progressState = (ImageView) view.findViewById(R.id.progressState);

			view.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.name.setText(this.data.items.get(position).organizeName + "-" + this.data.items.get(position).curriculaName);
		holder.amount.setText("  " + this.data.items.get(position).amount+"元");
		// Status is compared as a string. "0" marks a paid bill: success icon, filled progress
		// marker and the pay area hidden. A code other than 0, 1 or 2 changes none of these views,
		// so a reused row keeps what it last showed.
		if(data.items.get(position).status.equals("0")){
			Drawable statusIcon = view.getResources().getDrawable(R.mipmap.repayment_success);
			statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
			// The bounds must be set first, because setCompoundDrawables draws a drawable at the
			// bounds it already has.
			holder.amount.setCompoundDrawables(statusIcon, null, null, null);
			holder.progressState.setImageResource(R.mipmap.repayment_plan_state);
			holder.repaymentLayout.setVisibility(View.GONE);
		}else if( data.items.get(position).status.equals("1")){
			Drawable statusIcon = view.getResources().getDrawable(R.mipmap.repayment_overdue);
                    statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
                    holder.amount.setCompoundDrawables(statusIcon, null, null, null);
			holder.toRepayment.setEnabled(true);
			holder.toRepayment.setTextAppearance(view.getContext(), R.style.font_message_note);
			holder.toRepayment.setBackgroundResource(R.mipmap.to_repayment);
			holder.progressState.setImageResource(R.mipmap.repayment_plan_unstate);
			holder.repaymentLayout.setVisibility(View.VISIBLE);
		}else if( data.items.get(position).status.equals("2")){
			// For "2", an outstanding bill, both times are taken as milliseconds, and paying is
			// allowed only within three days of the due time: 3*24*60*60*1000 = 259,200,000. A due
			// time 2 days after serverTime gives 172,800,000, which is within the limit, so the
			// button is enabled. At 4 days the button is disabled and greyed. Past-due values give
			// negative differences and also pass.
			if (this.data.items.get(position).repaymentTimeUnit-this.data.serverTime <= 3 * 24 * 60 * 60 * 1000) {
				holder.toRepayment.setEnabled(true);
				holder.toRepayment.setTextAppearance(view.getContext(),R.style.font_message_note);
				holder.toRepayment.setBackgroundResource(R.mipmap.to_repayment);
			} else {
				holder.toRepayment.setEnabled(false);
				holder.toRepayment.setTextAppearance(view.getContext(),R.style.font_gray_9_12);
				holder.toRepayment.setBackgroundResource(R.mipmap.to_repayment_bg_e);
			}
			Drawable statusIcon = view.getResources().getDrawable(R.mipmap.repayment_outstand);
			statusIcon.setBounds(0, 0, statusIcon.getMinimumWidth(), statusIcon.getMinimumHeight());
			holder.amount.setCompoundDrawables(statusIcon, null, null, null);
			holder.progressState.setImageResource(R.mipmap.repayment_plan_unstate);
			holder.repaymentLayout.setVisibility(View.VISIBLE);
		}
		// The last row hides the connecting line below its marker.
		if(this.data.items.size()-1==position){
			holder.payLine.setVisibility(View.GONE);
		}else{
			holder.payLine.setVisibility(View.VISIBLE);
		}
		// Example: totalCount 12 and payOffCount 3 give "共12期,已还3期" on every row.
		holder.progress.setText("共" + this.data.totalCount + "期,已还" + this.data.payOffCount + "期");
		holder.time.setText(this.data.items.get(position).repaymentTime);
		// The position goes into the tag so the shared click code can read it back. A new listener
		// is set on each bind, replacing the one from the row's previous position.
		holder.toRepayment.setTag(position);
		holder.toRepayment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int index = Integer.parseInt(String.valueOf(v.getTag()));
				showPayConfirm(data, index);
			}
		});
		return view;
	}
	class ViewHolder {
		private TextView name;
		private TextView progress;
		private TextView amount;
		private TextView time;
		private ImageView payLine;
		private TextView toRepayment;
		private RelativeLayout repaymentLayout;
		private ImageView progressState;
	}

	/**
	 * Builds the confirm dialog for one bill. OK sends that bill's billId to activity.payBill, and
	 * Cancel runs no code here.
	 */
	private void showPayConfirm(final RepaymentPlanRes.Data data, final int position) {
		CDialog cDialog = new CDialog(activity.getBaseActivity());
		cDialog.setBtnOkTxt("确认");
		cDialog.setBtnCancelTxt("取消");
		if(data.items.get(position).status.equals("1")){
			// For an overdue bill, amount already includes the fine. The first line shows amount
			// minus overdueFine to two decimals: amount "105" and overdueFine "5" show 100.00, a
			// 5元 fine, and a total of 105元. Both strings must parse as numbers, or Double.valueOf
			// throws.
			cDialog.setTopMsg("本月应还分期金额：" + String.format("%.2f", Double.valueOf((data.items.get(position).amount)).doubleValue()-Double.valueOf(data.items.get(position).overdueFine))+"\n因逾期还款，需缴纳滞纳金：" + data.items.get(position).overdueFine + "元\n");
			cDialog.setMsg("总计：" + data.items.get(position).amount + "元");
		}else{
			cDialog.setTopMsg("本月应还分期金额：" + data.items.get(position).amount +"元\n");
			cDialog.setMsg("总计：" + data.items.get(position).amount + "元");
		}
		cDialog.setClickDialogListener(new CDialog.ClickDialog() {
			@Override
			public void OkClick() {
				activity.payBill(data.items.get(position).billId);
			}

			@Override
			public void CancelClick() {

			}
		});
		cDialog.show();
	}
}
