/*
 * Logout entry: it asks for confirmation, then shows a wait dialog and sends the LOGOUT request
 * with this object as the callback. On success it opens LoginActivity and clears the stored
 * session. On failure it shows a toast with the error, or opens LoginActivity when the reply head
 * code is 401.
 */
package com.valnolor.creditloan.presenter.navi.entry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.mode.BaseMode;
import com.valnolor.creditloan.presenter.login.Logout;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.page.login.LoginActivity;
import com.valnolor.creditloan.view.widget.CDialog;
import com.valnolor.http.RequestInfo;

import unnamed.ApiRequest;
import unnamed.RequestCallback;
import unnamed.UserPrefs;

public class QuitEntry extends AbstractEntry implements RequestCallback{

	/**
	 * Set by entry() and used by every later step, so entry() must run before the dialog or any
	 * callback.
	 */
	private BaseActivity activity;

	@Override
	public void entry(Context context, Bundle bundle) {
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity) context;
		showQuitDialog();
	}
	private void showQuitDialog() {
		CDialog dialog = new CDialog(activity, R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setMsg("确认退出账号？");
		// The cancel button carries the quit label, which is why CancelClick, not OkClick,
		// triggers logout; OkClick does nothing here.
		dialog.setBtnCancelTxt("退出");
		dialog.setBtnOkTxt("取消");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setClickDialogListener(new CDialog.ClickDialog() {

			@Override
			public void OkClick() {
			}

			@Override
			public void CancelClick() {
				logout();
			}
		});
		dialog.show();
	}
	//退出请求
	private void logout() {
		// The wait dialog stays up until onSuccess or onFailed hides it.
		activity.showWaitDialog();
		new ApiRequest(activity).sendDefault(RequestInfo.LOGOUT, Logout.class, this);
	}
	
	@Override
	public void onSuccess(String code, Object object, String operationType, String currentTag) {
		activity.hideWaitDialog();
		// Only the logout reply acts here. For other operations the wait dialog is simply hidden.
		if(RequestInfo.LOGOUT.getOperationType().equals(operationType)){
			Intent intent =new Intent(activity,LoginActivity.class);
			activity.startActivity(intent);
			
			UserPrefs userPrefs = UserPrefs.getInstance(activity);
			userPrefs.setSession("");//清除SESSION令牌
			userPrefs.commit();
		}
	}

	@Override
	public void onFailed(String code, Object object, String operationType, String currentTag) {
		activity.hideWaitDialog();
		if(object instanceof String){
			activity.showToast((String)object);
		}else{
			// Any failure payload that is not a String is treated as a BaseMode; a 401 head code
			// sends the user to login, and any other code shows the model's error text.
			BaseMode baseMode = (BaseMode) object;
			if ("401".equals(baseMode.head.code)) {
				Intent intent =new Intent(activity,LoginActivity.class);
				activity.startActivity(intent);
			}else{
				activity.showToast(baseMode.errMsg());
			}
		}
	}

	@Override
	public void onBitmapSuccess(Bitmap bitmap) {
		
	}
}
