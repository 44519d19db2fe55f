/*
 * Hosts the two-tab home screen: a ViewPager whose pages come from TabPagerAdapter, a header whose
 * title, tab icons and tab text styles follow the selected page, and a message button showing an
 * unread count. MessagePresenter is attached in onCreate, asked for the unread count on every
 * onResume, answers through showUnreadCount, and is released in onDestroy. Activity results go to
 * the adapter first; then a successful result for request code 1004 switches to the second page
 * and opens MyInstalmentActivity.
 */
package com.valnolor.creditloan.view.page.navi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.page.instalment.MyInstalmentActivity;
import com.valnolor.creditloan.view.widget.CTitle;
import com.valnolor.creditloan.view.widget.MessageButton;

import unnamed.MessagePresenter;
import unnamed.TabPagerAdapter;
import unnamed.UnreadCountView;

public class IndexActivity extends BaseActivity implements UnreadCountView {

    /**
     * Built in setupPager and used again by onNewIntent and onActivityResult, so it must exist
     * before either of them runs.
     */
    private TabPagerAdapter tabAdapter;
    private ViewPager pager;
    private MessagePresenter navPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity);

        navPresenter = new MessagePresenter();
        navPresenter.attachView(this);

        setupPager();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Tabs are rebuilt only when the new intent carries update=true; a missing extra counts as
        // false and leaves them as they are.
        if (!intent.getBooleanExtra("update", false)) {
            return;
        }
        tabAdapter.refreshTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the badge picks up messages read on other
        // screens.
        navPresenter.queryUnreadMessages();
    }

    private void setupPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        tabAdapter = new TabPagerAdapter(this);

        pager.setAdapter(tabAdapter);
        pager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void showUnreadCount(String count) {
        ((MessageButton) findViewById(R.id.messageNote)).setMessageNum(count);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Page 0 is the instalment tab; any other position, which with two pages means page 1,
            // is treated as the account tab.
            if (position == 0) {
                selectInstalmentTab();
            } else {
                selectMyAccountTab();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        navPresenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on this screen
    }

    /**
     * Both header methods set the same five views and differ only in which tab gets the _s icon
     * and text style and which gets the _n ones.
     */
    private void selectInstalmentTab() {
        ((CTitle) findViewById(R.id.title)).setTitle(getString(R.string.tab_instalment_title));
        ((ImageView) findViewById(R.id.instalmentLogo)).setImageResource(R.mipmap.tab_instalment_s);
        ((ImageView) findViewById(R.id.myAccountLogo)).setImageResource(R.mipmap.tab_my_account_n);
        ((TextView) findViewById(R.id.instalmentTxt)).setTextAppearance(this, R.style.font_index_tab_s);
        ((TextView) findViewById(R.id.myAccountTxt)).setTextAppearance(this, R.style.font_index_tab_n);
    }

    private void selectMyAccountTab() {
        ((CTitle) findViewById(R.id.title)).setTitle(getString(R.string.tab_my_account_title));
        ((ImageView) findViewById(R.id.instalmentLogo)).setImageResource(R.mipmap.tab_instalment_n);
        ((ImageView) findViewById(R.id.myAccountLogo)).setImageResource(R.mipmap.tab_my_account_s);
        ((TextView) findViewById(R.id.instalmentTxt)).setTextAppearance(this, R.style.font_index_tab_n);
        ((TextView) findViewById(R.id.myAccountTxt)).setTextAppearance(this, R.style.font_index_tab_s);
    }


    /*****************************************
     * UI Callbacks
     *****************************************/
    public void onMessageNote(View view) {
        navPresenter.openMessageList();
    }

    public void onInstalmentTab(View view) {
        // When the page actually changes, the ViewPager reports it to PageChangeListener, which
        // restyles the header.
        pager.setCurrentItem(0);
    }

    public void onMyAccountTab(View view) {
        pager.setCurrentItem(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The adapter sees every result, including 1004, before the check below acts on it.
        tabAdapter.onActivityResult(requestCode, resultCode, data);

        // 1004 is the request code TabInstalmentView uses to start ApplyActivity through this
        // activity, so a completed application arrives here.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            pager.setCurrentItem(1);
            Intent intent = new Intent(this, MyInstalmentActivity.class);
            startActivity(intent);
        }
    }
}
