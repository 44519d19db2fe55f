/*
 * Abstract root of the response models: a shared Head plus an errMsg() that each subclass reads
 * from its own body.
 */
package com.valnolor.creditloan.mode;

import java.io.Serializable;

public abstract class BaseMode implements Serializable{

    public Head head;
    public abstract String errMsg();
}
