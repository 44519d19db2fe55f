/*
 * Maps six navigation keys to the class names of their AbstractEntry subclasses. The map is built
 * on the first call to entryMap() and reused on every later call.
 */
package com.valnolor.creditloan.presenter.navi.entry;

import java.util.HashMap;

public class EntryManage {
	/**
	 * Holds null until entryMap() first runs, so any direct read before that sees null.
	 */
	public static HashMap<String,String> entryMap;
	public static HashMap<String,String> entryMap(){
		if(entryMap==null){
			entryMap = new HashMap<String, String>();
			entryMap.put("instalment", MyInstalmentEntry.class.getName());
			entryMap.put("modify_phone", ModifyPhoneEntry.class.getName());
			entryMap.put("modify_pwd", ModifyPwdEntry.class.getName());
			entryMap.put("profile", ProfileEntry.class.getName());
			entryMap.put("quit", QuitEntry.class.getName());
			entryMap.put("recommend", RecommendEntry.class.getName());
		}
		return entryMap;
	}
}
