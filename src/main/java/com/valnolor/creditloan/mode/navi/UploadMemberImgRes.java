/*
 * Models a response whose body is a bare BaseBody; errMsg returns its message, or null when body
 * is null.
 */
package com.valnolor.creditloan.mode.navi;

import com.valnolor.creditloan.mode.BaseBody;
import com.valnolor.creditloan.mode.BaseMode;

public class UploadMemberImgRes extends BaseMode {

    private static final long serialVersionUID = -3528511641999460582L;

    public BaseBody body;

    @Override
    public String errMsg() {
        return (body != null) ? body.errMsg : null;
    }
}
