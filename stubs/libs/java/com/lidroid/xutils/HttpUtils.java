// Stand-in for xUtils 2's HttpUtils, written for this project (no registry serves xUtils): real HTTP over HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sends a request on a worker thread and hands the reply body (a String) to the callback on the main thread. */
public class HttpUtils {
    private final int timeout;

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Unlike xUtils 2, whose send returns an HttpHandler and also calls onStart and onLoading,
     * this stub returns nothing and calls only onSuccess or onFailure, once, from a new daemon
     * thread.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        Thread worker = new Thread(() -> {
            Runnable result;
            try {
                @SuppressWarnings("unchecked")
                ResponseInfo<T> info = new ResponseInfo<T>((T) exchange(method, url, params));
                result = () -> callBack.onSuccess(info);
            } catch (Exception e) {
                HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                result = () -> callBack.onFailure(error, e.getMessage());
            }
            new Handler(Looper.getMainLooper()).post(result);
        }, "HttpUtils");
        worker.setDaemon(true);
        worker.start();
    }

    private String exchange(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method.name());
            if (params != null) params.writeTo(connection);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) throw new HttpException("HTTP " + code + " " + connection.getResponseMessage());
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
