// Stand-in for OkGo (com.lzy.okgo): the calls the app makes, done with OkHttp.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final CookieJarImpl cookieJar = new CookieJarImpl();
    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(cookieJar).build();
    /** Calls whose callback has not run on the main thread yet. */
    private final Set<Call> pending = ConcurrentHashMap.newKeySet();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** With system property broker.api set, swaps the url's scheme, host and port for it. */
    public static String rewrite(String url) {
        String api = System.getProperty("broker.api");
        HttpUrl u = HttpUrl.parse(url);
        if (api == null || api.isEmpty() || u == null) return url;
        HttpUrl base = HttpUrl.get(api);
        return u.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    // The client needs no setup from the Application.
    public OkGo init(Application app) {
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    /** Cancels the calls made with this tag whose callback has not run yet; it then runs neither onSuccess nor onError. */
    public void cancelTag(Object tag) {
        for (Call call : pending) if (tag.equals(call.request().tag())) call.cancel();
    }

    public <T> void execute(Request request, Callback<T> callback) {
        Call newCall = client.newCall(request);
        pending.add(newCall);
        newCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " " + call.request().url());
                    T body = callback.convertResponse(r);
                    onMain(call, () -> callback.onSuccess(new Response<>(body)));
                } catch (Throwable e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                onFailure(call, (Throwable) e);
            }

            private void onFailure(Call call, Throwable e) {
                Log.w("OkGo", call.request().url().toString(), e);
                onMain(call, () -> callback.onError(new Response<>(null)));
            }
        });
    }

    private void onMain(Call call, Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            pending.remove(call);
            if (!call.isCanceled()) r.run();
        });
    }
}
