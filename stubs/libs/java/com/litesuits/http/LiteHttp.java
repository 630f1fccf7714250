// Stand-in for LiteHttp, written for this project (no registry serves LiteHttp): real HTTP over HttpURLConnection.
package com.litesuits.http;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Runs requests on a worker thread; the listener hears on the main looper. A 2xx reply mapped onto the
 * result type reaches onSuccess; another status, an I/O or a mapping error reaches onFailure.
 */
public class LiteHttp {
    private final HttpConfig config;

    private LiteHttp(HttpConfig config) {
        this.config = config;
    }

    /** The name is the library's; the client behind it is HttpURLConnection. */
    public static LiteHttp newApacheHttpClient(HttpConfig config) {
        return new LiteHttp(config);
    }

    public HttpConfig getConfig() {
        return config;
    }

    public <T> void executeAsync(final AbstractRequest<T> request) {
        Thread worker = new Thread(() -> execute(request), "LiteHttp");
        worker.setDaemon(true);
        worker.start();
    }

    private <T> void execute(AbstractRequest<T> request) {
        HttpListener<T> listener = request.getHttpListener();
        Handler main = new Handler(Looper.getMainLooper());
        int code = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.createFullUri()).openConnection();
            String body;
            try {
                connection.setConnectTimeout(config.connectTimeout);
                connection.setReadTimeout(config.socketTimeout);
                if (config.userAgent != null) connection.setRequestProperty("User-Agent", config.userAgent);
                connection.setRequestMethod(request.getMethod().name().toUpperCase(Locale.ROOT));
                // A POST goes out with a zero-length body, because these requests hold no body and
                // their parameters travel only in the query string, unlike LiteHttp, whose
                // requests can carry an HttpBody.
                if (request.getMethod() == HttpMethods.Post) {
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(0);
                    connection.getOutputStream().close();
                }
                code = connection.getResponseCode();
                if (code < 200 || code > 299) throw new HttpException("HTTP " + code + " " + connection.getResponseMessage());
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
            T data = request.parseResult(body);
            Response<T> response = new Response<T>(request, code, data);
            if (listener != null) main.post(() -> listener.onSuccess(data, response));
        } catch (Exception e) {
            HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            Response<T> response = new Response<T>(request, code, null);
            if (listener != null) main.post(() -> listener.onFailure(error, response));
        }
    }
}
