/*
 * Response model for a payment result query, with a status, a finish time and a result message
 * kept as raw strings, and no mapping done here. errMsg() returns null when the body is absent;
 * otherwise it returns the body's error message.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class PayResultRes extends BaseMode{

    private static final long serialVersionUID = -4743845325698303032L;
    public Body body;
    
    public static class Body extends BaseBody {
        private static final long serialVersionUID = 325649750215042297L;
        public Data data;
    }
    
    public static class Data implements Serializable {
        private static final long serialVersionUID = 5475415940009065875L;
        /**交易状态*/
        public String status;
        /**交易完成时间*/
        public String tradeFinishTime;
        /**支付结果描述*/
        public String resultMessage;
    }

    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }
    
}
