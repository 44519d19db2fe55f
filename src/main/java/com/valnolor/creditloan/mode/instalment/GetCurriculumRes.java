/*
 * Response model carrying a list of courses, each with an id and a name. getProductName reduces
 * the list to the names alone and keeps the list order, so an index into the names matches the
 * same index in items and leads back to curriculaId.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCurriculumRes extends BaseMode{

    private static final long serialVersionUID = -6346582300469361328L;
    public Body body;
    
    public static class Body extends BaseBody {
        private static final long serialVersionUID = 3251626441532854573L;
        public Data data;
    }
    
    public static class Data implements Serializable {
        private static final long serialVersionUID = 5071547629327711788L;
        public ArrayList<Course> items;
    }
    
    public static class Course implements Serializable {
        private static final long serialVersionUID = -3007414782355161271L;
        public String curriculaId;
        public String curriculaName;
    }
    
    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }
    
    /**
     * A null list yields an empty result, not null. A course with a null name adds a null entry,
     * so the result always has as many entries as items.
     */
    public static ArrayList<String> getProductName(ArrayList<Course> items) {
        final ArrayList<String> productNames = new ArrayList<String>();
        if (null != items) {
            for (int i = 0; i < items.size(); ++i) {
                productNames.add(items.get(i).curriculaName);
            }
        }
        return productNames;
    }
    
}
