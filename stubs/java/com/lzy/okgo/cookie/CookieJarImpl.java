// Stand-in for OkGo's cookie jar (com.lzy.okgo.cookie): keeps the server's cookies in memory and sends them back.
package com.lzy.okgo.cookie;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {
    /**
     * Always kept in memory here; OkGo's CookieJarImpl takes its CookieStore, such as a persisting
     * one, through its constructor.
     */
    private final CookieStore cookieStore = new CookieStore();

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.save(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.load(url);
    }

    public static class CookieStore {
        private final List<Cookie> cookies = new ArrayList<>();

        synchronized void save(List<Cookie> received) {
            for (Cookie c : received) {
                cookies.removeIf(o -> o.name().equals(c.name()) && o.domain().equals(c.domain()) && o.path().equals(c.path()));
                if (c.expiresAt() > System.currentTimeMillis()) cookies.add(c);
            }
        }

        synchronized List<Cookie> load(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            for (Cookie c : cookies) if (c.expiresAt() > System.currentTimeMillis() && c.matches(url)) result.add(c);
            return result;
        }

        public synchronized List<Cookie> getAllCookie() {
            return new ArrayList<>(cookies);
        }
    }
}
