/*
 * View callbacks for the paged instalment list: the merged list, the end of a load, and whether
 * more pages exist.
 */
package unnamed;

import com.valnolor.creditloan.mode.instalment.MyInstalmentRes;

import java.util.ArrayList;

public interface MyInstalmentListView extends ActivityHost {
    public void showInstalments(ArrayList<MyInstalmentRes.MyInstalmentDetail> data);

    public void onLoadComplete();

    public void setHasMore(boolean hasMore);
}
