/*
 * Models a response whose body nests a data object with no fields, so any outcome is conveyed only
 * by the fields BaseBody supplies; errMsg returns body's message, or null if body is absent.
 */
package com.valnolor.creditloan.mode.password;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class ResetLoginPwdRes extends BaseMode {

    private static final long serialVersionUID = -7348199240360030341L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = -4501577900770371298L;

        public Data data;
    }

    public class Data implements Serializable {

        private static final long serialVersionUID = 3550829092787593652L;
    }
}
