// Stand-in for OkGo's request base (com.lzy.okgo.request): collects tag, params and headers, then runs the call.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) {
        // OkGo's Request keeps the URL as passed; this stub stores what OkGo.rewrite returns
        // instead.
        this.url = OkGo.rewrite(url);
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder builder();

    public void execute(Callback<T> callback) {
        OkGo.getInstance().execute(builder().headers(headers.build()).tag(tag).build(), callback);
    }
}
