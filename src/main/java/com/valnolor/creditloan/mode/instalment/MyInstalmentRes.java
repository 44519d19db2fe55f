/*
 * Response model for a paged list of instalment records: data holds a paginator with the current
 * and last page, plus the items, while getStatus collapses a raw status string into three groups.
 * Data, Paginator and MyInstalmentDetail are inner classes, so creating any of them needs an
 * enclosing MyInstalmentRes instance.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

public class MyInstalmentRes extends BaseMode{

    private static final long serialVersionUID = 2889174059637513932L;
    public Body body;

    public static class Body extends BaseBody implements Serializable{
        private static final long serialVersionUID = 4659023651133685782L;
        public Data data;
    }

    public class Data implements Serializable {
        private static final long serialVersionUID = 3672035032609579070L;
        public Paginator paginator;
        public ArrayList<MyInstalmentDetail> items;
    }

    public class Paginator implements Serializable{
        private static final long serialVersionUID = 3883119107876193121L;
        public int page;
        public int lastPage;
    }
    
    public class MyInstalmentDetail implements Serializable{
        private static final long serialVersionUID = 3628192967282828977L;
        public String organizeName;
        public String applyId;
        public String status;
        public String curriculaName;
        public String applyTime;
        //预计到期时间 
        public String dueTime;
        public String amount;
        //周期
        public String durationType;
        public String agreementId;
    }

    /**
     * Returns 0 for "fundout_fail", "waiting_fundout", "fundout_success" and "waiting_confirm", 2
     * only for "audit_fail", and 1 for anything else, including null or unknown strings. For
     * example, "waiting_fundout" gives 0, "audit_fail" gives 2 and "pending" gives 1.
     */
    public static int getStatus(String status) {
        return "fundout_fail".equals(status) || "waiting_fundout".equals(status)
                || "fundout_success".equals(status) || "waiting_confirm".equals(status) ? 0
                : "audit_fail".equals(status) ? 2 : 1;
    }

    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }
}
