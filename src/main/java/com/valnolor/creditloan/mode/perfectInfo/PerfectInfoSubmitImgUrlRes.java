/*
 * Models a response whose body nests a data object declaring no fields, so only BaseBody's
 * inherited fields carry content; errMsg returns body's message, or null when body has not been
 * set.
 */
package com.valnolor.creditloan.mode.perfectInfo;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class PerfectInfoSubmitImgUrlRes extends BaseMode {

    private static final long serialVersionUID = 3746598244330139183L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = 2493611137934363216L;

        public Data data;
    }

    public class Data implements Serializable {

        private static final long serialVersionUID = 1368051978947161425L;
    }
}
