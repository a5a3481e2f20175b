/*
 * Checks a phone number and code against the registration ticket validation endpoint with an
 * unauthenticated GET, passing both as query parameters.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

public class RegisterTicketValidationFetcher extends RestFetcher {
    public RegisterTicketValidationFetcher(Context context) {
        super(context);
    }

    public void go(String phone, String code) {
        // appendEncodedPath keeps the slash, adding the two segments "ticket" and "validation" in
        // one call.
        Uri uri = RestHelper.URI_REGISTER.buildUpon()
                .appendEncodedPath("ticket/validation")
                .appendQueryParameter("mobile", phone)
                .appendQueryParameter("code", code).build();
        requestData(Request.Method.GET, uri, null, null);
    }
}
