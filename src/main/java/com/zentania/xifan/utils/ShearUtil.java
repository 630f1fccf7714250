/*
 * Builds a plain-text ACTION_SEND intent with the title as subject and the text and url on two
 * lines, then starts it through a chooser that shows the title.
 */
package com.zentania.xifan.utils;

import android.content.Context;
import android.content.Intent;

/** Shares a page through the system share sheet. */
public class ShearUtil {

	public void Shear(Context context, String title, String text, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
		context.startActivity(Intent.createChooser(intent, title));
	}
}
