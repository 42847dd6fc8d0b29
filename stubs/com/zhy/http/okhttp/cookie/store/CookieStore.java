// Stand-in for okhttputils' CookieStore: the app only names the type (cookies reach okhttp through the client's CookieJar).
package com.zhy.http.okhttp.cookie.store;

public interface CookieStore {
}
