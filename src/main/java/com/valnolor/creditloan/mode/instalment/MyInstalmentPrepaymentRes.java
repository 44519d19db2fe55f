/*
 * Response model for a prepayment request, returning form content and a trade number in the same
 * shape as ToPayRes's data. Data is an inner class, so creating it needs an enclosing
 * MyInstalmentPrepaymentRes.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class MyInstalmentPrepaymentRes extends BaseMode{

    private static final long serialVersionUID = 2277488842336865882L;
    public Body body;
    
    public static class Body extends BaseBody implements Serializable{
        private static final long serialVersionUID = -5161512855096689700L;
        public Data data;
    }
    
    public class Data implements Serializable {

        private static final long serialVersionUID = -1968004880516389676L;
        public String formContent;
        public String tradeNo;
    }

    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }
}
