/*
 * Response model whose body is a plain BaseBody with no data; errMsg returns that body's error
 * text, or null when there is no body.
 */
package com.valnolor.creditloan.mode.person.msg;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

public class TagReadAllRes extends BaseMode {
	private static final long serialVersionUID = 6390917557745013591L;
	public BaseBody body;

	@Override
	public String errMsg() {
		return body != null ? body.errMsg : null;
	}

}
