/*
 * Binds selection rows to the select_list_item layout, showing each row's label and a flag icon
 * that reflects its selected state. initView stores the child views in a Holder on the row view's
 * tag, and showView reads that tag back. So showView needs a view that has already gone through
 * initView, or the cast finds no Holder.
 */
package com.valnolor.creditloan.view.widget.select;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.creditloan.R;

import java.util.ArrayList;

import unnamed.BaseListAdapter;

public class SelectListAdapter extends BaseListAdapter<SelectData> {
    public SelectListAdapter(Context context, ArrayList<SelectData> list) {
        super(context, list);
    }

    @Override
    public int layoutId() {
        return R.layout.select_list_item;
    }

    @Override
    public void initView(View v) {
        Holder h = new Holder();
        h.name = (TextView) v.findViewById(R.id.name);
        h.selectFlag = (ImageView) v.findViewById(R.id.selectFlag);
        v.setTag(h);
    }

    @Override
    public void showView(int i, View v) {
        Holder h = (Holder) v.getTag();
        h.name.setText(data.get(i).name);

        // Rows with id -1 come from the leading entry built by makeDataWithCacel, so they show no
        // flag.
        if (data.get(i).id == -1){
            h.selectFlag.setVisibility(View.GONE);
        }else {
            h.selectFlag.setVisibility(View.VISIBLE);
        }

        // The image is set even when the flag is hidden, so the icon always matches the row's
        // selected field.
        if (data.get(i).selected){
            h.selectFlag.setImageResource(R.mipmap.selecte_s);
        }else{
            h.selectFlag.setImageResource(R.mipmap.selecte_n);
        }
    }

    public class Holder {
        public TextView name;
        public ImageView selectFlag;
    }
}
