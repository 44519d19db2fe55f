/*
 * Response model for share material. Its body holds a list of ShareData, each with a URL, media
 * type, icon and description, plus the icon, title and content for the share result; errMsg
 * returns the body's error text or null.
 */
package com.valnolor.creditloan.mode.share;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareMaterial extends BaseMode {

	private static final long serialVersionUID = -6108264903241409887L;
	public Body body;

	@Override
	public String errMsg() {
		return body != null ? body.errMsg : null;
	}

	/**
	 * This is a non-static inner class, so each instance needs an enclosing ShareMaterial.
	 */
	public class ShareData implements Serializable {

		private static final long serialVersionUID = -6110267319725170857L;
		public String shareUrl;
		public String shareMediaType;
		public String shareIcon;
		public String shareDesc;
		public String shareResultIcon;
		public String shareResultTitle;
		public String shareResultContent;

	}

	public static class Body extends BaseBody implements Serializable {
		private static final long serialVersionUID = -5325808300991645841L;
		public ArrayList<ShareData> data;
	}

}
