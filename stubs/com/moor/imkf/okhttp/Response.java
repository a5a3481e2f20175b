// Stand-in for the okhttp 2 copy inside the 7moor kefu SDK (not served by any registry), done over okhttp3: a response, read fully before it is handed over.
package com.moor.imkf.okhttp;

public class Response {
    private final int code;
    private final String body;

    Response(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
