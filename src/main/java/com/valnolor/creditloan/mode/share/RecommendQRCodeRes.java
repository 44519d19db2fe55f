/*
 * Response model whose body holds a single QRCodeContent carrying one content string; errMsg reads
 * the error text from the body and gives null when there is no body.
 */
package com.valnolor.creditloan.mode.share;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

import java.io.Serializable;

public class RecommendQRCodeRes extends BaseMode {
	private static final long serialVersionUID = -514911573776463826L;
	public Body body;

	@Override
	public String errMsg() {
		return body != null ? body.errMsg : null;
	}

	/**
	 * This is a non-static inner class, so an instance can only be created through an enclosing
	 * RecommendQRCodeRes.
	 */
	public class QRCodeContent implements Serializable {
		private static final long serialVersionUID = 1700881156257876443L;
		public String content;
	}

	public static class Body extends BaseBody implements Serializable {
		private static final long serialVersionUID = 453925331128154866L;
		public QRCodeContent data;
	}

}
