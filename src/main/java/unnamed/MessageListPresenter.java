/*
 * Loads a paged list of messages and marks messages as read, keeping one list that grows as pages
 * are added. refresh and loadMore send the same query with the tag "refresh" or "more". onSuccess
 * uses that tag to decide whether to clear the list before new items are added. Items whose id is
 * already in the list are skipped. The current page number comes only from the server's paginator,
 * and the view is told whether more pages exist.
 */
package unnamed;

import com.valnolor.creditloan.mode.person.msg.MessageQueryRes;
import com.valnolor.creditloan.mode.person.msg.TagReadAllRes;
import com.valnolor.creditloan.mode.person.msg.TagReadRes;
import com.valnolor.http.RequestInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageListPresenter extends RequestErrorPresenter<MessageListView> {

    /**
     * This one list object is handed to the view each time, so the view shows this presenter's
     * live list.
     */
    private ArrayList<MessageQueryRes.Message> messages = new ArrayList<>();
    private String pageSize = "20";
    /**
     * Only updated from a successful response, so a failed loadMore asks for the same next page
     * again.
     */
    private int page = 1;

    /**
     * The tag is handed to ApiRequest and comes back as currentTag in the callbacks, which is how
     * a response is matched to refresh or load-more.
     */
    public void queryMessages(String reqPage, String tag) {
        ApiRequest request = new ApiRequest(getView().getBaseActivity(), tag);
        HashMap<String, String> params = new HashMap<>();
        params.put("page", reqPage);
        params.put("pageSize", pageSize);
        request.send(params, RequestInfo.QUERY_MESSAGE, MessageQueryRes.class, this);
    }

    public void refresh() {
        page = 1;
        queryMessages(String.valueOf(page), "refresh");
    }

    public void loadMore() {
        queryMessages(String.valueOf(page + 1), "more");
    }

    /**
     * No wait dialog is shown, and a successful response takes no branch in onSuccess, so this
     * runs without visible feedback.
     */
    public void markRead(String messageId) {
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("noticeId", messageId);
        request.send(params, RequestInfo.TAG_READ, TagReadRes.class, this);
    }

    /**
     * On success the local list is updated to read, without fetching it again.
     */
    public void markAllRead() {
        getView().getBaseActivity().showWaitDialog();
        ApiRequest request = new ApiRequest(getView().getBaseActivity());
        request.sendDefault(RequestInfo.TAG_READ_ALL, TagReadAllRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object obj, String operationType, String currentTag) {
        getView().getBaseActivity().hideWaitDialog();
        if (RequestInfo.QUERY_MESSAGE.getOperationType().equals(operationType)) {
            MessageQueryRes res = (MessageQueryRes) obj;
            // If there is no paginator the items are ignored and the current list is kept and
            // shown. Loading ends either way.
            if (res.body != null && res.body.data != null && res.body.data.paginator != null) {
                if ("refresh".equals(currentTag)) {
                    messages.clear();
                }
                appendNewMessages(res.body.data.items);
                // Example: paginator page 2 with lastPage 3 gives hasMore true; page 3 with
                // lastPage 3 gives false.
                getView().setHasMore(res.body.data.paginator.page != res.body.data.paginator.lastPage);
                page = res.body.data.paginator.page;
            }
            getView().finishLoading();
            getView().showMessages(messages);

        } else if (RequestInfo.TAG_READ_ALL.getOperationType().equals(operationType)) {
            // Each message already held is set to "READED" locally, so the screen matches the
            // server without another query.
            for (int i = 0; i < messages.size(); i++) {
                messages.get(i).operateStatus = "READED";
            }
            getView().showMessages(messages);
        }

    }

    @Override
    public void onFailed(String code, Object obj, String operationType, String currentTag) {
        super.onFailed(code, obj, operationType, currentTag);
        // The base class handles the failure first; only a list query also has to stop the loading
        // indicator.
        if (RequestInfo.QUERY_MESSAGE.getOperationType().equals(operationType)) {
            getView().finishLoading();
        }
    }

    /**
     * A null item list adds nothing. Each new item is checked against the whole list, which costs
     * one pass per item.
     */
    private void appendNewMessages(ArrayList<MessageQueryRes.Message> items) {
        if (items != null) {
            for (MessageQueryRes.Message item : items) {
                if (isNewMessage(item.id)) {
                    messages.add(item);
                }
            }
        }
    }

    /**
     * Message ids are compared with equals on the held message's id, so held messages must have a
     * non-null id.
     */
    private boolean isNewMessage(String id) {
        for (MessageQueryRes.Message message : messages) {
            if (message.id.equals(id)) {
                return false;
            }
        }
        return true;
    }

}
