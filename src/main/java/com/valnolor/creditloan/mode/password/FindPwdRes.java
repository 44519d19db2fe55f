/*
 * Has the same shape as the other empty-payload responses: body nests a data object with no
 * fields, and errMsg returns body's message, or null when body is missing.
 */
package com.valnolor.creditloan.mode.password;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class FindPwdRes extends BaseMode {

    private static final long serialVersionUID = -6899008225189585207L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = 7648744615903691693L;

        public Data data;
    }

    public class Data implements Serializable {

        private static final long serialVersionUID = 7002519714213593004L;
    }
}
