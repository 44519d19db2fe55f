/*
 * Response header with a code and a message, held in BaseMode.head by each response model.
 */
package com.valnolor.creditloan.mode;

import java.io.Serializable;

public class Head implements Serializable{
    private static final long serialVersionUID = 2147189577501857351L;
    public String code;
    public String msg;
}
