/*
 * Models a response whose body carries the member id directly as a string, with no nested data
 * object; errMsg returns body's message, or null when body is absent.
 */
package com.valnolor.creditloan.mode.login;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class GetMemberIdRes extends BaseMode {

    private static final long serialVersionUID = -2994626354296488669L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = -4402785471504715657L;

        public String memberId;
    }
}
