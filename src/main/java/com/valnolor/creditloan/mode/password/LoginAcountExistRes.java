/*
 * Models a response whose body carries a one-letter string result.
 */
package com.valnolor.creditloan.mode.password;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class LoginAcountExistRes extends BaseMode {

    private static final long serialVersionUID = 5457683957814793267L;

    public Body body;

    @Override
    public String errMsg() {
        // Always returns null, even when body holds a message, so callers must read body.errMsg
        // themselves.
        return null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = -7009992883201263034L;

        public String data; // T代表存在，F代表不存在
    }
}
