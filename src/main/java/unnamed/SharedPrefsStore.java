/*
 * Wraps one private SharedPreferences file with string reads and batched writes through a single
 * editor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStore {
	/**
	 * Created lazily on the first put and never cleared, so every later put and commit on this
	 * instance shares it.
	 */
	private SharedPreferences.Editor editor;  
	private SharedPreferences prefs;
	
	protected SharedPrefsStore(Context context, String prefName) {
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}
	
	protected String getString(String field, String defVal) {
		// Returns only committed values, so a put on this instance shows up here only after
		// commit.
		return prefs.getString(field, defVal);
	}
	
	/**注意：此方法的存储只有在commit的时候才会产生实际数据*/
	protected void putString(String field, String value) {
		ensureEditor();
		editor.putString(field, value);
	}
	
	/**commit之后数据才会真正被存储*/
	public void commit() {

		if(editor != null)
			editor.commit();
	}
	
	private void ensureEditor() {
		if(editor == null)
			editor = prefs.edit();
	}
}
