package com.valnolor.creditloan.view.page.onekeyshare;

/**
 * @desc 快捷分享授权页面主题
 */
public enum OnekeyShareTheme {

	/**
	 * 经典主题
	 */
	CLASSIC,

	/**
	 * 天空蓝主题
	 */
	SKYBLUE

}
