/*
 * Asks the proxy tools QR code endpoint, with the current access token, for a code built from an
 * appointment id, and sends the action number as the dimension parameter. get uses the token
 * request without a what value. The what-based parse override turns a BY_ID reply body into an
 * Appointment.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestHelper;

import com.android.volley.Request;

public class QrCodeFetcher extends RestFetcherWithToken {

    /**
     * 1 << 16 | 1 is 65537, and BY_PENDING is 65538; only BY_ID selects the Appointment parse
     * below.
     */
    public static int BY_ID = 1 << 16 | 1;
    public static int BY_PENDING = 1 << 16 | 2;

    public QrCodeFetcher(Context context) {
        super(context);
    }

    public void get(String appointmentId, int action) {
        Uri uri = RestHelper.URI_PROXY_TOOLS_QRCODE.buildUpon()
                .appendQueryParameter("content", appointmentId)
                .appendQueryParameter("dimension", String.valueOf(action))
                .build();

        requestDataWithToken(Request.Method.GET, uri, null);
    }

    @Override
    protected Object onDataPase(DataWrapper dw, int what) {

        // A reply with no body goes to the base method untouched, which leaves dw.data as
        // obtained.
        if (dw.restResponse.responseBody == null) return super.onDataPase(dw, what);
        if (what == BY_ID) {
            String data = dw.restResponse.responseBody.toString();

            Appointment appointment = gson.fromJson(data, Appointment.class);

            dw.data = appointment;
        }

        return super.onDataPase(dw, what);
    }

}
