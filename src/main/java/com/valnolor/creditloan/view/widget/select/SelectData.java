/*
 * Builds rows for the selection widget from plain strings. Each row keeps its label, its position
 * as its id, and whether it is the preselected row. One builder also adds a fixed leading row with
 * id -1, which the adapter draws without a selection flag.
 */
package com.valnolor.creditloan.view.widget.select;

import java.util.ArrayList;

public class SelectData {
    public String name;
    public boolean selected;
    public int id;

    /**
     * An index outside 0..size-1, such as -1, leaves every row unselected.
     */
    public static ArrayList<SelectData> makeData (ArrayList<String> datas,int selectIndex){
        ArrayList<SelectData> selectDatas = new ArrayList<>();
        for (int i=0;i<datas.size();i++){
            SelectData d = new SelectData();
            d.name = datas.get(i);
            d.selected = i == selectIndex;
            d.id = i;
            selectDatas.add(d);
        }
        return selectDatas;
    }

    public static ArrayList<SelectData> makeDataWithCacel (ArrayList<String> datas,int selectIndex){
        ArrayList<SelectData> selectDatas = new ArrayList<>();

        // The leading row gets id -1 so it can't clash with the 0-based ids below. For data [a,b]
        // the ids are -1, 0, 1, so each list position is one more than its id.
        SelectData d = new SelectData();
        d.name = "取消";
        d.id = -1;
        selectDatas.add(d);


        for (int i=0;i<datas.size();i++){
            d = new SelectData();
            d.name = datas.get(i);
            d.selected = i == selectIndex;
            d.id = i;
            selectDatas.add(d);
        }
        return selectDatas;
    }
}
