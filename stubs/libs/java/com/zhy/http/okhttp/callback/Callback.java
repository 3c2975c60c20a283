// Replacement for okhttputils' Callback (library not served); written from the app's callers.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the outcome of a request. parseNetworkResponse turns a successful response into T in
 * the background; onResponse or onError then runs on the main thread, with the request's id.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
