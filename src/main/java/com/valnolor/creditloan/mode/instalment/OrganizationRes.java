/*
 * Response model listing organisations by id and name. getOrganizationName reduces the list to
 * names in the same order, so the index of a chosen name locates its organizeId in items.
 */
package com.valnolor.creditloan.mode.instalment;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationRes extends BaseMode{

    private static final long serialVersionUID = 4187029952490513698L;
    public Body body;
    
    public static class Body extends BaseBody {
        private static final long serialVersionUID = 6625645205163712262L;
        public Data data;
    }
    
    public static class Data implements Serializable {
        private static final long serialVersionUID = 7774381848077331922L;
        public ArrayList<Organization> items;
    }
    
    public static class Organization implements Serializable {
        private static final long serialVersionUID = -6048177976231118180L;
        public String organizeId;
        public String organizeName;
    }

    @Override
    public String errMsg() {
        return null == body ? null : body.errMsg;
    }
    
    /**
     * A null input gives an empty list, never null. Each organisation adds exactly one entry, null
     * names included, so both lists have the same size.
     */
    public static ArrayList<String> getOrganizationName(ArrayList<Organization> items) {
        final ArrayList<String> organizationNames = new ArrayList<String>();
        if (null != items) {
            for (int i = 0; i < items.size(); ++i) {
                organizationNames.add(items.get(i).organizeName);
            }
        }
        return organizationNames;
    }
    
}
