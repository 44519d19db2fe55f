/*
 * Base page for the home pager: a FrameLayout whose refresh and handleActivityResult do nothing
 * unless a subclass overrides them.
 */
package com.valnolor.creditloan.view.page.navi;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

public class TabBaseView extends FrameLayout {

    public TabBaseView(Context context) {
        super(context);
    }

    public void refresh() {

    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
