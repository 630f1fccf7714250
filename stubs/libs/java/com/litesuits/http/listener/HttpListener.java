// Stand-in for LiteHttp's HttpListener, written for this project (no registry serves LiteHttp).
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

/** Callbacks of a request, called on the main looper; both do nothing unless overridden. */
public abstract class HttpListener<T> {
    public void onSuccess(T data, Response<T> response) {
    }

    public void onFailure(HttpException e, Response<T> response) {
    }
}
