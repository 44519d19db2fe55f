/*
 * Entry mapped to the profile key that opens PerfectInfoActivity; the bundle is ignored.
 */
package com.valnolor.creditloan.presenter.navi.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.creditloan.view.page.perfectInfo.PerfectInfoActivity;

public class ProfileEntry extends AbstractEntry {

	@Override
	public void entry(Context context, Bundle bundle) {
		context.startActivity(new Intent(context, PerfectInfoActivity.class));
	}

}
