/*
 * Entry that opens ModifyPwdActivity from the given context; the bundle is not used.
 */
package com.valnolor.creditloan.presenter.navi.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.creditloan.view.page.password.ModifyPwdActivity;

public class ModifyPwdEntry extends AbstractEntry{

	@Override
	public void entry(Context context, Bundle bundle) {
		context.startActivity(new Intent(context, ModifyPwdActivity.class));
	}

}
