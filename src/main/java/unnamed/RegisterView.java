/*
 * Supplies the registration inputs and Context, and receives the registration-success callback.
 */
package unnamed;

import android.content.Context;

public interface RegisterView extends ActivityHost {

    void onRegisterSuccess();

    String getSmsCode();

    String getPassword();

    Context getContext();

}
