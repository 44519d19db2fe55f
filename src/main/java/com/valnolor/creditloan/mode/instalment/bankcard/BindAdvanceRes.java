/*
 * Models a response whose body holds one data object carrying a card id; errMsg returns body's
 * message, or null when body is null.
 */
package com.valnolor.creditloan.mode.instalment.bankcard;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class BindAdvanceRes extends BaseMode {

    private static final long serialVersionUID = 6157724427011347612L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody {

        private static final long serialVersionUID = 1535452299257472557L;

        /**
         * Null unless assigned, so check both body and data before reading cardId.
         */
        public Data data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 7759921791328371556L;

        public String cardId;//银行卡id
    }
}
