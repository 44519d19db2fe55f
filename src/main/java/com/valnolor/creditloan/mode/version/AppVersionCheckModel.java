/*
 * Response model for the app version check: Body wraps a Data object that holds the current and
 * offered versions, a background image, the update title, detail and URL, the platform and the
 * update type.
 */
package com.valnolor.creditloan.mode.version;

import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

/**
 * app更新版本检查接口
 */
public class AppVersionCheckModel extends BaseMode {

	
	private static final long serialVersionUID = -3776378258142007093L;
	
	public Body body;
	
	public static class Data implements Serializable{
		private static final long serialVersionUID = 2894752280104070071L;
		public String currentVersion;
		public String version;
		public String bgImg;
		public String updateTitle;
		public String updateDetail;
		public String updateUrl;
		public String platform;
		public String updateType;
	}
	
	
	/**
	 * Unlike the other response bodies, this Body does not extend BaseBody, so it has no error
	 * text; errMsg therefore returns null in every case.
	 */
	public static class Body implements Serializable{
		private static final long serialVersionUID = -8997786411774358114L;
		public Data data;
	}



	@Override
	public String errMsg() {
		return null;
	}
	
}
