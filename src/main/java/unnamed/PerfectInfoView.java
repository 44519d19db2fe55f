/*
 * Data goes into the profile form through setUserInfo and showAreaList, and comes out through the
 * getters, each returning one field as a String. onSaveSuccess reports a finished save back to the
 * form.
 */
package unnamed;

import com.valnolor.creditloan.mode.perfectInfo.AreaListRes;
import com.valnolor.creditloan.mode.perfectInfo.QueryUserInfoRes;

/**
 * The profile form: filled from the stored user info, read back field by field when it is saved.
 */
public interface PerfectInfoView extends ActivityHost {

    void setUserInfo(QueryUserInfoRes.Data data);

    void showAreaList(AreaListRes.Body body);

    void onSaveSuccess();

    String getBatchId();

    String getRealName();

    String getCertNo();

    String getQqNum();

    /**
     * Residence, station, company and emergency-contact details are read as separate strings, one
     * getter per area level.
     */
    String getResidentProvince();

    String getResidentCity();

    String getResidentArea();

    String getResidentDetail();

    String getCompany();

    String getStationProvince();

    String getStationCity();

    String getStationArea();

    String getMonthSalary();

    String getEntryTime();

    String getCompanyProvince();

    String getCompanyCity();

    String getCompanyArea();

    String getCompanyAddressDetail();

    String getEmergencyRelation();

    String getEmergencyContactName();

    String getEmergencyRelationMobile();
}
