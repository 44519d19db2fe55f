// Stand-in for ShareSDK's WXAppExtendObject: app-extend media, with the app's own text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
