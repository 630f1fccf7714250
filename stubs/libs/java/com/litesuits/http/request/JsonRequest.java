// Stand-in for LiteHttp's JsonRequest, written for this project (no registry serves LiteHttp).
package com.litesuits.http.request;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** A request whose JSON reply is mapped onto resultType with Gson. */
public class JsonRequest<T> extends AbstractRequest<T> {
    private static final Gson GSON = new Gson();
    private final Type resultType;

    public JsonRequest(String url, Type resultType) {
        super(url);
        this.resultType = resultType;
    }

    @Override
    public T parseResult(String body) {
        return GSON.fromJson(body, resultType);
    }
}
