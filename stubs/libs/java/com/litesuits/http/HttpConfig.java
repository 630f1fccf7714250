// Stand-in for LiteHttp's HttpConfig, written for this project (no registry serves LiteHttp).
package com.litesuits.http;

import android.content.Context;

/** Timeouts (ms) and user agent of a LiteHttp instance. */
public class HttpConfig {
    static final int DEFAULT_TIMEOUT = 20000;
    int connectTimeout = DEFAULT_TIMEOUT;
    int socketTimeout = DEFAULT_TIMEOUT;
    String userAgent;

    public HttpConfig(Context context) {
    }

    public void setTimeOut(int connectTimeout, int socketTimeout) {
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** Puts timeouts and user agent back to their defaults. */
    public void restoreToDefault() {
        connectTimeout = socketTimeout = DEFAULT_TIMEOUT;
        userAgent = null;
    }
}
