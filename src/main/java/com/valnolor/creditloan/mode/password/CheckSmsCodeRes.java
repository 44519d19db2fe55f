/*
 * Models a response whose body nests an empty data object, leaving the inherited BaseBody fields
 * as its only content; errMsg hands back body's message, or null when no body was set.
 */
package com.valnolor.creditloan.mode.password;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class CheckSmsCodeRes extends BaseMode {

    private static final long serialVersionUID = 7942676104268183744L;
    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = -8764523586464158937L;

        public Data data;
    }

    public class Data implements Serializable {

        private static final long serialVersionUID = -2028878401325167927L;
    }
}
