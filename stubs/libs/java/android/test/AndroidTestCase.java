// Plain stand-in for android.test.AndroidTestCase, written for this project (android-all has no android.test).
package android.test;

import android.content.Context;

/** Holds the context a test hands to it with setContext. */
public class AndroidTestCase {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
