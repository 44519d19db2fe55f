/*
 * Response model for a trial calculation of what remains to be paid: totals, interest, principal,
 * penalties, and overdue and repayment counts. All of these are strings and no arithmetic is done
 * here, so callers must parse them. Data is an inner class and needs an enclosing
 * MyInstalmentTrialRes.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class MyInstalmentTrialRes extends BaseMode{

    private static final long serialVersionUID = 7805844312403384796L;
    public Body body;
    
    public static class Body extends BaseBody implements Serializable{
        private static final long serialVersionUID = 1531055933323204570L;
        public Data data;
    }
    
    public class Data implements Serializable{

        private static final long serialVersionUID = -8994856635149544873L;
        /**总待还金额***/
        public String totalAmount;
        /**总试算利息金额***/
        public String interestAmount;
        /**已逾期期数***/
        public String overdueCount;
        /**还款期数***/
        public String repaymentCount;
        /**逾期罚息***/
        public String overdueFineAmount;
        /**罚息***/
        public String penaltyAmount;
        /**本金***/
        public String principleAmount;
        /**优惠利息总额***/
        public String benefitInterestAmount;
    }

    /**
     * Yields null when the body is missing; otherwise it yields the body's error message.
     */
    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }

}
