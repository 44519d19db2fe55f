/*
 * Sends HTTP requests with OkHttp and hands each outcome to a ResponseListener on the main thread.
 * request() picks a PUT, a hand-encoded form POST, a FormBody POST or a bitmap POST by number.
 * Every variant builds its request through newRequestBuilder, which attaches the stored session
 * cookie, and then enqueues it asynchronously. OkHttp callbacks run on its worker threads, so
 * results, errors and bitmaps are posted through mainHandler. A successful response saves any
 * Set-Cookie value as the new session, so later requests carry it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.valnolor.creditloan.view.page.comm.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiRequester {
    /**
     * Content type for the body that formPostRequest builds by hand from key=value pairs.
     */
    private static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType markdownMediaType = MediaType.parse("text/x-markdown; charset=utf-8");
    private static final String TAG = ApiRequester.class.getSimpleName();
    private OkHttpClient httpClient;
    /**
     * Bound to the main looper in the constructor; every listener call goes through it.
     */
    private Handler mainHandler;

    public ApiRequester(Context context) {
        // Each ApiRequester builds its own client, with a 20-second connect timeout and 30-second
        // read and write timeouts.
        httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Taking the looper from the context lets the instance be built on any thread while
        // callbacks still reach the UI thread.
        mainHandler = new Handler(context.getMainLooper());
    }


    /**
     * @param requestType 0:put, 1:postForm, 2:postBitmap, 3:post
     */
    public void request(String url, int requestType, HashMap<String, String> formData, final ResponseListener listener, final Class<?> tClass) {
        // An unknown requestType falls through to default and sends nothing, so the listener is
        // never called. Case 2 does not pass tClass because it decodes an image rather than JSON.
        switch (requestType) {
            case 0:
                putRequest(url, formData, listener, tClass);
                break;
            case 1:
                formPostRequest(url, formData, listener, tClass);
                break;
            case 2:
                postBitmapRequest(url, formData, listener);
                break;
            case 3:
                postRequest(url, formData, listener, tClass);
                break;
            default:
                break;
        }
    }

    /**
     * Sends formData as a form-encoded PUT body and parses a successful response into tClass with
     * Gson. Unlike postRequest, entries with null values are not skipped here.
     */
    private Call putRequest(String url, HashMap<String, String> formData, final ResponseListener listener, final Class<?> tClass) {
        Call call = null;
        FormBody.Builder requestBody = new FormBody.Builder();
        // A null map gives an empty body rather than an error.
        if (formData != null) {
            for (String key : formData.keySet()) {
                requestBody.add(key, formData.get(key));
            }
        }
        try {
            FormBody body = requestBody.build();
            Request request = newRequestBuilder()
                    .url(url)
                    .put(body)
                    .build();
            call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Reached when the request produced no response, such as on a timeout or a
                    // lost connection; this path reports code 0001.
                    deliverError("0001", "\u670d\u52a1\u7e41\u5fd9\u6216\u7f51\u7edc\u4e0d\u53ef\u7528", listener);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The session cookie is refreshed only on 2xx responses.
                        saveCookies(response.headers());
                        try {
                            // string() reads the whole body and closes it, so this branch needs no
                            // separate close.
                            String content = response.body().string();
                            Log.e(TAG, "response ----->" + content);
                            Gson gson = new Gson();
                            // Code 0000 only marks a parsed response. Whether the server accepted
                            // the call is left to the caller, which reads the parsed object.
                            deliverResult("0000", gson.fromJson(content, tClass), listener);
                        } catch (Exception e) {
                            // Any exception while reading or parsing becomes 0002, including a
                            // body that does not match tClass.
                            deliverError("0002", "\u6570\u636e\u89e3\u6790\u9519\u8bef", listener);
                        }
                    } else {
                        // Closing here releases the connection, since the body is never read on
                        // this path.
                        response.close();
                        // Non-2xx responses share code 0002 with parse errors but carry a
                        // different message.
                        deliverError("0002", "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef", listener);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from building or enqueueing the request, such as a malformed url, are
            // posted as 0003, and the method returns null.
            Log.e(TAG, e.toString());
            deliverError("0003", "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef", listener);
            call = null;
        }
        return call;
    }

    /**
     * Builds the urlencoded body by hand instead of with FormBody. formData must be non-null: the
     * loop runs before the try, so a null map throws to the caller instead of reaching the
     * listener.
     */
    private Call formPostRequest(String url, HashMap<String, String> formData, final ResponseListener listener, final Class<?> tClass) {
        Call call = null;
        StringBuffer sb = new StringBuffer();
        // Entries with null values are left out. An empty map, or one whose values are all null,
        // leaves sb empty, so subSequence(0, -1) throws and the listener gets "0003". Values are
        // percent-encoded as UTF-8.
        for (String key : formData.keySet()) {
            if (formData.get(key) != null)
                sb.append(key + "=" + Uri.encode(formData.get(key)) + "&");
        }
        try {
            // Example: {a=1, b=x y} builds "a=1&b=x%20y&", and the subSequence drops the trailing
            // ampersand to leave "a=1&b=x%20y". HashMap iteration order decides the order of the
            // pairs.
            RequestBody body = RequestBody.create(formMediaType, sb.subSequence(0, sb.length() - 1).toString());
            Request request = newRequestBuilder()
                    .url(url)
                    .post(body)
                    .build();
            call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError("0001", "\u670d\u52a1\u7e41\u5fd9\u6216\u7f51\u7edc\u4e0d\u53ef\u7528", listener);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        saveCookies(response.headers());
                        try {
                            String content = response.body().string();
                            Log.e(TAG, "response ----->" + content);
                            Gson gson = new Gson();
                            deliverResult("0000", gson.fromJson(content, tClass), listener);
                        } catch (Exception e) {
                            deliverError("0002", "\u6570\u636e\u89e3\u6790\u9519\u8bef", listener);
                        }
                    } else {
                        response.close();
                        deliverError("0002", "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef", listener);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            deliverError("0003", "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef", listener);
            call = null;
        }
        return call;
    }

    /**
     * Same flow as putRequest but as a POST, with FormBody doing the encoding and null values left
     * out, so a null or empty map sends an empty form.
     */
    private Call postRequest(String url, HashMap<String, String> formData, final ResponseListener listener, final Class<?> tClass) {
        Call call = null;
        FormBody.Builder requestBody = new FormBody.Builder();

        if (formData != null) {
            for (String key : formData.keySet()) {
                if (formData.get(key) != null)
                    requestBody.add(key, formData.get(key));
            }
        }

        try {
            FormBody body = requestBody.build();
            Request request = newRequestBuilder()
                    .url(url)
                    .post(body)
                    .build();
            call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError("0001", "\u670d\u52a1\u7e41\u5fd9\u6216\u7f51\u7edc\u4e0d\u53ef\u7528", listener);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        saveCookies(response.headers());
                        try {
                            String content = response.body().string();
                            Log.e(TAG, "response ----->" + content);
                            Gson gson = new Gson();
                            deliverResult("0000", gson.fromJson(content, tClass), listener);
                        } catch (Exception e) {
                            deliverError("0002", "\u6570\u636e\u89e3\u6790\u9519\u8bef", listener);
                        }
                    } else {
                        response.close();
                        deliverError("0002", "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef", listener);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            deliverError("0003", "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef", listener);
            call = null;
        }
        return call;
    }

    /**
     * Public so callers can fetch an image directly. It posts the form like postRequest but
     * decodes the body as a Bitmap and returns nothing.
     */
    public void postBitmapRequest(String url, HashMap<String, String> formData, final ResponseListener listener) {
        FormBody.Builder requestBody = new FormBody.Builder();

        if (formData != null) {
            for (String key : formData.keySet()) {
                if (formData.get(key) != null)
                    requestBody.add(key, formData.get(key));
            }
        }

        try {
            FormBody body = requestBody.build();
            Request request = newRequestBuilder()
                    .url(url)
                    .post(body)
                    .build();
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError("0001", "\u670d\u52a1\u7e41\u5fd9\u6216\u7f51\u7edc\u4e0d\u53ef\u7528", listener);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        saveCookies(response.headers());
                        // try-with-resources closes the stream, and with it the body, once
                        // decoding ends.
                        try (InputStream inputStream = response.body().byteStream()) {
                            // decodeStream returns null when the bytes are not an image, and that
                            // null is delivered to onBitmap as a success rather than as an error.
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            deliverBitmap(bitmap, listener);
                        } catch (Exception e) {
                            deliverError("0002", "\u6570\u636e\u89e3\u6790\u9519\u8bef", listener);
                        }
                    } else {
                        response.close();
                        deliverError("0002", "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef", listener);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            deliverError("0003", "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef", listener);
        }
    }

    /**
     * The session is read from UserPrefs each time a request is built, so a cookie saved by an
     * earlier response is sent with the next one.
     */
    private Request.Builder newRequestBuilder() {
        return new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("accept", "application/json")
                .addHeader("Cookie", UserPrefs.getInstance(App.getInstance()).getSession());
    }

    /**
     * The listener is checked for null on the main thread, so a null listener silently drops the
     * result.
     */
    private void deliverResult(final String code, final Object result, final ResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onResult(code, result);
            }
        });
    }

    /**
     * Error counterpart of deliverResult, posted to the main thread in the same way.
     */
    private void deliverError(final String code, final String message, final ResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(code, message);
            }
        });
    }

    /**
     * Bitmap counterpart of deliverResult; a null bitmap is passed through unchanged.
     */
    private void deliverBitmap(final Bitmap bitmap, final ResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onBitmap(bitmap);
            }
        });
    }

    /**
     * headers.get returns the last Set-Cookie value if the header appears more than once. An
     * absent or empty value keeps the current session; any other value replaces it, and commit is
     * called straight after.
     */
    protected void saveCookies(Headers headers) {
        UserPrefs prefs = UserPrefs.getInstance(App.getInstance());
        String cookie = headers.get("Set-Cookie");
        if (cookie != null && !"".equals(cookie)) {
            prefs.setSession(cookie);
            prefs.commit();
        }
    }
}
