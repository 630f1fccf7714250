/*
 * Wraps one ProgressDialog that shows a message and is not cancelable, so the back key does not
 * dismiss it and hideDialog has to.
 */
package com.zentania.xifan.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** A modal spinner with a message. */
public class ProgressDialogUtil {
	private final ProgressDialog dialog;

	public ProgressDialogUtil(Context context, String message) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void showDialog() {
		dialog.show();
	}

	public void hideDialog() {
		dialog.dismiss();
	}
}
