// Stand-in for the WeChat open SDK's API factory.
package unnamed;

import android.content.Context;

public class WeChatApiFactory {

    public static WeChatApi createApi(Context context, String appId, boolean checkSignature) {
        return new WeChatApi(context);
    }
}
