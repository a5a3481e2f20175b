/*
 * Sends authenticated requests that list an openId's bindings, fetch a patient's QR code or the
 * patient bound to an openId, and bind or unbind a patient and a weixin id. Each request goes
 * through requestDataWithToken with one of the five codes below. onDataPase reads the same code to
 * choose the bean type, and the result goes into DataWrapper.data.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.bean.PageInfo;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.patientWx.PatientWx;
import cn.zenrorel.service.bean.patientWx.QrUrl;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.rest.RestHelper;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

public class PatientWxFetcher extends RestFetcherWithToken {
    /**
     * These codes are matched only in this class's onDataPase; they share values with codes of
     * other fetchers but are separate.
     */
    public static final int GET_IMG_PATH = 0;
    public static final int DELETE_BIND = 1;
    public static final int GET_BINDINGS = 2;
    public static final int POST_BIND = 3;
    public static final int GET_BIND_NAME = 4;

    public PatientWxFetcher(Context context) {
        super(context);
    }

    /**
     * Uses the URI_MARKETCENTER_BINDINGS base with the openId and a "bindings" segment; the reply
     * is unwrapped to its PageInfo.
     */
    public void getBindings(String openId) {
        Uri uri = RestHelper.URI_MARKETCENTER_BINDINGS
                .buildUpon()
                .appendPath(String.valueOf(openId))
                .appendPath("bindings")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_BINDINGS);
    }

    /**
     * Fetches a patient's QR code; the reply is kept as ResponseData<QrUrl>.
     */
    public void getBindImg(long patientId) {
        Uri uri = RestHelper.URI_SCRM2_PATIENT
                .buildUpon()
                .appendPath(String.valueOf(patientId))
                .appendPath("qrcode")
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_IMG_PATH);
    }

    /**
     * Looks up the patient bound to an openId via weixin/{openId}; the reply is kept as
     * ResponseData<PatientWx>.
     */
    public void getBindName(String openId) {
        Uri uri = RestHelper.URI_SCRM2_PATIENT
                .buildUpon()
                .appendPath("weixin")
                .appendPath(openId)
                .build();
        requestDataWithToken(Request.Method.GET, uri, null, GET_BIND_NAME);
    }

    /**
     * Unbinding and binding share the path .../{patientId}/bind/{weixinId} and differ only in HTTP
     * method. Both replies become ResponseData<Object>, so only the envelope fields carry typed
     * values.
     */
    public void deleteBind(long patientId, String weixinId) {
        Uri uri = RestHelper.URI_SCRM2_PATIENT
                .buildUpon()
                .appendPath(String.valueOf(patientId))
                .appendPath("bind")
                .appendPath(String.valueOf(weixinId))
                .build();
        requestDataWithToken(Request.Method.DELETE, uri, null, DELETE_BIND);
    }

    public void postBind(long patientId, String weixinId) {
        Uri uri = RestHelper.URI_SCRM2_PATIENT
                .buildUpon()
                .appendPath(String.valueOf(patientId))
                .appendPath("bind")
                .appendPath(weixinId)
                .build();
        requestDataWithToken(Request.Method.POST, uri, null, POST_BIND);
    }

    @Override
    protected Object onDataPase(DataWrapper dataWrapper, int what) {
        // Without a body, no branch runs and data stays unset, but the superclass still receives
        // the wrapper.
        if (dataWrapper.restResponse.responseBody != null) {
            String json = dataWrapper.restResponse.responseBody.toString();
            if (what == GET_IMG_PATH) {
                ResponseData<QrUrl> responseData = gson.fromJson(json,
                        new TypeToken<ResponseData<QrUrl>>() {
                        }.getType());
                dataWrapper.data = responseData;
            } else if (what == DELETE_BIND) {
                ResponseData<Object> responseData = gson.fromJson(json,
                        new TypeToken<ResponseData<Object>>() {
                        }.getType());
                dataWrapper.data = responseData;
            } else if (what == GET_BINDINGS) {
                ResponseData<PageInfo> responseData = gson.fromJson(json,
                        new TypeToken<ResponseData<PageInfo>>() {
                        }.getType());
                // Only GET_BINDINGS unwraps with getData; the other codes store the whole
                // ResponseData envelope.
                dataWrapper.data = responseData.getData();
            } else if (what == POST_BIND) {
                ResponseData<Object> responseData = gson.fromJson(json,
                        new TypeToken<ResponseData<Object>>() {
                        }.getType());
                dataWrapper.data = responseData;
            } else if (what == GET_BIND_NAME) {
                ResponseData<PatientWx> responseData = gson.fromJson(json,
                        new TypeToken<ResponseData<PatientWx>>() {
                        }.getType());
                dataWrapper.data = responseData;
            }
        }

        return super.onDataPase(dataWrapper, what);
    }
}
