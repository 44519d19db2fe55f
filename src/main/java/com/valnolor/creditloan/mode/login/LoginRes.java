/*
 * Models a login response whose body nests a data object with the mobile number and two status
 * flags, all held as strings; errMsg returns body's message, or null when body is null.
 */
package com.valnolor.creditloan.mode.login;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class LoginRes extends BaseMode {

    private static final long serialVersionUID = -4258896856375084789L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = -382645098286629127L;

        public Data data;
    }

    public class Data implements Serializable {

        /**
         * 登录成功返回值
         */
        private static final long serialVersionUID = -3386596980693195695L;

        public String mobile; // 手机号
        /**
         * Held as the text "0" or "1", so compare with string equality rather than as a number.
         */
        public String bindPhone; // 0代表未绑定，1代表绑定
        public String upgradeMember; // 是否从旧版本升级的用户
    }

}
