/*
 * Stores per-user strings such as phone numbers, the session cookie and version markers in the
 * "UserPrefs" preferences file. Setters only queue changes in the inherited editor, and commit
 * writes them to the file. Getters return an empty string when a key has never been stored.
 */
package unnamed;

import android.content.Context;

public class UserPrefs extends SharedPrefsStore {
	private String openUdidKey = "open_udid";
	private String currentKey = "current";
	private String priorKey = "prior";
	
	private String serviceSvKey = "service_sv";
	private String serviceSkKey = "service_sk";
	private String serviceTokenKey = "service_token";
	private String sessionKey = "session";
	private String courseVersionKey = "course_v";
	private String updateVersionKey = "update_v";
	private String memberIdKey = "memberId";
	private String appVersionKey = "app_version";
	private String pushTokenKey = "push_token";
	private UserPrefs(Context context) {
		super(context, "UserPrefs");
	}

	/**
	 * Builds a new instance, with its own editor, on each call, so values set on one instance must
	 * be committed through that same instance.
	 */
	public static UserPrefs getInstance(Context context) {
		return new UserPrefs(context);
	}

	public void setCurrentPhone(String phone) {
		putString(currentKey, phone);

		// A non-empty current phone is also stored as prior. A null or empty phone leaves prior
		// unchanged.
		if(phone != null && !"".equals(phone))
			setPriorPhone(phone);
	}
	
	public String getCurrentPhone() {
		return getString(currentKey, "");
	}
	
	public void setPriorPhone(String phone) {
		putString(priorKey, phone);
	}

	public String getPriorPhone() {
		return getString(priorKey, "");
	}

	/**
	 * BitmapCache writes the Set-Cookie header here and reads it back as the Cookie for requests
	 * to the app's host.
	 */
	public void setSession(String session) {
		putString(sessionKey, session);
	}
	
	public String getSession() {
		return getString(sessionKey, "");
	}
	
	public String getCourseVersion() {
		return getString(courseVersionKey, "");
	}
	
	public void setCourseVersion(String v) {
		putString(courseVersionKey, v);
	}

	public void setAppVersion(String appVersion){
		putString(appVersionKey, appVersion);
	}
	
	public String getAppVersion(){
		return getString(appVersionKey, "");
	}
	
	public void setPushToken(String token) {
		putString(pushTokenKey, token);
	}
	
	public String getPushToken() {
		return getString(pushTokenKey, "");
	}
}
