// Stand-in for LiteHttp's AbstractRequest, written for this project (no registry serves LiteHttp).
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.param.HttpMethods;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request: GET unless set otherwise; url parameters go into the query string for every method. */
public abstract class AbstractRequest<T> {
    private final String url;
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private HttpMethods method = HttpMethods.Get;
    private HttpListener<T> httpListener;

    protected AbstractRequest(String url) {
        this.url = url;
    }

    public void setMethod(HttpMethods method) {
        this.method = method;
    }

    public HttpMethods getMethod() {
        return method;
    }

    /** Adds a query parameter; a null value is left out. */
    public void addUrlParam(String key, String value) {
        if (value != null) urlParams.put(key, value);
    }

    public void setHttpListener(HttpListener<T> httpListener) {
        this.httpListener = httpListener;
    }

    public HttpListener<T> getHttpListener() {
        return httpListener;
    }

    /** The url with the parameters appended, UTF-8 url-encoded. */
    public String createFullUri() {
        StringBuilder uri = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> param : urlParams.entrySet()) {
                uri.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return uri.toString();
    }

    /** Maps the reply body onto the result type. */
    public abstract T parseResult(String body) throws Exception;
}
