// Stand-in for OkGo 3 (com.lzy.net:okgo, not served by any registry): what a request reports to;
// convertResponse turns the raw OkHttp response into the body type.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * OkGo 3's Callback also has start, finish and progress methods.
 */
public interface Callback<T> {

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    T convertResponse(okhttp3.Response response) throws Throwable;
}
