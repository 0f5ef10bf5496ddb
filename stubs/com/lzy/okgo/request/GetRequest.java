// Stand-in for OkGo 3 (com.lzy.net:okgo, not served by any registry): a GET request.
package com.lzy.okgo.request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newBuilder().get().build();
    }
}
