/*
 * Shows a list of string options with a cancel button and reports the chosen row's id, or the
 * cancel, to a SelectListen callback. setData turns the strings into SelectData rows, attaches a
 * new SelectListAdapter and sizes the list's height. The item click handler then looks up the id
 * in the same list that setData stored. The listener is optional, and clicks are dropped while it
 * is null.
 */
package com.valnolor.creditloan.view.widget.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.App;
import com.valnolor.creditloan.view.widget.comm.BaseRelativeLayoutView;

import java.util.ArrayList;

public class SelectListView extends BaseRelativeLayoutView{
    private ListView listView;
    private SelectListAdapter adapter;
    private SelectListen listen;
    private ArrayList<SelectData> selectDatas;
    public interface SelectListen{
        void selected(int id);
        void cancel();
    }


    public SelectListView(Context context) {
        super(context);
        init();
    }

    public SelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    /**
     * Runs after the base constructor and looks up listView, selectedViewL and cancelBtn, so the
     * layout from getLayoutId must contain those ids.
     */
    private void init(){
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listen != null){
                    // The position indexes selectDatas directly. setData builds rows with
                    // makeData, which adds no leading row, so the reported id equals the position.
                    listen.selected(selectDatas.get(position).id);
                }
            }
        });
        // Swallows clicks so they do not reach the layer underneath
        findViewById(R.id.selectedViewL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listen != null){
                    listen.cancel();
                }
            }
        });
    }

    public void setData(ArrayList<String> datas,int index){
        // Each call replaces the rows and the adapter. index marks the preselected row, and -1
        // marks none.
        selectDatas = SelectData.makeData(datas,index);
        adapter = new SelectListAdapter(getContext(),selectDatas);
        listView.setAdapter(adapter);

        // Each row is given 40dp and the list is capped at 200dp, which is five rows. So 3 items
        // give 120dp, while 5 or 12 items both give 200dp and the extra rows scroll.
        int h = selectDatas.size()>=5?App.getInstance().dpToPx(200.0F):App.getInstance().dpToPx(40*selectDatas.size());
        ViewGroup.LayoutParams p = listView.getLayoutParams();
        p.height = h;
        listView.setLayoutParams(p);
    }


    public void setListen(SelectListen listen) {
        this.listen = listen;
    }

    @Override
    public int getLayoutId() {
        return R.layout.selecte_list_view;
    }
}
