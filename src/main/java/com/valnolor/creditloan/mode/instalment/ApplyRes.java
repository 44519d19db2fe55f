/*
 * Response model for an apply call: the head comes from BaseMode, and the body holds errMsg and
 * data with the amount, apply time, due time and repayment amount, all kept as strings.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class ApplyRes extends BaseMode{
    
    private static final long serialVersionUID = 6142340178699040832L;
    public Body body;
    
    public static class Body extends BaseBody {
        private static final long serialVersionUID = 4791633569962673005L;
        public Data data;
    }
    
    public static class Data implements Serializable {
        private static final long serialVersionUID = 7012985735100807597L;
        public String amount;
        public String applyTime;
        public String dueTime;
        public String repaymentAmount;
    }

    /**
     * Returns null when no body was received; otherwise it returns the body's error message, which
     * may itself be null.
     */
    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }
    
}
