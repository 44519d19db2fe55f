/*
 * Models a response whose body carries one string result next to the message fields inherited from
 * BaseBody; errMsg returns null when body is missing.
 */
package com.valnolor.creditloan.mode.instalment.bankcard;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

public class BindRes extends BaseMode {

    private static final long serialVersionUID = -5702743549007879556L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody {

        private static final long serialVersionUID = -7380883926180508121L;

        public String data;
    }
}
