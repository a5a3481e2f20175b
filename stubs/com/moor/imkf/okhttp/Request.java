// Stand-in for the okhttp 2 copy inside the 7moor kefu SDK (not served by any registry), done over okhttp3: a request.
package com.moor.imkf.okhttp;

public class Request {
    final okhttp3.Request delegate;

    private Request(okhttp3.Request delegate) {
        this.delegate = delegate;
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public Builder method(String method, RequestBody body) {
            builder.method(method, body == null ? null : body.delegate);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
