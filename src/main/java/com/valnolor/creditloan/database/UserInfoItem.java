/*
 * Serializable record for one user, keyed by login name, with a member id, a status and a
 * gesturePwd value that are assigned afterwards through setters. Only loginName is set at
 * construction, so the other three fields stay null until they are assigned. Both gesturePwd() and
 * getGesturePwd() read the same field.
 */
package com.valnolor.creditloan.database;

import java.io.Serializable;

public class UserInfoItem implements Serializable{
    
    /**
     * This is fixed, so instances serialized earlier can still be deserialized as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -2386608605439419699L;
    private String loginName;
    private String memberId;
    private String status;
    private String gesturePwd;

    public UserInfoItem(final String loginName){
        this.loginName = loginName;
    }
    
    public String loginName(){
        return loginName;
    }
    
    public String gesturePwd(){
        return gesturePwd;
    }
    
    public void setLoginName(final String loginName){
        this.loginName = loginName;
    }
    
    public void setMemberId(final String memberId){
        this.memberId = memberId;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public void setGesturePwd(String gesturePwd) {
        this.gesturePwd = gesturePwd;
    }
    
    public String getGesturePwd() {
        return gesturePwd;
    }
    
    public String getMemberId() {
        return memberId;
    }
    
    public String getStatus() {
        return status;
    }
    
    
}
