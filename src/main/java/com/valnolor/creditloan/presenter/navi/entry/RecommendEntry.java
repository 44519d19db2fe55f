package com.valnolor.creditloan.presenter.navi.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.creditloan.view.page.share.RecommendActivity;

public class RecommendEntry extends AbstractEntry{

	@Override
	public void entry(Context context, Bundle bundle) {
		// Opens the recommend page. bundle is not used.
		context.startActivity(new Intent(context,RecommendActivity.class));
	}

}
