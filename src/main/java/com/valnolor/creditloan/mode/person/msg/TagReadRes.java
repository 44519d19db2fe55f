/*
 * Reply model holding only a BaseBody; errMsg gives the body's error text, or null when no body
 * arrived.
 */
package com.valnolor.creditloan.mode.person.msg;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

public class TagReadRes extends BaseMode {
	private static final long serialVersionUID = 1935629163485676596L;
	public BaseBody body;

	@Override
	public String errMsg() {
		return body != null ? body.errMsg : null;
	}

}
