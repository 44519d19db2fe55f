/*
 * Handles the area-list reply. The wait dialog is hidden for any successful reply, and the list
 * goes to the view only when the operation type is AREA_LIST.
 */
package unnamed;

import com.valnolor.creditloan.mode.perfectInfo.AreaListRes;
import com.valnolor.http.RequestInfo;

public class AreaListPresenter extends RequestErrorPresenter<AreaListView> {

    @Override
    public void onSuccess(String code, Object response, String operationType, String currentTag) {
        getView().getBaseActivity().hideWaitDialog();
        if (RequestInfo.AREA_LIST.getOperationType().equals(operationType)) {
            AreaListRes res = (AreaListRes) response;
            getView().showAreas(res.body.data);
        }
    }

}
