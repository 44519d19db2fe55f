/*
 * Models a response whose body adds no fields to BaseBody, so only the inherited fields carry
 * content; errMsg returns body's message, or null when body is absent.
 */
package com.valnolor.creditloan.mode.perfectInfo;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class SaveUserInfoRes extends BaseMode {

    private static final long serialVersionUID = 1485530769156109552L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = -3226264637777220382L;
    }
}
