/*
 * Gives a presenter access to its view's BaseActivity, which RequestErrorPresenter uses for
 * dialogs, toasts and navigation.
 */
package unnamed;

import com.valnolor.creditloan.view.page.comm.BaseActivity;

public interface ActivityHost {
    BaseActivity getBaseActivity();
}
