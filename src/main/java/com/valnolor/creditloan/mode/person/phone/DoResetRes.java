/*
 * Response model for the reset call in the phone package; it carries only a BaseBody, and errMsg
 * returns its error text or null.
 */
package com.valnolor.creditloan.mode.person.phone;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

public class DoResetRes extends BaseMode {
	private static final long serialVersionUID = -8383855431036079380L;
	public BaseBody body;

	@Override
	public String errMsg() {
		return body != null ? body.errMsg : null;
	}
}
