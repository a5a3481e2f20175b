/*
 * Process-wide Volley wrapper that sends JSON requests and reports each outcome as a RestResponse
 * to an OnResponseListener. getInstance lazily builds one instance bound to the application
 * context. makeRequest rewrites the URL when a rewriter is set, assigns a sequence number, adds
 * shared headers and a retry policy, and queues the request. Successful bodies that are arrays or
 * plain text are wrapped under the "$" key, so listeners always get a JSONObject.
 */
package cn.zenrorel.service.rest;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrorel.core.utils.CommonUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class RestClient {

    private static final String TAG = "RestClient";

    private static RestClient _instance;

    /**
     * Atomic counter, so each request gets a distinct, increasing sequence number; the first
     * request gets 1.
     */
    private final AtomicInteger _seqNo = new AtomicInteger();
    private final Context _context;
    private final RequestQueue _queue;

    private UrlRewriter _rewriter;
    /**
     * Read only by the debug log line. It goes up when a request is queued and down in the
     * response path, the error path and the first cancel.
     */
    private int _queueSize;
    /**
     * Read once at construction; an empty value means no Req-Flag header is sent.
     */
    private String reqFlag = "";
    private RestClient(Context context) {
        // Holding the application context keeps the singleton from retaining the caller's
        // activity.
        _context = context.getApplicationContext();
        _queue = Volley.newRequestQueue(_context);
        _queue.start();
        reqFlag = CommonUtil.getReqFlag(_context);
    }

    /**
     * Applies the current rewriter the same way makeRequest does, so callers can see the final URL
     * ahead of time.
     */
    public String rewriteUrl(String url) {
        if (_rewriter != null) {
            return _rewriter.rewrite(url);
        } else {
            return url;
        }
    }

    public void setUrlRewriter(UrlRewriter rewriter) {
        _rewriter = rewriter;
    }

    /**
     * @return request sequencial no
     */
    public int makeRequest(int method, final String url, String tag, Map<String, String> headers, JSONObject requestBody, OnResponseListener listener) {
        // Delegates with logging turned on.
        return makeRequest(method, url, tag, headers, requestBody, listener, true);
    }

    /**
     * @return request sequencial no
     */
    public int makeRequest(int method, String url, String tag, final Map<String, String> headers, final JSONObject requestBody, final OnResponseListener listener, final boolean log) {
        final String requestUrl;
        // The URL is rewritten once, here; a rewriter set later does not affect a request that is
        // already queued.
        if (_rewriter != null) {
            requestUrl = _rewriter.rewrite(url);
        } else {
            requestUrl = url;
        }
        ++_queueSize;

        if (log) {
            Timber.d("Request to: " + requestUrl + " qs=" + _queueSize);
        }

        if (requestBody != null && log) {
            Timber.d("request body: " + requestBody);
        }

        // Carries the raw NetworkResponse from parseNetworkResponse to the listeners, so a
        // RestResponse can expose status and headers. It stays null when no response was parsed,
        // for example after a transport failure.
        final NetworkResponseHolder respHolder = new NetworkResponseHolder();
        // Returned to the caller and copied into the RestResponse, so a caller can match replies
        // to its requests.
        final int seqNo = _seqNo.incrementAndGet();
        JsonObjectRequest request = new JsonObjectRequest(method, requestUrl, requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        --_queueSize;
                        if (log) {
                            Timber.d("Response body: " + response);
                        }
                        if (listener != null) {
                            // Success path: the body is set and the error is null.
                            RestResponse restResponse = new RestResponse(seqNo, respHolder.resp, response, null);
                            listener.onResponse(restResponse);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                --_queueSize;
                if (log) {
                    Timber.w(error.toString());
                    // The raw body is logged only when both data and headers exist, because the
                    // charset is read from the headers.
                    if (error.networkResponse != null && error.networkResponse.data != null &&
                            error.networkResponse.headers != null) {
                        try {
                            String raw = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers, "utf-8"));
                            Timber.w("Response body(raw):" + raw);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (listener != null) {
                    // Failure path: the body is null and the VolleyError is kept, so
                    // RestResponse.getErrorCode falls back to the HTTP status, or to
                    // ERROR_TRANSPORT when no response arrived.
                    RestResponse restResponse = new RestResponse(seqNo, respHolder.resp, null, error);
                    listener.onResponse(restResponse);
                }
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                if (log) {
                    Timber.d("Response headers:" + response.headers);
                }
                // Stored before decoding, so the raw response still reaches the error listener if
                // the body text cannot be decoded.
                respHolder.resp = response;
                try {
                    // The charset comes from the Content-Type header and falls back to
                    // PROTOCOL_CHARSET.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
                    if (log) {
                        Timber.d("Response body(raw):" + jsonString);
                    }
                    // An empty body becomes an empty object, so a reply with no content still
                    // counts as success.
                    if (jsonString.length() == 0) {
                        jsonString = "{}";
                    }
                    try {
                        // Tries an object, then an array, then raw text. For "[1,2]" the object
                        // parse fails, the array parse succeeds and listeners get {"$":[1,2]}. For
                        // "OK" both parses fail and listeners get {"$":"OK"}.
                        return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (JSONException e) {
                        try {
                            JSONArray jsonArray = new JSONArray(jsonString);
                            JSONObject jsonObjectWithName = new JSONObject();
                            jsonObjectWithName.put("$",jsonArray);
                            //wrap with $
                            return Response.success(jsonObjectWithName, HttpHeaderParser.parseCacheHeaders(response));
                        } catch (JSONException e1) {
                            // neither object nor array: wrap the raw text with $
                            JSONObject jsonObjectWithText = new JSONObject();
                            jsonObjectWithText.put("$", jsonString);
                            return Response.success(jsonObjectWithText, HttpHeaderParser.parseCacheHeaders(response));
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // A charset that cannot be decoded reaches the error listener as a ParseError.
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }

            @Override
            public void cancel() {
                // The isCanceled guard means repeated cancel calls lower _queueSize only once.
                if (!this.isCanceled()) {
                    Timber.d("Request cancelled: " + getUrl());
                    --_queueSize;
                }
                super.cancel();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Header precedence: Volley defaults first, then Req-Flag, User-Agent and
                // nonce-id, then the caller's headers. A caller header with a built-in name
                // replaces the built-in value.
                Map<String, String> map = new HashMap<>();
                map.putAll(super.getHeaders());
                if (!TextUtils.isEmpty(reqFlag)) {
                    map.put("Req-Flag", reqFlag);
                }
                map.put("User-Agent", RestHelper.getUserAgent(_context));
                map.put("nonce-id", RestHelper.getAndroidID());
                if (headers != null && !headers.isEmpty()) {
                    map.putAll(headers);
                }
                return map;
            }
        };
        // GET uses a 25 s timeout with 2 retries and backoff 1.5, so attempts wait 25 s, then
        // 25+37.5=62.5 s, then 62.5+93.75=156.25 s. Other methods get one attempt, so Volley never
        // resends a write after a timeout.
        if (method == Request.Method.GET) {
            request.setRetryPolicy(new DefaultRetryPolicy(25000, 2, 1.5f));
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.0f));
        }
        if (tag != null) {
            request.setTag(tag);
        }
        // Caching is off, so every call goes to the network.
        request.setShouldCache(false);
        _queue.add(request);
        // Returned at once; the listener is called later, when Volley delivers the response.
        return seqNo;
    }

    /**
     * Cancels every queued or running request with this tag. Each one's cancel override lowers
     * _queueSize, and Volley then does not deliver its response.
     */
    public void cancelRequest(String tag) {
        _queue.cancelAll(tag);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized RestClient getInstance(Context context) {
        if (_instance == null) {
            _instance = new RestClient(context.getApplicationContext());
        }
        return _instance;
    }

    /**
     * Mutable box shared between the anonymous request and its listeners, which are created
     * together but need a value that is set later.
     */
    private static class NetworkResponseHolder {
        NetworkResponse resp;
    }

    public static interface OnResponseListener {
        void onResponse(RestResponse response);
    }

    /**
     * When set, applied to every URL passed to makeRequest and rewriteUrl.
     */
    public static interface UrlRewriter {
        String rewrite(String url);
    }

}
