/*
 * Models a picture-upload response whose body nests a data object carrying only an image-type
 * string; errMsg returns body's message, or null when body is null.
 */
package com.valnolor.creditloan.mode.perfectInfo;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class PerfectInfoUploadPicRes extends BaseMode {

    private static final long serialVersionUID = -5394902597845855436L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = 130306028551537033L;

        /**
         * Null unless assigned, so check it before reading imgType.
         */
        public Data data;
    }

    public class Data implements Serializable {

        private static final long serialVersionUID = 531794988932621702L;

        public String imgType; // 图片类型分类
    }
}
