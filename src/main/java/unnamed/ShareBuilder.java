/*
 * Builds a share as a map of named parameters that the setters fill, and show turns the whole map
 * into ShareParams for one platform. prepare starts a fresh map. The callback is kept outside the
 * map, so it survives prepare.
 */
package unnamed;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Collects what to share, then show() shares it to the chosen platform, which reports to the
 * callback.
 */
public class ShareBuilder {
    private HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    /**
     * Starts a new share: drops what was set before.
     */
    public void prepare() {
        params = new HashMap<>();
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setSummary(String summary) {
        params.put("summary", summary);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    /**
     * Silent: share at once, without an editing page first.
     */
    public void setSilent(boolean silent) {
        // Stored as a Boolean, while the other setters store strings.
        params.put("silent", silent);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        // The platform value is compared with the NAME constants of the platform classes. A match
        // picks Wechat or WechatMoments, and any other value, or none at all, shares to QQ.
        Object name = params.get("platform");
        Platform platform = Wechat.NAME.equals(name) ? new Wechat(context)
                : WechatMoments.NAME.equals(name) ? new WechatMoments(context) : new QQ(context);
        platform.setPlatformActionListener(callback);
        // The whole map goes into the share parameters, the platform and silent entries included.
        platform.share(new Platform.ShareParams(params));
    }
}
