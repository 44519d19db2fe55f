/*
 * Handles callbacks from the WeChat client. A request for an app message launches this app through
 * its own launch intent. A shown message carrying an app-extend object has its extInfo toasted.
 * onCreate registers the WeChat API using the wx_appid string resource.
 */
package com.valnolor.creditloan.view.page.share;

import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.valnolor.creditloan.view.widget.SingletonToast;

import unnamed.ResourceUtils;
import unnamed.WeChatApi;
import unnamed.WeChatApiFactory;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WechatHandlerActivity {
	
	private WeChatApi wxApi;
	/**
	 * Static, so a value read by an earlier instance stays when the resource is missing.
	 */
	private static String appId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int wxAppIdResId = ResourceUtils.getResourceId(getBaseContext(), "wx_appid", "string");
		if (wxAppIdResId != 0) {
			appId = this.getString(wxAppIdResId);
		}
		wxApi = WeChatApiFactory.createApi(this, appId, false);
		wxApi.registerApp(appId);		
	}

	/**
	 * 处理微信发出的向第三方应用请求app message，此处打开本应用
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
	}

	/**
	 * 处理微信向第三方应用发起的消息，将其中的自定义信息以Toast展示
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Other media types, or a null message or media object, are ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			 SingletonToast.getInstance().makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
