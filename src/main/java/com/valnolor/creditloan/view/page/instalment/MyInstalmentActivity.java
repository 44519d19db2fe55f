/*
 * Lists the user's instalments with pull-to-refresh and load-more paging, both driven by
 * MyInstalmentListPresenter, and falls back to an empty-state layout when there are none. Tapping
 * a row opens MyInstalmentDetailActivity with request code 1005. When that screen finishes with
 * result 1006, the first page is reloaded.
 */
package com.valnolor.creditloan.view.page.instalment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.instalment.MyInstalmentRes;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.CListView;

import java.util.ArrayList;

import unnamed.MyInstalmentAdapter;
import unnamed.MyInstalmentListPresenter;
import unnamed.MyInstalmentListView;

/**
 * 分期列表
 */
public class MyInstalmentActivity extends BaseActivity implements View.OnClickListener, MyInstalmentListView {
    private MyInstalmentListPresenter presenter;
    private CListView listView;
    private LinearLayout emptyView; // 没有分期列表展示页面
    private MyInstalmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_instalment_activity);
        // Views are bound before the presenter starts loading so that its callbacks find listView
        // and emptyView already set.
        initViews();

        presenter = new MyInstalmentListPresenter();
        presenter.attachView(this);
        presenter.reloadFirstPage();
        bindListeners();
    }

    private void bindListeners() {
        listView.setMoreListener(new CListView.OnMoreListener() {
            @Override
            public void onMore() {
                presenter.loadMore();
            }
        });

        listView.setonRefreshListener(new CListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reloadFirstPage();
            }
        });
    }

    private void initViews() {
        listView = (CListView) findViewById(R.id.myInstalmentListView);
        emptyView = (LinearLayout) findViewById(R.id.noInstalmentList);
        listView.setRefreshEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //采用这种方式获取位置
                int headerViewsCount = listView.getHeaderViewsCount();
                // The click position counts header rows, so they are subtracted before indexing
                // the adapter; with one header, tapping the first data row gives 1, which becomes
                // 0.
                position -= headerViewsCount;
                Intent intent = new Intent(MyInstalmentActivity.this, MyInstalmentDetailActivity.class);
                intent.putExtra("applyId", adapter.getApplyId(position));
                intent.putExtra("agreementId", adapter.getAgreementId(position));
                intent.putExtra("organizeName", adapter.getOrganizeName(position));
                startActivityForResult(intent, 1005);
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void showInstalments(ArrayList<MyInstalmentRes.MyInstalmentDetail> list) {
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is built once with the first list, and later calls only notify it, so
            // new rows appear only if they were placed into that same list instance.
            if (adapter == null) {
                adapter = new MyInstalmentAdapter(this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        } else {
            // A null or empty list hides the list and shows the empty-state layout.
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadComplete() {
        // Both the refresh and the load-more states are ended, since either kind of request can be
        // the one finishing.
        listView.onRefreshComplete();
        listView.onMoreComplete();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // When no more pages remain, the footer shows the no-more text instead of the load-more
        // control.
        if (hasMore) {
            listView.setMoreEnable(hasMore);
        } else {
            listView.setNoMore("没有更多了");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1006 is what the detail screen sets after a reapply returns RESULT_OK, so the
        // list is reloaded from the first page.
        if (requestCode == 1005 && resultCode == 1006) {
            presenter.reloadFirstPage();
        }
    }

}
