/*
 * Models the response to a salt request: the body nests a data object holding a salt together with
 * its id, and errMsg exposes body's message, or null when there is no body.
 */
package com.valnolor.creditloan.mode.login;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class GetSalt extends BaseMode {

    private static final long serialVersionUID = 7519461228775502695L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = 7673275819818872513L;

        /**
         * Null until assigned, so check it before reading salt or saltId.
         */
        public GetSaltData data;
    }

    public class GetSaltData implements Serializable {

        /**
         * 获取盐值返回实体
         */
        private static final long serialVersionUID = 8856311994399900037L;

        public String saltId; // 登录或者设置密码时返回的盐值id
        public String salt; // 密码混淆所需的盐值

    }
}
