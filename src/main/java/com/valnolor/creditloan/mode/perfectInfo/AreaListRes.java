/*
 * Models a response whose body lists area items, each able to hold its own sub-areas; errMsg
 * returns body's message or null.
 */
package com.valnolor.creditloan.mode.perfectInfo;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaListRes extends BaseMode {

    private static final long serialVersionUID = 3209648069270720744L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = -1655525331547335924L;

        public ArrayList<AreaItem> data;

    }

    public class AreaItem implements Serializable {

        private static final long serialVersionUID = -4833777473055790458L;

        public String districtName;//区域名称
        public String districtLevel;//区域级别
        /**
         * Same type as the enclosing item, so the areas form a tree; a leaf has this null or
         * empty, so recursion must check both.
         */
        public ArrayList<AreaItem> subAreas;
    }
}
