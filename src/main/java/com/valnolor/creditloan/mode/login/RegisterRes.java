/*
 * Models a registration response whose body nests a data object with no fields, so callers get
 * only the inherited message fields; errMsg returns body's message, or null if body is absent.
 */
package com.valnolor.creditloan.mode.login;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class RegisterRes extends BaseMode {

    private static final long serialVersionUID = 692730412064441077L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = 7408886020627227021L;

        public Data data;
    }

    public class Data implements Serializable {

        /**
         * 注册成功返回值
         */
        private static final long serialVersionUID = 7628190398590313452L;

    }
}
