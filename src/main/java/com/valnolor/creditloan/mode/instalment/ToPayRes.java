/*
 * Response model for starting a payment, giving form content and a trade number. Unlike the
 * prepayment model, its Data is a static nested class, so it can be created without an enclosing
 * ToPayRes. errMsg() returns null when the body is absent.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class ToPayRes extends BaseMode{

    private static final long serialVersionUID = -1704043156623511427L;
    public Body body;
    
    public static class Body extends BaseBody {
        private static final long serialVersionUID = -7327862528359108643L;
        public Data data;
    }
    
    public static class Data implements Serializable {
        private static final long serialVersionUID = -3229843206033683330L;
        public String formContent;
        public String tradeNo;
    }

    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }
    
}
