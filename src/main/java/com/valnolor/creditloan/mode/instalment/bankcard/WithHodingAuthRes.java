/*
 * Models a response whose body holds a single string result besides the inherited message fields;
 * errMsg passes body's message through, or null when body is null.
 */
package com.valnolor.creditloan.mode.instalment.bankcard;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

public class WithHodingAuthRes extends BaseMode {

    private static final long serialVersionUID = -4434042005321903721L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody {

        private static final long serialVersionUID = -4897980940954794376L;

        public String data;
    }
}
