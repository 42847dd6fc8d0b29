// Stand-in for xUtils3 DbCookieStore: the app's java.net cookie store, kept in memory.
package org.xutils.http.cookie;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public enum DbCookieStore implements CookieStore {
    INSTANCE;

    /**
     * Lost when the process ends, unlike xUtils3, which saves cookies in a database.
     */
    private final CookieStore store = new CookieManager().getCookieStore();

    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
    }

    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    public List<URI> getURIs() {
        return store.getURIs();
    }

    public boolean remove(URI uri, HttpCookie cookie) {
        return store.remove(uri, cookie);
    }

    public boolean removeAll() {
        return store.removeAll();
    }
}
