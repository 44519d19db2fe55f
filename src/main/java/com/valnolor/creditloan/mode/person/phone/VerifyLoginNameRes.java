/*
 * Response model with a bare BaseBody; errMsg returns the body's error text, or null if the body
 * is absent.
 */
package com.valnolor.creditloan.mode.person.phone;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

public class VerifyLoginNameRes extends BaseMode{
	private static final long serialVersionUID = -1669923843432251922L;
	public BaseBody body;
	@Override
	public String errMsg() {
		return body!=null?body.errMsg:null;
	}
}
