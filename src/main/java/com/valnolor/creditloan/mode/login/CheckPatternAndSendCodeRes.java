/*
 * Models a response whose body nests a data object declaring no fields, so only the inherited
 * message fields carry information; errMsg returns body's message, or null without a body.
 */
package com.valnolor.creditloan.mode.login;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class CheckPatternAndSendCodeRes extends BaseMode {

    private static final long serialVersionUID = -8723640044832850069L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = -3703225488980583902L;

        public Data data;
    }

    public class Data implements Serializable {

        private static final long serialVersionUID = 436800330260068525L;
    }
}
