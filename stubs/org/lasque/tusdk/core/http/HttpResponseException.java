// Stand-in for TuSDK's HttpResponseException: an HTTP failure (the app only tests for the type).
package org.lasque.tusdk.core.http;

import java.io.IOException;

public class HttpResponseException extends IOException {
    public HttpResponseException(String message) {
        super(message);
    }
}
