/*
 * Models a response whose body carries a list of bank entries, each with codes, display fields and
 * flags held as strings; errMsg reads the message out of body and yields null when body is absent.
 */
package com.valnolor.creditloan.mode.instalment.bankcard;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

public class BankSupportRes extends BaseMode {

    private static final long serialVersionUID = 1128340215992041592L;

    public Body body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }

    public static class Body extends BaseBody {

        private static final long serialVersionUID = -1478344215028854413L;

        /**
         * Stays null unless assigned, so check it before iterating.
         */
        public ArrayList<Data> data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = -8290903581166342632L;

        public String code;//bcs的名称
        public String name;//中文名
        /**
         * Held as text, so compare it with string values rather than numbers.
         */
        public String supportSign;//1:支持 0:不支持
        public String logoUrl;
        public String isSgs;
    }
}
