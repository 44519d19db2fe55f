/*
 * Handles failures for presenters whose view can supply a BaseActivity. It hides the wait dialog,
 * then either shows a toast or, when the server answers 401, sends the user to the login screen.
 * The success and bitmap callbacks do nothing here.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

import com.valnolor.creditloan.mode.BaseMode;
import com.valnolor.creditloan.view.page.login.LoginActivity;
import com.valnolor.mvpbase.BasePresenter;

public class RequestErrorPresenter<T extends ActivityHost> extends BasePresenter<T> implements RequestCallback {
    @Override
    public void onSuccess(String code, Object result, String operationType, String currentTag) {

    }

    @Override
    public void onFailed(String code, Object result, String operationType, String currentTag) {
        getView().getBaseActivity().hideWaitDialog();
        // A String result is an ApiRequester error message from onError; any other result is the
        // parsed BaseMode that failed the 200 check.
        if(result instanceof String){
            getView().getBaseActivity().showToast(String.valueOf(result));
        }else{
            BaseMode baseMode = (BaseMode)result;
            // Code 401 in the response head leads to the login screen instead of a plain toast.
            if("401".equals(baseMode.head.code)){
                redirectToLogin(baseMode.errMsg());
            }else{
                getView().getBaseActivity().showToast(baseMode.errMsg());
            }
        }
    }

    public void redirectToLogin(String message){
        getView().getBaseActivity().showToast(message);
        // The current activity is not finished, so it stays on the back stack beneath the login
        // screen.
        Intent intent = new Intent(getView().getBaseActivity(), LoginActivity.class);
        getView().getBaseActivity().startActivity(intent);
    }

    @Override
    public void onBitmapSuccess(Bitmap bitmap) {

    }
}
