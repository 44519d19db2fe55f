/*
 * Base payload for response bodies, holding only the server error message that the models'
 * errMsg() returns.
 */
package com.valnolor.creditloan.mode;

import java.io.Serializable;

public class BaseBody implements Serializable{
    private static final long serialVersionUID = -4770811986772238233L;
    public String errMsg;
}
