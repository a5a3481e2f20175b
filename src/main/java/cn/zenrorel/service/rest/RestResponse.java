/*
 * Result of one REST call, built by RestClient from a Volley reply or error, or built directly
 * from a code and an error body. The accessors derive an application error code, an HTTP status, a
 * JSON error body, a Gson-mapped ResponseError and a display message. Each accessor checks its
 * sources in a fixed order: the explicit errorBody, then the parsed responseBody, then the
 * VolleyError's raw response.
 */
package cn.zenrorel.service.rest;

import android.content.res.Resources;

import cn.zenrorel.service.R;
import cn.zenrorel.service.util.GSONUtil;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RestResponse {

    /**
     * JSON key holding the application status that getErrorCode reads from a response body.
     */
    public static final String FIELD_STATE = "state";

    public static final int ERROR_SUCCESS = 0;

    // 权限类
    public static final int ERROR_EMPTY_ACCOUNT = 1;
    public static final int ERROR_EMPTY_PASSWORD = 2;
    public static final int ERROR_ACCOUNT_NOT_EXIST = 3;
    public static final int ERROR_WRONG_PASSWORD = 4;
    public static final int ERROR_INACTIVE = 5;
    public static final int ERROR_EXPIRED = 6;
    public static final int ERROR_PROVIDER_NOT_EXIST = 7;
    public static final int ERROR_OFFICE_NOT_ALLOWED = 8;
    public static final int ERROR_EMPTY_TENANT_CODE = 9;
    public static final int ERROR_TENANT_CODE_ERROR = 10;
    public static final int ERROR_PROVIDER_INACTIVE = 11;
    public static final int ERROR_PROVIDER_LEFT = 12;

    /**
     * getErrorCode returns ERROR_TRANSPORT when a VolleyError carries no network response.
     */
    public static final int ERROR_TRANSPORT = -2;
    public static final int ERROR_UNKNOWN = -1;

    public static final int ERROR_CREAT_PATIENT_DUPLICATE = 12001;

    public final int requestSeqNo;
    public final VolleyError error;
    public final JSONObject responseBody;
    public final NetworkResponse responseRaw;
    /**
     * Set only by the two-argument constructor; responses built by RestClient leave it at 0.
     */
    public int code;
    public JSONObject errorBody;

    /**
     * Builds a response with no request behind it: sequence number 0 and no Volley data.
     * getErrorCode then returns code, and getErrorResponseBody returns errorBody.
     */
    public RestResponse(int code, JSONObject errorBody) {
        this.code = code;
        this.errorBody = errorBody;
        requestSeqNo = 0;
        this.responseRaw = null;
        this.responseBody = null;
        this.error = null;
    }

    /**
     * RestClient passes exactly one of responseBody and error as non-null; responseRaw may be null
     * on the error path.
     */
    public RestResponse(int requestSeqNo, NetworkResponse responseRaw, JSONObject responseBody, VolleyError error) {
        this.requestSeqNo = requestSeqNo;
        this.responseRaw = responseRaw;
        this.responseBody = responseBody;
        this.error = error;
    }

    /**
     * A body wins: its "state" value is the code, and a body without "state" counts as
     * ERROR_SUCCESS. With no body, an error gives its HTTP status, or ERROR_TRANSPORT if it has
     * none. With neither, the stored code is used. For example, {"state":4} gives 4, a 500 error
     * gives 500, and a timeout gives -2.
     */
    public int getErrorCode() {
        if (responseBody == null) {
            if (error == null) {
                return code;
            } else {
                if (error.networkResponse == null) {
                    return ERROR_TRANSPORT;
                } else {
                    return error.networkResponse.statusCode;
                }
            }
        } else {
            try {
                return responseBody.getInt(FIELD_STATE);
            } catch (JSONException e) {
                return ERROR_SUCCESS;
            }
        }
    }

    /**
     * Permission and account codes map to shared string resources, two codes map to fixed strings,
     * and every other code, including ERROR_SUCCESS, maps to error_unknown formatted with the
     * code.
     */
    public String getErrorText(Resources res) {
        int keyResId;
        switch (getErrorCode()) {
            case ERROR_UNKNOWN:
                return res.getString(R.string.error_unknown, getErrorCode());
            case ERROR_PROVIDER_NOT_EXIST:
            case ERROR_INACTIVE:
            case ERROR_EXPIRED:
            case ERROR_OFFICE_NOT_ALLOWED:
                keyResId = R.string.error_priviledge;
                break;
            case ERROR_ACCOUNT_NOT_EXIST:
            case ERROR_WRONG_PASSWORD:
                keyResId = R.string.error_account_or_password;
                break;
            case ERROR_TRANSPORT:
                keyResId = R.string.error_network;
                break;
            case ERROR_TENANT_CODE_ERROR:
                keyResId = R.string.error_domain;
                break;
            case ERROR_PROVIDER_INACTIVE:

                return "账号已被禁用";
            case ERROR_PROVIDER_LEFT:

                return "员工已离职";
            default:
                return res.getString(R.string.error_unknown, getErrorCode());
        }
        // Reached only from the cases that set keyResId.
        return res.getString(keyResId);
    }

    /**
     * Returns the raw code field, not the HTTP status; it is 0 for responses built by RestClient.
     */
    public int getHttpCode() {
        return code;
    }

    /**
     * No error gives 200, which also covers the two-argument constructor. An IOException whose
     * message mentions an authentication challenge gives 401 even without a network response.
     * Otherwise the error's status is used, or 0 when no response arrived.
     */
    public int getHttpStatusCode() {
        if (error == null) {
            return 200;
        } else if (error.getCause() instanceof IOException && error.getMessage() != null &&
                error.getMessage().contains("authentication challenge")) {
            return 401;
        } else {
            if (error.networkResponse == null) {
                return 0;
            } else {
                return error.networkResponse.statusCode;
            }
        }
    }

    /**
     * Falls back to the error's raw bytes, decoded with the header charset (UTF-8 by default) and
     * parsed as a JSON object. Returns null when no source exists or when decoding or parsing
     * fails.
     */
    public JSONObject getErrorResponseBody() {
        if (errorBody != null) {
            return errorBody;
        }
        if (responseBody != null) {
            return responseBody;
        }
        if (error == null) {
            return null;
        }
        if (error.networkResponse == null) {
            return null;
        }
        NetworkResponse response = error.networkResponse;
        if (response.data == null || response.headers == null) {
            return null;
        }

        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return new JSONObject(jsonString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects an "error" entry. getString returns a nested object as its JSON text, which Gson
     * then maps to a ResponseError. Any failure gives an empty ResponseError with code 0 and a
     * null message.
     */
    public ResponseError getErrorBody() {
        JSONObject errorBody = getErrorResponseBody();
        if (errorBody == null) {
            return new ResponseError();
        }
        try {
            Gson gson = GSONUtil.buildGson();
            String errorMsg = errorBody.getString("error");
            return gson.fromJson(errorMsg, ResponseError.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ResponseError();
        }
    }

    /**
     * Returns the body's "name" entry, or an empty string when there is no body or no such entry.
     */
    public String getErrorResponseName() {
        JSONObject errorBody = getErrorResponseBody();
        if (errorBody == null) {
            return "";
        } else {
            try {
                return errorBody.getString("name");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
