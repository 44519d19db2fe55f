/*
 * Response model whose body data is a plain string rather than a nested object. errMsg() returns
 * null when no body is present; otherwise it returns the body's error message.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

/**
 * 获取token接口返回数据实体类
 *
 */
public class GetTokenRes extends BaseMode{

    private static final long serialVersionUID = -1785252370756860400L;
    public Body body;
    
    public static class Body extends BaseBody implements Serializable {
        private static final long serialVersionUID = -5435855230721830726L;
        public String data;
    }

    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }
    
}
