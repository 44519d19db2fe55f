/*
 * Entry that launches MyInstalmentActivity through the supplied context, without reading the
 * bundle.
 */
package com.valnolor.creditloan.presenter.navi.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.creditloan.view.page.instalment.MyInstalmentActivity;

public class MyInstalmentEntry extends AbstractEntry {

	@Override
	public void entry(Context context, Bundle bundle) {
		context.startActivity(new Intent(context, MyInstalmentActivity.class));
	}

}
