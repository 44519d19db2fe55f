/*
 * Response model listing amount ranges, each with the due-time options allowed for it. getStrategy
 * picks the range that covers a given amount, and its result feeds getDueTime, which turns that
 * range's month counts into display labels.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

public class DueTimeRes extends BaseMode{

    private static final long serialVersionUID = 863968236446235759L;
    public Body body;
    
    public static class Body extends BaseBody {
        private static final long serialVersionUID = -7189674619659879926L;
        public Data data;
    }
    
    public static class Data implements Serializable {
        private static final long serialVersionUID = -4327683127529782363L;
        public ArrayList<Strategy> items;
    }
    
    public static class Strategy implements Serializable {
        private static final long serialVersionUID = -2785048471084017999L;
        public double startAmount;
        public double endAmount;
        public int[] dueTimes;
    }

    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }
    
    /**
     * Builds one label per entry by appending "个月" to the number; for example, dueTimes {3, 6}
     * gives ["3个月", "6个月"]. strategy and its dueTimes must be non-null.
     */
    public static ArrayList<String> getDueTime(final Strategy strategy) {
        final ArrayList<String> values = new ArrayList<String>();
        for(int j = 0; j < strategy.dueTimes.length; ++j) {
            values.add("" + strategy.dueTimes[j] + "个月");
        }
        return values;
    }
    
    /**
     * Scans in order and returns the first item whose inclusive range holds amount; for example,
     * 1000 matches a range of 1000 to 5000. Overlapping ranges resolve to the earlier item, and no
     * match gives null. items must be non-null.
     */
    public static Strategy getStrategy(ArrayList<Strategy> items, double amount) {
        Strategy strategy = null;
        for(int i = 0; i < items.size(); ++i) {
            if(amount >= items.get(i).startAmount && amount <= items.get(i).endAmount) {
                strategy = items.get(i);
                break;
            }
        }
        return strategy;
    }
    
}
