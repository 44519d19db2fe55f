/*
 * Shows the info detail layout and connects it to a ReservedPresenter. The presenter is created
 * and attached in onCreate and detached in onDestroy, so it holds this activity as its view only
 * between those two callbacks; getBaseActivity hands the activity itself to that presenter.
 */
package com.valnolor.creditloan.view.page.instalment.realname;

import android.os.Bundle;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;

import unnamed.ReservedPresenter;
import unnamed.ReservedView;

/**
 * 信息详情
 */
public class InfoDetailActivity extends BaseActivity implements ReservedView {
    /**
     * Set in onCreate and read again in onDestroy, so it is non-null for the whole time the view
     * is attached.
     */
    private ReservedPresenter mReservedPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_detail_activity);

        mReservedPresenter = new ReservedPresenter();
        mReservedPresenter.attachView(this);
    }

    @Override
    public BaseActivity getBaseActivity(){
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy releases the presenter's hold on this activity once it
        // is being torn down.
        mReservedPresenter.detachView();
    }
}
