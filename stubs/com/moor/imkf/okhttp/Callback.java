// Stand-in for the okhttp 2 copy inside the 7moor kefu SDK (not served by any registry), done over okhttp3: the asynchronous call's callback.
package com.moor.imkf.okhttp;

import java.io.IOException;

public interface Callback {
    void onFailure(Request request, IOException e);

    void onResponse(Response response) throws IOException;
}
