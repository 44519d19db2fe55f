// Stand-in for ShareSDK's WechatHandlerActivity, which WeChat starts with its requests. Here a
// request is the starting intent's extras: "wx_request" is "get" (WeChat asks for an app message)
// or "show" (WeChat hands one over), "wx_ext_info" the text of its app-extend media, if any. The
// request goes to its callback, then the screen closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WXMediaMessage msg = new WXMediaMessage();
        if (intent.hasExtra("wx_ext_info")) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = intent.getStringExtra("wx_ext_info");
            msg.mediaObject = obj;
        }
        if ("get".equals(intent.getStringExtra("wx_request"))) {
            onGetMessageFromWXReq(msg);
        } else if ("show".equals(intent.getStringExtra("wx_request"))) {
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
