/*
 * Lists the server endpoints the app calls, pairing each with an operation-type string and a
 * request path. Callers read both through the getters. Enum constants are single shared instances,
 * so the setters change the value for every later user in the process, not just for one request.
 * Most paths start with /api, a few carry a fixed query string, and the last one uses a different
 * prefix and suffix.
 */
package com.valnolor.http;

public enum RequestInfo {
    GET_ORGANIZATION("getOrganization", "/api/ex/basedata/getOrganization"),
    GET_DUE_TIME("getDueTime", "/api/ex/basedata/getDueTime"),
    CHECK_USER_INFO("checkUserInfo", "/api/credit/fd/checkUserInfo"),
    APPLY("apply", "/api/credit/fd/apply"),
    BANK_SUPPORT("bankSupport", "/api/bank/support"),
    BIND_CARD("bindCard", "/api/bankcard/bind"),
    GETSALT("getSalt", "/api/ex/encrypt/salt"),
    LOGIN("login", "/api/ex/member/login"),
    LOGOUT("logout", "/api/member/logout"),
    GETMEMBERID("getMemberId", "/api/member/my/getMemberId"),
    PATTERNCODE_AND_SENDCODE("sendCode", "/api/ex/sms/send"),
    REGISTER("register", "/api/ex/member/register"),
    CHECK_SMS_CODE("checkSmsCode", "/api/ex/member/person/password/find"),
    FIND_PWD("findPwd", "/api/ex/member/password/new"),
    EXIST("exist", "/api/ex/member/name/exist"),
    BIND_ADVANCE("bindAdvance", "/api/bankcard/bindAdvance"),
    VERIFY_LOGIN_NAME("verifyLoginName", "/api/member/resetLoginName/verifyLoginName"),
    DO_RESET("doReset", "/api/member/resetLoginName/doReset"),
    WITH_HODING_AUTH("withHodingAuth", "/api/member/my/withHodingAuthBank"),
    MY_INSRALMENT("getApplyList", "/api/credit/fd/getApplyList"),
    INSTALMENT_DETAIL("getLoanDetail", "/api/credit/fd/getLoanDetail"),
    TRIAL("trial", "/api/loan/trial"),
    REPAYMENT_PLAN("repaymentPlan", "/api/credit/fd/repaymentPlan"),
    /**
     * The operation type here is resetBill while the path ends in prepayment. Constant names,
     * types and paths are not kept in step, so look entries up by constant.
     */
    PREPAYMENT("resetBill", "/api/loan/prepayment"),
    QUERYUSERINFO("queryUserInfo", "/api/credit/fd/queryUserInfo"),
    SAVEUSERINFO("saveUserInfo", "/api/credit/fd/saveUserInfo"),

    UPLOADICIMG("uploadICImg", "/api/credit/fd/uploadICImg"),
    SUBMITINMURL("submitImgUrl", "/api/credit/fd/submitImgUrl"),
    /**
     * These three entries share one operation type and base path and differ only by the imgType
     * query value. So the constant, not the operation type, tells them apart.
     */
    DOWNLOADIDIMG_POSITIVE("/api/credit/fd/downloadICImg", "/api/credit/fd/downloadICImg?imgType=1"),
    DOWNLOADIDIMG_OPPOSITE("/api/credit/fd/downloadICImg", "/api/credit/fd/downloadICImg?imgType=2"),
    DOWNLOADIDIMG_BUSINESS("/api/credit/fd/downloadICImg", "/api/credit/fd/downloadICImg?imgType=3"),
    QUERY_MESSAGE("queryMessage", "/api/message/my/query"),

    AREA_LIST("areaList", "/api/ex/areaList"),
    TAG_READ("tagRead", "/api/message/my/tagRead"),
    TAG_READ_ALL("tagReadAll", "/api/message/my/tagReadAll"),

    RESET_LOGIN_PWD("resetLoginPwd", "/api/member/my/resetLoginPwd"),

    RESET_PAY_PWD("resetPayPwd", "/api/member/pay/updatePsw"),

    RESET_SMS("resetSms", "/api/bankcard/bind/resendSms"),

    HEAD_IMG("headImg", "/api/member/my/headImg"),

    GET_CURRICULUM("getCurriculum", "/api/ex/basedata/getCurriculum"),

    UPLOAD_MEMBER_IMG("uploadMemberImg", "/api/member/uploadMemberImg"),
    /**
     * The fixed fileName query is stored inside the url itself, as with the imgType entries above.
     * Any further parameters must follow it rather than start a new query.
     */
    DOWNLOAD_MEMBER_IMG("downloadMemberImg","/api/member/downloadMemberImg?fileName=hytx"),

    IS_PWD_SET("isPwdSet", "/api/member/pay/isPwdSet"),

    TO_PAY("toPay", "/api/loan/my/repayment4Front"),


    GET_TOKEN("getToken", "/api/token"),

    PAY_RESULT("getPayResult", "/api/trade/my/detail"),

    SHAREMATERIAL("shareMaterialList", "/api/member/shareMaterialList"),

    GET_QRCODE_CONTENT("getQRCodeContent", "/api/member/getQcCodeContent"),

    APP_VERSION_CHECK("appVersionCheck", "/api/ex/site/appVersionCheck"),

    SAVE_PUSH_MSG_TOKEN("savePushMsgToken", "/api/message/my/savePushMsgToken"),

    /**
     * Unlike the other entries, this path has no /api prefix and ends in .m. The semicolon closes
     * the constant list.
     */
    SAVING_POT_PROFIT_30_DAY("savingpotProfitList", "/savingpot/savingpotProfitList.m");


    /**
     * 操作类型
     */
    private String operationType;
    /**
     * url
     */
    private String url;

    /**
     * The url is assigned through setUrl, so the same setter that callers can use later also sets
     * the initial value.
     */
    RequestInfo(String type, String url) {
        this.operationType = type;
        this.setUrl(url);
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
