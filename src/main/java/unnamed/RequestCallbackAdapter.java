/*
 * Starts each request through a new ApiRequester, passing itself as the listener, and turns the
 * listener's outcomes into RequestCallback calls. A parsed result counts as success only when its
 * BaseMode head code is "200". Transport and parse errors reach onFailed as strings.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.valnolor.creditloan.mode.BaseMode;

import java.util.HashMap;

/**
 * Adapts ResponseListener to RequestCallback and tags every outcome with operationType and
 * currentTag, so one callback can tell its requests apart. currentTag is null unless the
 * four-argument constructor is used.
 */
public class RequestCallbackAdapter implements ResponseListener {
    private Context context;
    private RequestCallback callback;
    private String operationType;
    private String currentTag;
    public RequestCallbackAdapter(Context context, String operationType, RequestCallback callback) {
        this.context = context;
        this.operationType = operationType;
        this.callback = callback;
    }

    public RequestCallbackAdapter(Context context, String operationType, RequestCallback callback, String currentTag) {
        this(context, operationType, callback);
        this.currentTag = currentTag;
    }

    /**
     * Uses request type 1, the hand-encoded form POST. Exceptions thrown before the request is
     * queued, such as one from a null map, are only printed, and the callback is not told.
     */
    public void postForm(String url, HashMap<String, String> commonParams, Class<?> tClass) {
        try {
            new ApiRequester(context).request(url, 1, commonParams, this, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses request type 3, the FormBody POST, which accepts a null map.
     */
    public void postData(String url, HashMap<String, String> commonParams, Class<?> tClass) {
        try {
            new ApiRequester(context).request(url, 3, commonParams, this, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bitmap outcomes go to onBitmap and are forwarded without any head-code check.
     */
    public void loadBitmap(String url, HashMap<String, String> commonParams) {
        try {
            new ApiRequester(context).postBitmapRequest(url, commonParams, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResult(String code, Object result) {
        // The tClass given to postForm or postData must parse into a BaseMode with a non-null
        // head; otherwise this cast or the code check throws on the main thread.
        BaseMode baseMode = (BaseMode)result;
        if("200".equals(baseMode.head.code)){
            // The code passed on is ApiRequester's transport code (0000 here), not the server's
            // head code.
            callback.onSuccess(code, result, operationType, this.currentTag);
        }else{
            callback.onFailed(code, result, operationType, this.currentTag);
        }
    }

    @Override
    public void onError(String code, String message) {
        // The error message is passed as the result, which RequestErrorPresenter tells apart from
        // a BaseMode by instanceof String.
        callback.onFailed(code, message, operationType, this.currentTag);
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        callback.onBitmapSuccess(bitmap);
    }
}
