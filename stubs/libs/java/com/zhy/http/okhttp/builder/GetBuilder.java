// Replacement for okhttputils' GetBuilder (library not served); written from the app's callers.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/** A GET request; the params go into the query string. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * Merges these pairs into any added before, unlike okhttputils' own GetBuilder, whose
     * params(...) replaces its map with the one given.
     */
    public GetBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        String requestUrl = url;
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed != null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = parsed.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            requestUrl = urlBuilder.build().toString();
        }
        return new RequestCall(newRequest(requestUrl).get().build(), id);
    }
}
