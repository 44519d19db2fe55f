/*
 * Base for navigation entries, each of which opens a screen or flow from a Context.
 */
package com.valnolor.creditloan.presenter.navi.entry;

import android.content.Context;
import android.os.Bundle;

/**
 * 入口
 */
public abstract class AbstractEntry {
	
	public abstract void entry(Context context,Bundle bundle);
}
