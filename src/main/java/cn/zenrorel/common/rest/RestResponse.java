/*
 * Wraps the outcome of one RestClient request and interprets it for callers. Either responseBody
 * holds a parsed JSON reply or error holds the Volley failure. The getters derive codes and text
 * from whichever is present: the business "state" field of a body, or the HTTP status and error
 * body of a failure. getErrorBody and getErrorResponseName both reparse the failure's raw bytes
 * through getErrorResponseBody on each call.
 */
package cn.zenrorel.common.rest;

import android.content.res.Resources;

import cn.zenrorel.common.R;
import cn.zenrorel.service.util.GSONUtil;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RestResponse {
    /**
     * 每次发送请求时候会将seq+1,作为此响应的标识
     */
    public final int requestSeqNo;

    /**
     * The raw reply seen during parsing; it may be null when a request failed before any reply was
     * parsed.
     */
    public final NetworkResponse responseRaw;
    public final JSONObject responseBody;
    public final VolleyError error;

    public RestResponse(int seqNo, NetworkResponse raw, JSONObject body,
                        VolleyError error) {
        requestSeqNo = seqNo;
        responseRaw = raw;
        responseBody = body;
        this.error = error;
    }

    /**
     * Negative codes are client-side and 0 and up are values of the "state" field, while HTTP
     * statuses also pass through getErrorCode unchanged.
     */
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_TRANSPORT = -2;

    public static final String FIELD_STATE = "state";
    public static final int ERROR_SUCCESS = 0;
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
     * A body without a numeric state counts as success (0). With no body, a failure without an
     * HTTP reply gives ERROR_TRANSPORT (-2) and any other failure gives its HTTP status, such as
     * 500. It expects error to be set whenever responseBody is null, as RestClient ensures.
     */
    public int getErrorCode() {
        int err = ERROR_SUCCESS;
        if (responseBody == null) {
            err = error.networkResponse == null ? ERROR_TRANSPORT
                    : error.networkResponse.statusCode;
        } else {
            try {
                err = responseBody.getInt(FIELD_STATE);
            } catch (JSONException e) {
            }
        }

        return err;
    }

    public String getErrorText(Resources res) {
        int err = getErrorCode();
        String msg;
        // Codes without a case, including 0, 1, 2, 9, -1 and HTTP statuses, fall to the default,
        // which passes the number into error_unknown; 500, for example, is formatted into that
        // string.
        switch (err) {
            case ERROR_ACCOUNT_NOT_EXIST:
            case ERROR_WRONG_PASSWORD:
                msg = res.getString(R.string.error_account_or_password);
                break;
            case ERROR_INACTIVE:
            case ERROR_EXPIRED:
            case ERROR_PROVIDER_NOT_EXIST:
            case ERROR_OFFICE_NOT_ALLOWED:
                msg = res.getString(R.string.error_priviledge);
                break;

            case ERROR_TENANT_CODE_ERROR:
                msg = res.getString(R.string.error_domain);
                break;

            // These two messages are literals in the source, not resources.
            case ERROR_PROVIDER_INACTIVE:
                msg = "账号已被禁用";
                break;

            case ERROR_PROVIDER_LEFT:
                msg = "员工已离职";
                break;

            case ERROR_TRANSPORT:
                msg = res.getString(R.string.error_network);
                break;
            default:
                msg = res.getString(R.string.error_unknown, err);
                break;
        }
        return msg;
    }

    @SuppressWarnings("unused")
    public int getHttpStatusCode() {
        // Returns 0 when there is no error or when the failure carried no reply.
        int statusCode = 0;
        if (error != null) {
            // This IOException message is treated as a 401, because such a failure carries no
            // networkResponse to read the status from.
            if (error.getCause() instanceof IOException &&
                    error.getMessage() != null && error.getMessage().contains("authentication challenge")) {
                statusCode = 401;
            } else if (error.networkResponse != null) {
                statusCode = error.networkResponse.statusCode;
            }
        }
        return statusCode;
    }


    public JSONObject getErrorResponseBody() {
        JSONObject js = null;
        // Returns null unless the failure carried raw bytes and headers that decode to a JSON
        // object; parse failures are only logged.
        if (error != null && error.networkResponse != null) {
            NetworkResponse data = error.networkResponse;
            if (data.data != null && data.headers != null) {
                try {
                    String str = new String(data.data,
                            HttpHeaderParser.parseCharset(data.headers,
                                    "utf-8"));
                    js = new JSONObject(str);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return js;
    }

    /**
     * Never returns null: a missing body, a missing "error" field or a Gson failure each yields an
     * empty ResponseError with code 0 and null texts.
     */
    public ResponseError getErrorBody() {
        JSONObject js = getErrorResponseBody();
        ResponseError error;
        if (js == null) {
            error = new ResponseError();
        } else {
            try {
                // The field is read with getString, so an object value reaches Gson as its JSON
                // text.
                String errorStr = js.getString("error");
                error = GSONUtil.buildGson().fromJson(errorStr, ResponseError.class);
            } catch (Exception e) {
                e.printStackTrace();
                error = new ResponseError();
            }
        }
        return error;
    }

    /**
     * Returns an empty string instead of null when the body or its "name" field is missing.
     */
    public String getErrorResponseName() {
        JSONObject js = getErrorResponseBody();
        String name;
        if (js == null) {
            name = "";
        } else {
            try {
                name = js.getString("name");
            } catch (Exception e) {
                e.printStackTrace();
                name = "";
            }
        }
        return name;
    }

}
