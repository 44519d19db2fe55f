/*
 * Entry for the phone-change flow: it starts VerifyLoginNameActivity from the given context and
 * ignores the bundle.
 */
package com.valnolor.creditloan.presenter.navi.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.creditloan.view.page.person.phone.VerifyLoginNameActivity;

public class ModifyPhoneEntry extends AbstractEntry {

	@Override
	public void entry(Context context, Bundle bundle) {
		context.startActivity(new Intent(context, VerifyLoginNameActivity.class));
	}

}
