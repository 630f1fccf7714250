// Stand-in for LiteHttp's Response, written for this project (no registry serves LiteHttp).
package com.litesuits.http.response;

import com.litesuits.http.request.AbstractRequest;

/** The outcome of one request: its HTTP status (0 if none came) and the mapped result (null on failure). */
public class Response<T> {
    private final AbstractRequest<T> request;
    private final int httpCode;
    private final T result;

    public Response(AbstractRequest<T> request, int httpCode, T result) {
        this.request = request;
        this.httpCode = httpCode;
        this.result = result;
    }

    @Override
    public String toString() {
        return "Response{" + request.getMethod() + " " + request.createFullUri() + " -> " + httpCode + ", " + result + "}";
    }
}
