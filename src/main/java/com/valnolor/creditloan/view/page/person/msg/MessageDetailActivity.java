/*
 * Shows one message received in the "message" Intent extra: its title, its gmtCreate time
 * formatted as year-month-day hours:minutes:seconds, and its content.
 */
package com.valnolor.creditloan.view.page.person.msg;

import android.os.Bundle;
import android.widget.TextView;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.person.msg.MessageQueryRes;
import com.valnolor.creditloan.view.page.comm.BaseActivity;

import unnamed.DateFormatter;

/**
 * 消息详情数据展示
 */
public class MessageDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_activity);

		showMessage();

	}

	private void showMessage() {

		// Expects the extra to be a MessageQueryRes.Message, as MessageActivity supplies it. There
		// is no check for a missing extra.
		MessageQueryRes.Message message = (MessageQueryRes.Message) getIntent()
				.getSerializableExtra("message");
		((TextView) findViewById(R.id.messageTitle)).setText(message.title);
		((TextView) findViewById(R.id.date)).setText(DateFormatter.format(message.gmtCreate,
				"yyyy-MM-dd HH:mm:ss"));
		((TextView) findViewById(R.id.content)).setText(message.content);

	}
}
