/*
 * Receives the area items that AreaListPresenter takes from an AREA_LIST response.
 */
package unnamed;

import com.valnolor.creditloan.mode.perfectInfo.AreaListRes;

import java.util.ArrayList;

public interface AreaListView extends ActivityHost {

    void showAreas(ArrayList<AreaListRes.AreaItem> areas);

}
