/*
 * Feeds a ViewPager two fixed tab views, instalments first and then my account. Both are created
 * once in the constructor and kept for the adapter's lifetime. Pages are attached to and detached
 * from the container rather than rebuilt. Activity results and refresh requests are passed on to
 * each tab in list order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.creditloan.view.page.navi.TabBaseView;
import com.valnolor.creditloan.view.page.navi.TabInstalmentView;
import com.valnolor.creditloan.view.page.navi.TabMyAccountView;

import java.util.ArrayList;

public class TabPagerAdapter extends PagerAdapter {
    private ArrayList<TabBaseView> tabs = new ArrayList<TabBaseView>();

    public TabPagerAdapter(Context context) {
        this.tabs.add(new TabInstalmentView(context));
        this.tabs.add(new TabMyAccountView(context));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(tabs.get(position));

        return tabs.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached. The same instance is added back when the page returns, so a
        // tab's state survives paging.
        container.removeView(tabs.get(position));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void refreshTabs() {
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).refresh();
            }
        }
    }
}
