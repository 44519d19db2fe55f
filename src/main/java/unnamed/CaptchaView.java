/*
 * Context, result callbacks and close hook used by CaptchaPresenter's captcha requests.
 */
package unnamed;

import android.content.Context;

public interface CaptchaView extends ActivityHost {

    Context getContext();

    void success(String token);

    void close();

    void onFail();

}
