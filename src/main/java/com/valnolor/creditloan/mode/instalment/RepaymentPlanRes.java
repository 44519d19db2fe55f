/*
 * Response model for a repayment schedule: summary counts and the server time, plus one item per
 * bill with its amount, fine and due time. Data and RepaymentPlanItems are inner classes, so
 * instances require an enclosing RepaymentPlanRes.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

public class RepaymentPlanRes extends BaseMode{

    private static final long serialVersionUID = -2129937779936662903L;
    public Body body;
    
    public static class Body extends BaseBody implements Serializable{
        private static final long serialVersionUID = 9087429445745771033L;
        public Data data;
    }
    
    public class Data implements Serializable{

        private static final long serialVersionUID = -1200561230341153239L;
        
        public String perName;
        //已逾期期数 
        public String overdueCount;
        public String payOffCount;
        //总期数
        public String totalCount;
        //当前服务器时间
        public long serverTime;
        
        public ArrayList<RepaymentPlanItems> items;
        
    }
    
    public class RepaymentPlanItems implements Serializable{
        
        private static final long serialVersionUID = -1986995836656750566L;
        public String billId;
        public String curriculaName;
        public String organizeName;
        public String amount;
        //逾期罚金  
        public String overdueFine;
        public String repaymentTime;
        /**
         * Unlike repaymentTime, this is a long, so it can be compared or subtracted without
         * parsing text. It is 0 until it is set.
         */
        public long repaymentTimeUnit;
        public String status;
    }

    /**
     * Returns null when no body was received; otherwise it returns the body's error message.
     */
    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }
}
