/*
 * Sends JSON requests through one app-wide Volley queue and reports each result to an
 * OnResponseListener as a RestResponse. makeRequest can rewrite the URL first, counts the request
 * in _queueSize, and returns a sequence number. That number is copied into the RestResponse so
 * callers can match replies to requests. The overridden parseNetworkResponse stores the raw reply
 * in a per-request holder and turns any body into a JSONObject, which the success or error
 * listener then wraps with that raw reply. Callers get the single instance from getInstance and
 * can cancel requests by tag.
 */
package cn.zenrorel.common.rest;

import android.content.Context;

import cn.zenrorel.common.util.Session;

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
    // just for timber log tag
    private final static String TAG = "RestClient";

    private static RestClient _instance;
    /**
     * Incremented before each request is queued, so the first request gets 1.
     */
    private final AtomicInteger _seqNo = new AtomicInteger();
    private final RequestQueue _queue;
    private final Context _context;
    private UrlRewriter _rewriter;

    /**
     * Requests queued but not yet answered or cancelled; it is used only in the log lines.
     */
    private int _queueSize;


    public static interface OnResponseListener {
        public void onResponse(RestResponse resp);
    }


    /**
     * Private so that getInstance is the only way in; the application context is kept so the
     * client does not hold on to an Activity.
     */
    private RestClient(Context context) {
        _context = context.getApplicationContext();
        _queue = Volley.newRequestQueue(_context);
        _queue.start();

    }

    /**
     * Lets callers see the final URL a request would use; without a rewriter the URL passes
     * through unchanged.
     */
    public String rewriteUrl(String url) {
        return _rewriter != null ? _rewriter.rewrite(url) : url;
    }

    public void setUrlRewriter(UrlRewriter rewriter) {
        _rewriter = rewriter;
    }

    public int makeRequest(int method, String url, String tag,
                           Map<String, String> headers, JSONObject body, final OnResponseListener listener) {
        return makeRequest(method, url, tag, headers, body, listener, true);
    }

    /**
     * When _log is false, nothing about the request or reply is logged except the cancellation and
     * User-Agent lines.
     */
    public int makeRequest(int method, String url, String tag,
                           Map<String, String> headers, JSONObject body, final OnResponseListener listener, boolean _log) {

        if (_rewriter != null) {
            url = _rewriter.rewrite(url);
        }

        _queueSize++;
        if (_log) {
            Timber.d("Request to: " + url + " qs=" + _queueSize);

        }

        if (body != null && _log) {
            Timber.d("request body: " + body);
        }

        // keeps the raw response seen in parseNetworkResponse for the listeners
        final NetworkResponseHolder respHolder = new NetworkResponseHolder();

        // The holder is filled on Volley's worker thread in parseNetworkResponse before either
        // listener runs, so in the error listener respHolder.resp may still be null and the raw
        // reply sits in error.networkResponse instead.
        final int seqNo = _seqNo.incrementAndGet();
        JsonObjectRequest req = new JsonObjectRequest(method, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The counter drops once per reply, and the error listener does the same.
                        --_queueSize;
                        if (_log) {
                            Timber.d("Response body: " + response);
                        }
                        if (listener != null) {
                            listener.onResponse(new RestResponse(seqNo, respHolder.resp, response, null));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        --_queueSize;

                        if(_log) {
                            Timber.w(error.toString());

                            // The raw error body is decoded only for the log, using the charset
                            // from the Content-Type header with UTF-8 as the fallback.
                            if (error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.headers != null) {
                                try {
                                    String str = new String(error.networkResponse.data,
                                            HttpHeaderParser.parseCharset(error.networkResponse.headers,"utf-8"));
                                    Timber.w("Response body(raw):" + str);

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (listener != null) {
                            // Every RestResponse built here has exactly one of body and error
                            // non-null, which RestResponse.getErrorCode relies on.
                            listener.onResponse(new RestResponse(seqNo, respHolder.resp, null, error));
                        }
                    }

                }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(
                    NetworkResponse response) {

                if(_log) {
                    Timber.d("Response headers:" + response.headers);
                }

                respHolder.resp = response;
                try {
                    String str = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers,
                                    "utf-8"));

                    if(_log) {
                        Timber.d("Response body(raw):" + str);
                    }
                    // An empty body becomes an empty object so the success path still runs.
                    if (str.length() == 0) {
                        str = "{}";
                    }
                    // Parsing is tried in order: object, then array, then plain string. For
                    // example, [1,2] becomes {"$":[1,2]} and OK becomes {"$":"OK"}.
                    try {
                        return Response.success(new JSONObject(str),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (JSONException e) {
                    }
                    // not an object: wrap a JSON array under "$"
                    try {
                        JSONArray a = new JSONArray(str);
                        JSONObject j = new JSONObject();
                        j.put("$", a);
                        return Response.success(j,
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (JSONException e) {
                    }
                    // not JSON at all: wrap the plain string under "$"
                    try {
                        JSONObject j = new JSONObject();
                        j.put("$", str);
                        return Response.success(j,
                                HttpHeaderParser.parseCacheHeaders(response));
                    } catch (JSONException e) {
                        return Response.error(new ParseError(e));
                    }

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public void cancel() {
                // The check makes repeated cancels of the same request lower _queueSize only once.
                if (!isCanceled()) {
                    Timber.d("Request cancelled: " + getUrl());
                    --_queueSize;
                }
                super.cancel();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Header order sets precedence: Volley's own headers first, then the built
                // User-Agent, then the caller's headers, so a caller can override either.
                Map<String, String> m = new HashMap<String, String>();
                m.putAll(super.getHeaders());
                // The system agent string is extended with the app version name taken from
                // Session.
                String userAgent = System.getProperty("http.agent");
                userAgent = userAgent + ";Ares/" + Session.getInstance(_context).getVersionName();

                Timber.d("userAgent " + userAgent);
                m.put("User-Agent", userAgent); // replace also http_agent
                if (headers != null && !headers.isEmpty()) {
                    m.putAll(headers);
                }
                return m;
            }

        };

        // GETs wait 15 s and may be retried twice, each retry adding 1.5 times the current timeout
        // (15 s, then 37.5 s, then 93.75 s); other methods wait 25 s with no retry, so Volley
        // never resends a POST.
        if (method == Request.Method.GET) {
            req.setRetryPolicy(new DefaultRetryPolicy(15000,
                    2, 1.5f)); // 15s
        } else {
            req.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.0f)); // 25s
        }

        if (tag != null) {
            req.setTag(tag);
        }

        // Caching is off for every request, so each call reaches the network.
        req.setShouldCache(false);
        _queue.add(req);

        // The same number is carried in RestResponse.requestSeqNo.
        return seqNo;
    }

    /**
     * Cancels every queued request whose tag equals this one; requests made with a null tag were
     * never tagged.
     */
    public void cancelRequest(String tag) {
        _queue.cancelAll(tag);
    }

    public static interface UrlRewriter {
        public String rewrite(String url);
    }

    /**
     * Synchronized so that concurrent first calls build only one client; later calls ignore the
     * context argument.
     */
    public static synchronized RestClient getInstance(Context context) {
        if (_instance == null) {
            _instance = new RestClient(context.getApplicationContext());
        }

        return _instance;
    }

    /**
     * A mutable box lets the anonymous request write the raw reply that the listeners, created
     * before it, read later.
     */
    private static class NetworkResponseHolder {
        NetworkResponse resp;
    }
}
