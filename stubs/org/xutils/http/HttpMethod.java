// Stand-in for xUtils3 HttpMethod: the methods the app uses.
package org.xutils.http;

public enum HttpMethod {
    GET, POST
}
