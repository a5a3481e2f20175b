/*
 * Base for REST fetchers that hands each request to the shared RestClient under a tag unique to
 * the fetcher, tracks whether a request is in flight and publishes results to the Fetcher's
 * listeners. The four-argument requestData routes replies through _listener, which drops any reply
 * whose sequence number isn't the latest and converts the rest with onDataPase(RestResponse). The
 * variant with a what value tags requests per what, runs onLargeDataParse on an IO thread and then
 * onDataPase(DataWrapper, int) on the main thread. Both variants publish null before sending, and
 * onResponseHook reports non-200 replies to static auth-problem listeners.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base fetcher for REST requests.
 */
public class RestFetcher<T> extends Fetcher implements Serializable {
    /**
     * Only the application context is kept, so the fetcher holds no reference to an Activity
     * passed in.
     */
    private final Context _context;
    /**
     * Decimal string of a process-wide counter, e.g. "1" for the first fetcher made and "2" for
     * the next; the per-what tags are built from it.
     */
    private final String _tag;

    public Context getContext() {
        return _context;
    }

    /**
     * Sequence number RestClient returned for the latest request; _listener compares each reply
     * against it, and cancel resets it to 0.
     */
    private int _requestSeqNo;
    private boolean _isRequesting;
    // The per-what tags this fetcher has used, so cancel reaches their requests too.
    private final Set<String> _whatTags = new HashSet<>();

    public RestFetcher(Context context) {
        _context = context.getApplicationContext();
        _tag = String.valueOf(_nextId.incrementAndGet());
    }

    /**
     * Only one such request is live per fetcher: the pending one under the same tag is cancelled,
     * and null is published before the new one starts.
     */
    public void requestData(int method, Uri uri, Map<String, String> headers,
                            JSONObject requestBody) {
        RestClient rc = RestClient.getInstance(_context);
        rc.cancelRequest(_tag);
        publish(null);

        _requestSeqNo = rc.makeRequest(method, uri.toString(), _tag, headers, requestBody,
                _listener);

        _isRequesting = true;
    }

    /**
     * 替代 requestData 接口。   避免在解析 json 的时候,block 到 UI 线程
     */
    public void requestData(int method, Uri uri, Map<String, String> headers,
                            JSONObject requestBody, final int what) {
        final RestClient rc = RestClient.getInstance(_context);
        // Tag "3" with what 1 gives "3#1", so requests with different what values do not cancel
        // each other. Interned, as the queue matches tags by identity: a new request cancels the
        // pending one with the same what.
        String tag = (_tag + "#" + what).intern();
        rc.cancelRequest(tag);
        _whatTags.add(tag);

        publish(null);

        _requestSeqNo = rc.makeRequest(method, uri.toString(), tag, headers, requestBody,
                new RestClient.OnResponseListener() {
                    @Override
                    public void onResponse(final RestResponse rr) {

                        // URLs matched by Utils.isfiterUrl skip the status hook, so their non-200
                        // replies raise no auth-problem events.
                        if (!Utils.isfiterUrl(uri.toString())) {
                            onResponseHook(rr);
                        }
                        // Replies on this path are matched by tag only; _requestSeqNo is not
                        // consulted, so each reply that arrives is parsed and published.
                        _isRequesting = false;

                        final DataWrapper dataWrapper = obtainDataWrapper();
                        dataWrapper.what = what;
                        dataWrapper.restResponse = rr;

                        //解析数据
                        Observable.create(new Observable.OnSubscribe<Object>() {
                            @Override
                            public void call(Subscriber<? super Object> subscriber) {
                                onLargeDataParse(dataWrapper, what);
                                subscriber.onNext(dataWrapper);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // If the background parse throws, the wrapper is still published,
                                // without the main-thread onDataPase step.
                                publish(dataWrapper);
                            }

                            @Override
                            public void onNext(Object dw) {
                                onDataPase(dataWrapper, what);
                                // The return value of onDataPase is ignored here too; overrides
                                // must set dw.data for listeners to see a parsed result.
                                publish(dataWrapper);
                            }
                        });
                    }
                });

        _isRequesting = true;
    }

    public boolean isRequesting() {
        return _isRequesting;
    }

    /**
     * Cancels the base tag and every what-tag used so far, then publishes null. _whatTags is never
     * cleared, so later cancels keep covering those tags.
     */
    public void cancel() {
        RestClient rc = RestClient.getInstance(_context);
        rc.cancelRequest(_tag);
        for (String tag : _whatTags) rc.cancelRequest(tag);

        _requestSeqNo = 0;
        _isRequesting = false;

        publish(null);
    }

    /**
     * Add listener for authentication fail.
     */
    public static void addOnAuthProblemListener(OnAuthProblemListener listener) {
        _listeners.add(listener);
    }

    public static void removeOnAuthProblemListener(OnAuthProblemListener listener) {
        _listeners.remove(listener);
    }

    /**
     * Hook before transmit parsed data to listeners.
     */
    protected void onResponseHook(RestResponse rr) {
        // 401 maps to STATUS_VALIDATION_FAILURE (2) and 503 to STATUS_MAINTENANCE (1). Any other
        // non-200 status, such as 404 or 500, is reported with type 0.
        if (rr.getHttpStatusCode() == 200) return;

        int type = 0;

        if (rr.getHttpStatusCode() == 401) {
            type = OnAuthProblemListener.STATUS_VALIDATION_FAILURE;
        }
        if (rr.getHttpStatusCode() == 503) {
            type = OnAuthProblemListener.STATUS_MAINTENANCE;
        }

        if (!_listeners.isEmpty()) {
            // Iterating a copy lets a listener add or remove listeners inside onAuthProblem
            // without disturbing this loop.
            OnAuthProblemListener[] ls = _listeners.toArray(new OnAuthProblemListener[(_listeners
                    .size())]);
            for (OnAuthProblemListener l : ls) {
                l.onAuthProblem(type, rr);
            }
        }

    }


    /**
     * 回调在UI线程
     */
    protected T onDataPase(DataWrapper dw, int what) {
        return (T) dw;
    }

    /**
     * 提交数据之前的数据处理。
     */
    protected T onDataPase(RestResponse rr) {
        return (T) rr;
    }

    /**
     * 解析数据之前的解析。 在子线程执行，不会 block UI 线程
     */
    protected T onLargeDataParse(DataWrapper dw, int what) {
        return (T) dw;
    }

    private final RestClient.OnResponseListener _listener = new RestClient.OnResponseListener() {
        @Override
        public void onResponse(final RestResponse rr) {


            // The hook runs before the sequence check, so even stale replies can raise
            // auth-problem events.
            onResponseHook(rr);

            //请求回来的结果与本fetch 的请求id 不同， 废弃
            if (_requestSeqNo != rr.requestSeqNo) return;

            _isRequesting = false;

            T t = onDataPase(rr);
            publish(t);
        }
    };

    public interface OnAuthProblemListener {
        public final static int STATUS_VALIDATION_FAILURE = 2;
        public final static int STATUS_MAINTENANCE = 1;

        void onAuthProblem(int type, RestResponse rr);
    }

    /**
     * incrementAndGet makes the first id 1, and the atomic counter keeps tags distinct when
     * fetchers are built on different threads.
     */
    private static final AtomicInteger _nextId = new AtomicInteger();

    /**
     * Static, so one registration hears about failing replies from every RestFetcher instance.
     */
    private static final ArrayList<OnAuthProblemListener> _listeners = new ArrayList<OnAuthProblemListener>();
}
