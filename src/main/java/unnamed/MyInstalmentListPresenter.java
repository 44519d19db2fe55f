/*
 * Pages through the user's instalments and keeps one merged list for the view. reloadFirstPage
 * tags its request "refresh" so the reply clears the list first, while loadMore asks for the page
 * after the last one the server reported and appends to it. An item is added only if its applyId
 * is not already listed, and the paginator in each reply sets the current page and whether more
 * pages exist.
 */
package unnamed;

import com.valnolor.creditloan.mode.instalment.MyInstalmentRes;
import com.valnolor.http.RequestInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class MyInstalmentListPresenter extends RequestErrorPresenter<MyInstalmentListView> {

    /**
     * The same list goes to the view on every reply and is cleared only by a "refresh" reply.
     */
    private ArrayList<MyInstalmentRes.MyInstalmentDetail> instalments = new ArrayList<MyInstalmentRes.MyInstalmentDetail>();

    private String pageSize = "20";
    /**
     * Last page number the server confirmed; loadMore requests page + 1, so after page 2 it asks
     * for page 3.
     */
    private int page = 1;

    public void reloadFirstPage() {
        page = 1;
        requestPage(String.valueOf(page), "refresh");
    }

    public void loadMore() {
        requestPage(String.valueOf(page + 1), "more");
    }

    public void requestPage(String pageNo, String tag) {
        getView().getBaseActivity().showWaitDialog();
        HashMap<String, String> maps = new HashMap<String, String>();
        ApiRequest request = new ApiRequest(getView().getBaseActivity(), tag);
        maps.put("page", pageNo);
        maps.put("pageSize", pageSize);
        request.send(maps, RequestInfo.MY_INSRALMENT, MyInstalmentRes.class, this);
    }

    @Override
    public void onSuccess(String code, Object response, String operationType,
            String currentTag) {
        getView().getBaseActivity().hideWaitDialog();
        if (RequestInfo.MY_INSRALMENT.getOperationType().equals(operationType)) {
            MyInstalmentRes res = (MyInstalmentRes) response;
            if ("refresh".equals(currentTag)) {
                instalments.clear();
            }
            // A reply without data adds nothing, and one without a paginator leaves the page and
            // the load-more state as they were; loading ends either way.
            if (res.body != null && res.body.data != null) {
                appendNewItems(res.body.data.items);
            }
            getView().showInstalments(instalments);
            if (res.body != null && res.body.data != null && res.body.data.paginator != null) {
                page = res.body.data.paginator.page;
                getView().setHasMore(
                        res.body.data.paginator.page != res.body.data.paginator.lastPage);
            }
            getView().onLoadComplete();
        }
    }

    @Override
    public void onFailed(String code, Object response, String operationType,
            String currentTag) {
        super.onFailed(code, response, operationType, currentTag);
        // Lets the view leave its loading state on failure as well as on success.
        getView().onLoadComplete();
    }

    private void appendNewItems(ArrayList<MyInstalmentRes.MyInstalmentDetail> items) {
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                if (isNewInstalment(items.get(index).applyId)) {
                    instalments.add(items.get(index));
                }
            }
        }
    }

    /**
     * A linear scan by applyId, so merging a page costs the list size times the page size.
     */
    private boolean isNewInstalment(String applyId) {
        boolean isNew = true;
        for (int index = 0; index < instalments.size(); index++) {
            if (applyId.equals(instalments.get(index).applyId)) {
                isNew = false;
                break;
            }
        }
        return isNew;
    }
}
