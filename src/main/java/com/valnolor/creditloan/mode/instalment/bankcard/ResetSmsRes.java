/*
 * Models a response whose body is a bare BaseBody with no payload field; errMsg returns its
 * message or null.
 */
package com.valnolor.creditloan.mode.instalment.bankcard;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

public class ResetSmsRes extends BaseMode {

    private static final long serialVersionUID = -5505363367060281073L;
    public BaseBody body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }
}
