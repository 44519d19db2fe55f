/*
 * Models a response whose body carries an integer flag; errMsg returns body's message or null.
 */
package com.valnolor.creditloan.mode.password;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

public class IsPwdSetRes extends BaseMode {

    private static final long serialVersionUID = -3432895763351481683L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody {

        private static final long serialVersionUID = -2088694541834549881L;

        /**
         * A primitive int, so it is never null and reads 0 if no value was assigned.
         */
        public int data; // 1代表不是初始密码
    }
}
