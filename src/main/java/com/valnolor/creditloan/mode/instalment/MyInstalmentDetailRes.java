/*
 * Response model for one instalment record: applicant, course and organisation names, amounts,
 * period counts, contract fields and prepayment fields, all held as strings. Body is a static
 * nested class but Data is an inner class, so a Data instance can only be created with an
 * enclosing MyInstalmentDetailRes.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class MyInstalmentDetailRes extends BaseMode{

    private static final long serialVersionUID = -1503070243265258338L;
    public Body body;
    
    public static class Body extends BaseBody implements Serializable{
        private static final long serialVersionUID = 7106470485935702901L;
        public Data data;
    }
    
    public class Data implements Serializable{

        private static final long serialVersionUID = 6085096010149903553L;
        public String curriculaName;
        public String organizeName;
        public String applyTime;
        public String applyId;
        //预计到期时间
        public String dueTime;
        public String amount;
        public String repaymentAmount;
        public String status;
        //分期月数
        public String durationType;
        //机构分期月数
        public String orgDurationType;
        public String verifyCode;
        public String agreementId;
        public String loanContract;
        //总期数
        public String totalCount;
        //提前还款状态
        public String prepaymentFlag;
        //提前还款按钮标签
        public String prepaymentTag;
        public String payOffCount;
        //逾期期数
        public String overdueCount;
        //用户姓名
        public String perName;
    }

    /**
     * Returns null when no body arrived; otherwise it passes through the body's error message
     * unchanged.
     */
    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }
}
