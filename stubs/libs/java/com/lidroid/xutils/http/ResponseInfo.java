// Stand-in for xUtils 2's ResponseInfo, written for this project (no registry serves xUtils).
package com.lidroid.xutils.http;

/** A successful reply; result holds the body. */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
