/*
 * Models a response whose body nests a data object with the user's residence, employer, school
 * location, emergency contact and identity fields, all held as strings. Residence and company
 * addresses are split into province, city, area and detail fields, and the school location into
 * the first three only.
 */
package com.valnolor.creditloan.mode.perfectInfo;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class QueryUserInfoRes extends BaseMode {

    private static final long serialVersionUID = 6723512868726706599L;

    public Body body;

    @Override
    public String errMsg() {
        // Always returns null and ignores body, so an error message sent in the body is only
        // reachable as body.errMsg.
        return null;
    }

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = -2014277065169103392L;

        public Data data;
    }

    public class Data implements Serializable {

        private static final long serialVersionUID = -3353353834636953664L;

        public String residentProvince;// 居住地-省
        public String residentCity;// 居住地-市
        public String residentArea;// 居住地-区
        public String residentDetail;// 居住地详细地址
        public String company;// 单位名称
        /**
         * A string like every other field here, so it needs parsing before any arithmetic.
         */
        public String monthSalary;// 月收入
        public String entryTime;// 入职时间
        public String companyProvince;// 公司地址-省
        public String companyCity;// 公司地址-市
        public String companyArea;// 公司地址-区
        public String companyAddressDetail;// 公司详细地址
        public String qqNum;// 联系人QQ
        public String emergencyContactName;// 紧急联系人姓名
        public String emergencyRelationMobile;// 紧急联系人手机号
        public String realName;// 姓名
        public String certNo;// 身份证号
        public String batchId;// 业务编号
        public String stationProvince;// 就读院校-省
        public String stationCity;// 就读院校-市
        public String stationArea;// 就读院校-区
        public String emergencyRelation;// 紧急联系人关系
    }
}
