/*
 * Data of one push message, with its amount in a nested class. Both classes are Serializable, so a
 * whole instance, amount included, can be serialized.
 */
package com.valnolor.push;

import java.io.Serializable;

public class PushModel implements Serializable{
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 129325356395150095L;
    public String text;
    public String messageType;
    public long date;
    public String agreementId;
    public Amount amount;
    public String cent;
    public String title;
    public long lastRepaymentTime;



    public static class Amount implements Serializable{
        private static final long serialVersionUID = -1353192986211799342L;
        public String  amount;
        public String  currency;
        public String  cent;
        public String  centFactor;

    }
}
