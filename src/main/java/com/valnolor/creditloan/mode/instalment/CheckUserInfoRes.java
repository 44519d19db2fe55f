/*
 * Response model reporting which account checks a user has completed, plus the bound bank card.
 * errMsg() reads the body's message and returns null when the body is absent.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class CheckUserInfoRes extends BaseMode{

    private static final long serialVersionUID = -9072469081918549892L;
    public Body body;
    
    public static class Body extends BaseBody {
        private static final long serialVersionUID = 8169013223778255037L;
        public Data data;
    }
    
    public static class Data implements Serializable {
        private static final long serialVersionUID = -2468513310110605136L;
        /**
         * These flags are ints, not booleans, so callers compare their values. Their Java default
         * is 0, which is what a newly constructed Data holds before any value is set.
         */
        public int isVerify;
        public int isBindCard;
        public int isSetPayPwd;
        public int isUploadPhoto;
        public int isWithHodingAuth;
        /**已绑定银行卡信息*/
        public CardInfo cardInfo;
    }
    
    public static class CardInfo implements Serializable {
        private static final long serialVersionUID = -6601520687738804690L;
        /**银行名称*/
        public String bankName;
        /**银行卡尾号*/
        public String lastCardNo;
    }

    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }
    
}
