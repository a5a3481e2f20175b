/*
 * Checks a mobile number and code pair with a GET to register/ticket/validation, and sends both as
 * query parameters with no token, headers or body.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class RegisterTicketValidationFetcher extends RestFetcher {

    public RegisterTicketValidationFetcher(Context context) {
        super(context);
    }

    public void go(String mobile, String code) {
        // appendEncodedPath keeps the slash as a path separator, while appendQueryParameter
        // encodes the mobile and code values.
        Uri uri = RestHelper.URI_REGISTER.buildUpon()
                .appendEncodedPath("ticket/validation")
                .appendQueryParameter("mobile", mobile)
                .appendQueryParameter("code", code)
                .build();

        requestData(Request.Method.GET, uri, null, null);
    }

}
