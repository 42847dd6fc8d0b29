package com.galrafen.beauty.component.network;

import com.galrafen.beauty.interactor.Interactor_user_local;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar of the HTTP client. Every request carries the stored login cookies
 * (Interactor_user_local, "SP_login_cookie"), so the login survives a restart and ends with them;
 * other cookies the server sets are kept in memory until clear().
 */
public class CookieCompat implements CookieJar {

    private static final List<Cookie> cookies = new ArrayList<>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
        synchronized (cookies) {
            for (Cookie c : list) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(c.name()) && old.domain().equals(c.domain()) && old.path().equals(c.path())) {
                        it.remove();
                    }
                }
                if (c.expiresAt() > System.currentTimeMillis()) {
                    cookies.add(c);
                }
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Set<String> names = new HashSet<>();
        List<String> login = Interactor_user_local.getLoginCookies();
        if (login != null) {
            for (String s : login) {
                Cookie c = Cookie.parse(url, s);
                if (c != null && c.matches(url) && names.add(c.name())) {
                    result.add(c);
                }
            }
        }
        synchronized (cookies) {
            for (Cookie c : cookies) {
                // A login cookie the login list no longer holds is left out, so logout sticks.
                if (c.matches(url) && c.expiresAt() > System.currentTimeMillis()
                        && !Interactor_user_local.COOKIE_SEE_TOKEN.equals(c.name()) && names.add(c.name())) {
                    result.add(c);
                }
            }
        }
        return result;
    }

    /**
     * Forgets the in-memory cookies.
     */
    public static void clear() {
        synchronized (cookies) {
            cookies.clear();
        }
    }

    /**
     * The value of name in a cookie header such as "SEE_TOKEN=abc; Path=/", or null.
     */
    public static String getCookieValue(String cookie, String name) {
        if (cookie == null || name == null) return null;
        for (String part : cookie.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
