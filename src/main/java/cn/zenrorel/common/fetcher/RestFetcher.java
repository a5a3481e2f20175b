/*
 * Base for the fetchers: sends a REST request through the shared RestClient and publishes the
 * parsed result through the inherited publish. The plain requestData tags the request with the
 * instance tag; its reply goes through _listener, which drops replies whose sequence number no
 * longer matches and parses with onDataPase(RestResponse). The what-coded requestData tags by
 * instance and what code, runs onLargeDataParse on an io thread and onDataPase(DataWrapper, int)
 * on the main thread, then publishes the wrapper. Both paths run onResponseHook, which reports
 * non-200 replies to static listeners shared by every fetcher.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;
import android.net.Uri;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.common.util.Utils;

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

public class RestFetcher<T> extends Fetcher implements Serializable {

    /**
     * status is STATUS_VALIDATION_FAILURE for 401, STATUS_MAINTENANCE for 503 and 0 for any other
     * non-200 code.
     */
    public interface OnAuthProblemListener {
        int STATUS_MAINTENANCE = 1;
        int STATUS_VALIDATION_FAILURE = 2;

        void onAuthProblem(int status, RestResponse resp);
    }

    /**
     * Gives each instance a distinct tag: the first fetcher created gets "1", the next "2".
     */
    private static final AtomicInteger _nextId = new AtomicInteger();
    /**
     * Static, so fetchers of every subclass report to these same listeners.
     */
    private static final ArrayList<OnAuthProblemListener> _listeners = new ArrayList<>();

    private final Context _context;
    private final String _tag;
    /**
     * Number RestClient returned for the latest plain request; only a reply carrying this number
     * is parsed and published.
     */
    private int _requestSeqNo;
    private boolean _isRequesting;
    /**
     * The per-what tags this fetcher has used, so cancel reaches their requests too.
     */
    private final Set<String> _whatTags = new HashSet<>();

    /**
     * Default plain-path parser: publishes the RestResponse itself, cast unchecked to T.
     */
    protected T onDataPase(RestResponse resp) {
        return (T) resp;
    }

    protected T onDataPase(DataWrapper resp, int what) {
        return (T) resp;
    }

    public Context getContext() {
        return _context;
    }

    public RestFetcher(Context context) {
        // The application context outlives any activity, so a fetcher kept around does not hold on
        // to a screen's context.
        _context = context.getApplicationContext();

        _tag = String.valueOf(_nextId.incrementAndGet());
    }

    public void requestData(int method, Uri uri, Map<String, String> headers, JSONObject body) {
        RestClient client = RestClient.getInstance(_context);
        // Cancelling the instance tag first leaves only the newest plain request of this fetcher
        // live; calling go twice keeps just the second.
        client.cancelRequest(_tag);
        publish(null);

        // The returned number is kept so _listener can ignore replies to earlier requests that
        // still arrive.
        _requestSeqNo = client.makeRequest(method, uri.toString(), _tag, headers, body, _listener);
        _isRequesting = true;
    }

    public void requestData(int method, final Uri uri, Map<String, String> headers, JSONObject body, final int what) {
        RestClient client = RestClient.getInstance(_context);
        // A per-what tag, e.g. instance tag "3" with what 1 gives "3#1", so requests with different
        // what codes don't cancel each other. Interned, as the queue matches tags by identity: a new
        // request cancels the pending one with the same what.
        String tag = (_tag + "#" + what).intern();
        client.cancelRequest(tag);
        _whatTags.add(tag);
        publish(null);

        _requestSeqNo = client.makeRequest(method, uri.toString(), tag, headers, body, new RestClient.OnResponseListener() {
            @Override
            public void onResponse(final RestResponse resp) {
                // Replies for URLs matched by Utils.isfiterUrl skip onResponseHook, so they never
                // reach the auth-problem listeners.
                if (!Utils.isfiterUrl(uri.toString())) {
                    onResponseHook(resp);
                }
                _isRequesting = false;
                // Unlike the plain path, no sequence number is checked here; every reply that
                // arrives under this tag is published.
                final DataWrapper dataWrapper = obtainDataWrapper();
                dataWrapper.what = what;
                dataWrapper.restResponse = resp;
                // Heavy parsing runs on an io thread, the result is published on the main thread
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        // Its return value is ignored, so an override must write its result into
                        // the wrapper.
                        onLargeDataParse(dataWrapper, what);
                        subscriber.onNext(dataWrapper);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            // If a parse throws, it lands here and the unparsed wrapper is published.
                            @Override
                            public void onError(Throwable e) {
                                publish((T) dataWrapper);
                            }

                            @Override
                            public void onNext(Object o) {
                                // Its return value is ignored too; the same wrapper is published
                                // whatever the override returns.
                                onDataPase(dataWrapper, what);
                                publish((T) dataWrapper);
                            }
                        });
            }
        });
        _isRequesting = true;
    }

    /**
     * Hook run off the main thread before onDataPase; the default leaves the wrapper unchanged.
     */
    protected T onLargeDataParse(DataWrapper dataWrapper, int what) {
        return (T) dataWrapper;
    }

    public boolean isRequesting() {
        return _isRequesting;
    }

    /**
     * Cancels the request under the plain tag and those sent with a what code.
     */
    public void cancel() {
        RestClient.getInstance(_context).cancelRequest(_tag);
        for (String tag : _whatTags) RestClient.getInstance(_context).cancelRequest(tag);
        // With the number reset to 0, a plain reply arriving after cancel fails the match in
        // _listener unless its number is 0.
        _requestSeqNo = 0;
        _isRequesting = false;
        publish(null);
    }

    public static void addOnAuthProblemListener(OnAuthProblemListener l) {
        _listeners.add(l);
    }

    public static void removeOnAuthProblemListener(OnAuthProblemListener l) {
        _listeners.remove(l);
    }

    /**
     * Listeners are copied to an array before the calls, so one may add or remove listeners while
     * being notified without breaking the loop.
     */
    protected void onResponseHook(final RestResponse resp) {
        if (resp.getHttpStatusCode() != 200) {
            int status = 0;
            // A 404 passes neither check below and is reported with status 0.
            if (resp.getHttpStatusCode() == 401) {
                status = OnAuthProblemListener.STATUS_VALIDATION_FAILURE;
            }
            if (resp.getHttpStatusCode() == 503) {
                status = OnAuthProblemListener.STATUS_MAINTENANCE;
            }
            if (!_listeners.isEmpty()) {
                OnAuthProblemListener[] ls = _listeners.toArray(new OnAuthProblemListener[_listeners.size()]);
                for (OnAuthProblemListener l : ls) {
                    l.onAuthProblem(status, resp);
                }
            }
        }
    }

    private final RestClient.OnResponseListener _listener = new RestClient.OnResponseListener() {
        @Override
        public void onResponse(RestResponse resp) {
            onResponseHook(resp);
            // A reply to a replaced request, e.g. number 4 while 5 is stored, still runs the hook
            // but is neither parsed nor published, and _isRequesting stays true.
            if (_requestSeqNo == resp.requestSeqNo) {
                _isRequesting = false;
                T t = onDataPase(resp);
                publish(t);
            }
        }
    };
}
