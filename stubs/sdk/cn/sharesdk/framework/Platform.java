// Stand-in for ShareSDK's Platform (a share target app). There is no target app to hand the
// content to: a share of a link completes when the target app is installed on the device, else it
// fails.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public abstract class Platform {
    private Context context;
    private String packageName;
    private PlatformActionListener listener;

    protected Platform(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (params.params.get("url") == null) {
            listener.onError(this, 0, new IllegalArgumentException("no link to share"));
            return;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            listener.onComplete(this, 0, new HashMap<String, Object>());
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(this, 0, e);
        }
    }

    /**
     * What to share, by name.
     */
    public static class ShareParams {
        private HashMap<String, Object> params;

        public ShareParams() {
            this(new HashMap<String, Object>());
        }

        public ShareParams(HashMap<String, Object> params) {
            this.params = params;
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
