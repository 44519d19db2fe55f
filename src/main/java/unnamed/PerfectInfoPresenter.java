/*
 * Fills in and saves the user's profile, chaining server requests through onSuccess. Saving is two
 * steps: requestSalt fetches a salt and salt id, and when the response arrives saveUserInfo
 * encrypts the real name and ID number with that salt and sends every field from the view. Loading
 * is also chained: queryUserInfo fills the view and then requests the area list, whose response
 * closes the wait dialog and is cached for the address picker. The wait dialog opened by the first
 * request of a chain is only hidden by the last one.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.creditloan.mode.login.GetSalt;
import com.valnolor.creditloan.mode.perfectInfo.AreaListRes;
import com.valnolor.creditloan.mode.perfectInfo.QueryUserInfoRes;
import com.valnolor.creditloan.mode.perfectInfo.SaveUserInfoRes;
import com.valnolor.creditloan.view.page.perfectInfo.ChooseProvCityActivity;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class PerfectInfoPresenter extends RequestErrorPresenter<PerfectInfoView> {

    /**
     * The last area list received, kept from the AREA_LIST response.
     */
    private AreaListRes.Body areaBody;
    private String province;
    private String city;
    private String area;

    /**
     * Set by showProvCityPicker; only stored here.
     */
    private int requestCode;
    private int defaultRequestCode = 1003;
    /**
     * Only valid after a GETSALT response; saveUserInfo reads these, so calling it before the salt
     * arrives would send an unset salt id.
     */
    private String salt;
    private String saltId;

    /**
     * Leaves the wait dialog up: the chained save request hides it when it succeeds.
     */
    public void requestSalt() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.GETSALT, GetSalt.class, this);
    }

    /**
     * No wait dialog of its own; when it follows queryUserInfo, the dialog that one opened is
     * closed by the area list response.
     */
    public void requestAreaList() {
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.AREA_LIST, AreaListRes.class, this);
    }

    /**
     * With area data already present, this opens the picker right away. Without it, it only
     * fetches the list, and the response goes to showAreaList rather than opening the picker.
     */
    public void showProvCityPicker(AreaListRes.Body body, int requestCode, String reqProvince, String reqCity, String reqArea) {
        this.requestCode = requestCode;
        // The stored selection is replaced only when all three parts are given, so a partial
        // selection keeps the previous one.
        if (reqProvince != null && reqCity != null && reqArea != null) {
            this.province = reqProvince;
            this.city = reqCity;
            this.area = reqArea;
        }
        if (body == null) {
            getView().getBaseActivity().showWaitDialog();
            ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
            apiRequest.sendDefault(RequestInfo.AREA_LIST, AreaListRes.class, this);
        } else {
            Intent intent = new Intent(getView().getBaseActivity(), ChooseProvCityActivity.class);
            intent.putExtra("province", reqProvince);
            intent.putExtra("city", reqCity);
            intent.putExtra("area", reqArea);
            // The picker gets the area data in the intent, so it does not need to fetch it.
            intent.putExtra("address", body.data);
            getView().getBaseActivity().startActivityForResult(intent, requestCode);
        }
    }

    public void queryUserInfo() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        apiRequest.sendDefault(RequestInfo.QUERYUSERINFO, QueryUserInfoRes.class, this);
    }

    /**
     * Must run after a salt is stored; it is called from the GETSALT branch of onSuccess for that
     * reason.
     */
    public void saveUserInfo() {

        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();

        params.put("batchId", getView().getBatchId());
        // Only the real name and ID number are encrypted, with the salt from the last GETSALT
        // response; saltId goes in plain text so the server can find that salt.
        params.put("realName", CryptoUtil.encrypt(getView().getRealName(), salt));
        params.put("certNo", CryptoUtil.encrypt(getView().getCertNo(), salt));
        params.put("saltId", saltId);

        params.put("qqNum", getView().getQqNum());
        params.put("residentProvince", getView().getResidentProvince()); // 居住信息
        params.put("residentCity", getView().getResidentCity());
        params.put("residentArea", getView().getResidentArea());
        params.put("residentDetail", getView().getResidentDetail());
        params.put("company", getView().getCompany());  // 单位信息
        params.put("stationProvince", getView().getStationProvince());
        params.put("stationCity", getView().getStationCity());
        params.put("stationArea", getView().getStationArea());
        params.put("monthSalary", getView().getMonthSalary());
        params.put("entryTime", getView().getEntryTime());
        params.put("companyProvince", getView().getCompanyProvince());
        params.put("companyCity", getView().getCompanyCity());
        params.put("companyArea", getView().getCompanyArea());
        params.put("companyAddressDetail", getView().getCompanyAddressDetail());
        params.put("emergencyRelation", getView().getEmergencyRelation());  // 联系人信息
        params.put("emergencyContactName", getView().getEmergencyContactName());
        params.put("emergencyRelationMobile", getView().getEmergencyRelationMobile());

        apiRequest.send(params, RequestInfo.SAVEUSERINFO, SaveUserInfoRes.class, this);

    }

    @Override
    public void onSuccess(String code, Object obj, String operationType, String currentTag) {

        if (RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSalt getSalt = (GetSalt) obj;
            this.salt = getSalt.body.data.salt;
            this.saltId = getSalt.body.data.saltId;
            // Saving starts right after the salt arrives, so one requestSalt call both fetches the
            // salt and saves the form.
            saveUserInfo();

        } else if (RequestInfo.QUERYUSERINFO.getOperationType().equals(operationType)) {
            QueryUserInfoRes res = (QueryUserInfoRes) obj;
            if (res.body != null) {
                getView().setUserInfo(res.body.data);
            }

            // The area list is requested whether or not user info came back, so the chain always
            // reaches the branch that hides the dialog.
            requestAreaList();

        } else if (RequestInfo.SAVEUSERINFO.getOperationType().equals(operationType)) {
            // Closes the dialog opened by requestSalt.
            getView().getBaseActivity().hideWaitDialog();
            getView().onSaveSuccess();

        } else if (RequestInfo.AREA_LIST.getOperationType().equals(operationType)) {
            // Closes any dialog opened by queryUserInfo or showProvCityPicker before the cached
            // list is handed to the view.
            getView().getBaseActivity().hideWaitDialog();
            AreaListRes res = (AreaListRes) obj;
            areaBody = res.body;
            getView().showAreaList(areaBody);
        }

    }

}
