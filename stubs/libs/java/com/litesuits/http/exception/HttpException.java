// Stand-in for LiteHttp's HttpException, written for this project (no registry serves LiteHttp).
package com.litesuits.http.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
