// Stand-in for the okhttp 2 copy inside the 7moor kefu SDK (not served by any registry), done over okhttp3: a media type.
package com.moor.imkf.okhttp;

public class MediaType {
    final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    public static MediaType parse(String string) {
        okhttp3.MediaType type = okhttp3.MediaType.parse(string);
        return type == null ? null : new MediaType(type);
    }
}
