// Plain stand-in for a Testin agent internal: there is no report server, so nothing is sent and the answer is empty.
package com.testin.agent.crash;

class HttpSender {
    static String post(String url, String body, String action, int timeoutOrNetType) {
        return "";
    }
}
