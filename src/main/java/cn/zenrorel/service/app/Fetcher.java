package cn.zenrorel.service.app;

import android.os.Handler;
import android.os.Looper;

import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.ResponseError;
import cn.zenrorel.service.rest.RestClient;
import cn.zenrorel.service.util.GSONUtil;

import com.google.gson.Gson;

/**
 * Holds at most one pending result and hands it to the attached view on the main thread.
 */
public abstract class Fetcher<D> {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected static Gson gson = GSONUtil.buildGson();

    private D _data;

    private View<D> _view;

    public RestClient.UrlRewriter _rewriter;

    public DataWrapper obtainDataWrapper() {
        DataWrapper wrapper = new DataWrapper();
        // Tags the wrapper with this fetcher's hash code.
        wrapper.what = hashCode();
        return wrapper;
    }

    public static interface View<D> {
        void onData(Fetcher<D> f, D data);
    }

    /**
     * Attaching a view delivers any pending data. Passing null stops delivery, and the data waits
     * for the next view.
     */
    public void takeView(View<D> view) {
        _view = view;
        publish();
    }

    /**
     * Delivers at most once: data is cleared as it is delivered, and nothing happens without both a
     * view and data.
     */
    private final Runnable _publishRunnable = new Runnable() {
        @Override
        public void run() {
            if (_view == null) return;
            if (_data != null) {
                D data = _data;
                _data = null;
                _view.onData(Fetcher.this, data);
            }
        }
    };

    /**
     * Removing before posting merges several publishes into one run, which sees only the latest
     * data.
     */
    private void publish() {
        HANDLER.removeCallbacks(_publishRunnable);
        HANDLER.post(_publishRunnable);
    }

    /**
     * On the main thread, a value not yet delivered goes to the attached view before the newer one
     * is stored, so answers to requests sent side by side (different what codes) are not lost;
     * otherwise a newer value overwrites one not yet delivered.
     */
    protected void publish(D data) {
        if (data != null && _data != null && _view != null && Looper.myLooper() == Looper.getMainLooper()) {
            D pending = _data;
            _data = null;
            _view.onData(this, pending);
        }
        _data = data;
        publish();
    }

    public String rewriteUrl(String url){
        if (_rewriter != null){
            return _rewriter.rewrite(url);
        }
        return url;
    };

    public String getErrorMessage(ResponseError error){
        return error.message;
    };
}
