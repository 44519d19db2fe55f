// Stand-in for the WeChat open SDK's API object. WeChat counts as installed, and its API as
// supported, when the WeChat package is installed on the device.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class WeChatApi {
    private Context context;

    WeChatApi(Context context) {
        this.context = context;
    }

    /**
     * There is no WeChat to register the app with.
     */
    public void registerApp(String appId) {
    }

    public boolean isAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isApiSupported() {
        return isAppInstalled();
    }
}
