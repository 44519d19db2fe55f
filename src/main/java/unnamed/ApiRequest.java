/*
 * Builds signed requests to the app's backend and hands them to RequestCallbackAdapter. The
 * constructor fills params with fields sent on every request and reads the base URL from
 * resources. Each send method then merges the caller's extra fields, signs the merged map with a
 * key derived from the device uuid and posts it to baseUrl plus the RequestInfo path. The three
 * send methods differ only in the adapter call they use.
 */
package unnamed;

import android.content.Context;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.App;
import com.valnolor.http.RequestInfo;

import java.util.HashMap;

public class ApiRequest {
	private Context context;
	private String baseUrl;
	private String tag;
	protected HashMap<String, String> params;

	public ApiRequest(Context context) {
		this.context = context;

		// Every request starts from these four fields; deviceIdentify is read once here, while
		// each send reads the uuid again for signing.
		params = new HashMap<String, String>();
		params.put("version", context.getString(R.string.version));
		params.put("platform", context.getString(R.string.platform));
		String uuid = App.getInstance().getUuid();
		params.put("deviceIdentify", uuid);
		params.put("deviceType", "1");
		baseUrl = context.getString(R.string.url);
	}

	public ApiRequest(Context context, String reqTag) {
		this(context);
		tag = reqTag;
	}

	public void send(HashMap<String, String> ext, RequestInfo requestInfo, Class<?> clazz, RequestCallback callback) {
		// Extra fields overwrite base fields with the same name, and both they and sign are
		// written into the shared params map, so they remain for any later call on this instance.
		if(ext != null)
			params.putAll(ext);
		String uuid = App.getInstance().getUuid();
		// The signature covers the merged params as they are before sign is added.
		String sign = SignUtils.sign(SignUtils.concatParams(params), SignUtils.encode(uuid));
		params.put("sign", sign);

		new RequestCallbackAdapter(context, requestInfo.getOperationType(), callback, tag)
				.postForm(baseUrl + requestInfo.getUrl(), params, clazz);
	}

	public void sendDefault(RequestInfo requestInfo, Class<?> clazz, RequestCallback callback) {
		// A null ext skips the merge, so only the base fields are signed and sent.
		send(null, requestInfo, clazz, callback);
	}

	public void sendPost(HashMap<String, String> ext, RequestInfo requestInfo, Class<?> clazz, RequestCallback callback) {
		if(ext != null)
			params.putAll(ext);
		String uuid = App.getInstance().getUuid();
		String sign = SignUtils.sign(SignUtils.concatParams(params), SignUtils.encode(uuid));
		params.put("sign", sign);

		new RequestCallbackAdapter(context, requestInfo.getOperationType(), callback, tag)
				.postData(baseUrl + requestInfo.getUrl(), params, clazz);
	}

	public void sendRaw(HashMap<String, String> ext, RequestInfo requestInfo, RequestCallback callback) {
		if(ext != null)
			params.putAll(ext);
		String uuid = App.getInstance().getUuid();
		String sign = SignUtils.sign(SignUtils.concatParams(params), SignUtils.encode(uuid));
		params.put("sign", sign);

		// Unlike send and sendPost, the adapter is built without the tag, and the response goes to
		// loadBitmap with no result class.
		new RequestCallbackAdapter(context, requestInfo.getOperationType(), callback)
				.loadBitmap(baseUrl + requestInfo.getUrl(), params);
	}
}
