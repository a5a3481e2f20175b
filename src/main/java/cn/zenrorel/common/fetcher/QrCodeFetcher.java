/*
 * Asks the server to render a QR code for given content at a given dimension, using the session
 * token.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.common.bean.Appointment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;

public class QrCodeFetcher extends RestFetcherWithToken {
    public static int BY_ID = 0x00010001;
    public static int BY_PENDING = 0x00010002;

    public QrCodeFetcher(Context context) {
        super(context);
    }

    public void get(String content, int size) {
        Uri uri = RestHelper.URI_PROXY_TOOLS_QRCODE.buildUpon()
                .appendQueryParameter("content", content)
                .appendQueryParameter("dimension", String.valueOf(size))
                .build();
        // Sent without a what code, so the reply takes the plain path and is published as the
        // RestResponse itself by the base onDataPase(RestResponse).
        requestDataWithToken(Request.Method.GET, uri, null);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        // This override runs only for requests sent with a what code; a BY_ID reply becomes an
        // Appointment, any other code passes through unparsed.
        if (dataWrapper.restResponse.responseBody != null) {
            if (what == BY_ID) {
                String json = dataWrapper.restResponse.responseBody.toString();
                Appointment appointment = gson.fromJson(json, Appointment.class);
                dataWrapper.data = appointment;
            }
        }
        return super.onDataPase(dataWrapper, what);
    }
}
