package com.valnolor.creditloan.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new toast cancels the one before it.
 */
public class SingletonToast {

	private static SingletonToast instance = new SingletonToast();
	private Toast toast;

	public static SingletonToast getInstance() {
		return instance;
	}

	public Toast makeText(Context context, CharSequence text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
		return toast;
	}

	/**
	 * The same toast in the middle of the screen.
	 */
	public Toast makeTextWithSpecificGravity(Context context, CharSequence text, int duration) {
		Toast centred = makeText(context, text, duration);
		centred.setGravity(Gravity.CENTER, 0, 0);
		return centred;
	}
}
