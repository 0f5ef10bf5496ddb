// Stand-in for OkGo 3 (com.lzy.net:okgo, not served by any registry): a POST request with a text
// or JSON body.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private String content = "";
    private MediaType mediaType = HttpParams.MEDIA_TYPE_PLAIN;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upString(String string, MediaType mediaType) {
        this.content = string == null ? "" : string;
        this.mediaType = mediaType;
        return this;
    }

    public PostRequest<T> upJson(String json) {
        return upString(json, HttpParams.MEDIA_TYPE_JSON);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        return newBuilder().post(RequestBody.create(mediaType, content)).build();
    }
}
