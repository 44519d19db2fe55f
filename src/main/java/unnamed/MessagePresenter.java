/*
 * Fetches the unread message count and opens the message list. queryUnreadMessages asks for page 1
 * of UN_READ messages, and onSuccess shows the paginator's item count as text. openMessageList
 * starts MessageActivity with request code 1008.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.creditloan.mode.person.msg.MessageQueryRes;
import com.valnolor.creditloan.view.page.person.msg.MessageActivity;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class MessagePresenter extends RequestErrorPresenter<UnreadCountView> {

    public void queryUnreadMessages() {
        ApiRequest apiRequest = new ApiRequest(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        // Integer.MAX_VALUE gives a page size of 2147483647, so one page can hold all unread
        // items.
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        params.put("status", "UN_READ");
        apiRequest.send(params, RequestInfo.QUERY_MESSAGE, MessageQueryRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType, String currentTag) {
        if (RequestInfo.QUERY_MESSAGE.getOperationType().equals(operationType)) {
            getView().getBaseActivity().hideWaitDialog();
            MessageQueryRes res = (MessageQueryRes) response;
            if (res.body != null && res.body.data != null && res.body.data.paginator != null) {
                // The count comes from paginator.items; for example, 5 becomes "5". If body, data
                // or paginator is null, the view is not updated, but the wait dialog is still
                // hidden.
                getView().showUnreadCount(String.valueOf(res.body.data.paginator.items));
            }
        }
    }

    public void openMessageList() {
        Intent intent = new Intent(getView().getBaseActivity(), MessageActivity.class);
        getView().getBaseActivity().startActivityForResult(intent, 1008);
    }

}
