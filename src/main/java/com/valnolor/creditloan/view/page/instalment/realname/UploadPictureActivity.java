/*
 * Shows the layout for uploading real-name verification photos and pairs it with a
 * ReservedSecondPresenter. The presenter is created and attached to this activity in onCreate and
 * detached in onDestroy. getBaseActivity returns the activity itself for the presenter to use
 * while it is attached.
 */
package com.valnolor.creditloan.view.page.instalment.realname;

import android.os.Bundle;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;

import unnamed.ReservedSecondPresenter;
import unnamed.ReservedSecondView;

/**
 *上传实名认证所需的照片
 */
public class UploadPictureActivity extends BaseActivity implements ReservedSecondView{

    private ReservedSecondPresenter mReservedSecondPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_picture_activity);

        mReservedSecondPresenter = new ReservedSecondPresenter();
        // Attaching after setContentView means the layout already exists when the presenter first
        // sees this view.
        mReservedSecondPresenter.attachView(this);

    }

    @Override
    public BaseActivity getBaseActivity(){
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the attachView call in onCreate so the presenter no longer references a
        // destroyed activity.
        mReservedSecondPresenter.detachView();
    }
}
