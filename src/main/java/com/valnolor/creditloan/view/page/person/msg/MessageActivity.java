/*
 * Shows the user's message list, paged through a presenter that calls back into showMessages,
 * finishLoading and setHasMore. onCreate shows a wait dialog and asks the presenter for the first
 * page. Pull-to-refresh and load-more are forwarded to the presenter. Tapping a row marks it read
 * if it was unread, both through the presenter and in the adapter, then opens
 * MessageDetailActivity with the Message passed as the "message" extra. The title's right button
 * asks the presenter to mark every message read.
 */
package com.valnolor.creditloan.view.page.person.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.person.msg.MessageQueryRes;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.CListView;
import com.valnolor.creditloan.view.widget.CTitle;

import java.util.ArrayList;

import unnamed.MessageAdapter;
import unnamed.MessageListPresenter;
import unnamed.MessageListView;

public class MessageActivity extends BaseActivity implements MessageListView {

	private CListView listView;

	private MessageAdapter adapter;

	private MessageListPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		presenter=new MessageListPresenter();
		presenter.attachView(this);
		showWaitDialog();
		presenter.refresh();
		initListeners();
	}

	private void initListeners() {
		listView = (CListView) findViewById(R.id.messageList);

		listView.setMoreListener(new CListView.OnMoreListener() {
			@Override
			public void onMore() {
				presenter.loadMore();
			}
		});
		listView.setonRefreshListener(new CListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				presenter.refresh();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// CListView row positions include header views, but the adapter's do not. Example:
				// with one header, tapping list position 3 reads adapter item 2.
				position-=listView.getHeaderViewsCount();
				// The row is updated locally right after the presenter call, so it shows as read
				// without waiting for a reload.
				if (adapter.isUnread(position)) {
					presenter.markRead(adapter.getMessageId(position));
					adapter.markReadAt(position);
				}
				Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
				intent.putExtra("message", (MessageQueryRes.Message) adapter.getItem(position));
				startActivity(intent);
			}
		});

		CTitle title = (CTitle) findViewById(R.id.title);
		title.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.markAllRead();
			}
		});

	}

	@Override
	public void showMessages(ArrayList<MessageQueryRes.Message> messages) {
		// A null or empty list hides the list and shows the empty note. Either way the code goes
		// on to the adapter step below.
		if (messages == null || messages.size() <= 0) {
			listView.setVisibility(View.GONE);
			findViewById(R.id.emptyNoteL).setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.emptyNoteL).setVisibility(View.GONE);
		}
		// The adapter is built once, around the first list it is given. Later calls only notify
		// it, so new data must be added to that same list object; a different list passed later is
		// not shown.
		if(adapter==null){
			adapter = new MessageAdapter(this, messages);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finishLoading() {
		listView.onMoreComplete();
		listView.onRefreshComplete();
	}

	@Override
	public void setHasMore(boolean hasMore) {
		// true only turns load-more on; false swaps the footer for the "没有更多了" note instead of
		// just disabling it.
		if (hasMore) {
			listView.setMoreEnable(hasMore);
		} else {
			listView.setNoMore("没有更多了");
		}
	}

	@Override
	public BaseActivity getBaseActivity() {
		return this;
	}

}
