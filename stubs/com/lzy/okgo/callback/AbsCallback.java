// Stand-in for OkGo 3 (com.lzy.net:okgo, not served by any registry): callback with empty
// cache and error handlers.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onCacheSuccess(Response<T> response) {
    }

    @Override
    public void onError(Response<T> response) {
        Throwable t = response == null ? null : response.getException();
        if (t != null) {
            t.printStackTrace();
        }
    }
}
