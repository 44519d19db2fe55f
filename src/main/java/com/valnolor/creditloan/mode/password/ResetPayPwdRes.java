/*
 * Models a response whose body carries a single string result next to the inherited BaseBody
 * fields; errMsg returns body's message, or null when body is null.
 */
package com.valnolor.creditloan.mode.password;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class ResetPayPwdRes extends BaseMode {

    private static final long serialVersionUID = 9033466206670147686L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = 1628173415560379343L;

        public String data;
    }
}
