// Stand-in for the okhttp 2 copy inside the 7moor kefu SDK (not served by any registry), done over okhttp3: the client.
package com.moor.imkf.okhttp;

public class OkHttpClient {
    private final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(client.newCall(request.delegate), request);
    }
}
