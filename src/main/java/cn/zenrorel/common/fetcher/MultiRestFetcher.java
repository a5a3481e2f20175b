/*
 * Runs several REST fetchers strictly one after another and publishes their results together as
 * one array. Slot i of that array holds the result of the i-th wrapper.
 */
package cn.zenrorel.common.fetcher;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.rest.DataWrapper;

public class MultiRestFetcher extends Fetcher<DataWrapper<DataWrapper[]>> {
    boolean _isRequesting;
    RestFetcherWrapper[] _wrappers;

    public void go(RestFetcherWrapper... wrappers) {
        // Starting a new run first cancels and detaches any run still in progress.
        cancel();
        _isRequesting = true;
        _wrappers = wrappers.clone();
        final DataWrapper<DataWrapper[]> dataWrapper = obtainDataWrapper();
        dataWrapper.data = new DataWrapper[_wrappers.length];
        go(_wrappers, dataWrapper, 0);
    }

    private void go(final RestFetcherWrapper[] wrappers, final DataWrapper<DataWrapper[]> resps, final int pos) {
        if (pos < wrappers.length) {
            // The view is attached before go is called, so the result has a receiver; each result
            // then starts the next request.
            wrappers[pos].fetcher().takeView(new View<DataWrapper>() {
                @Override
                public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
                    DataWrapper[] datas = resps.data;
                    datas[pos] = data;
                    go(wrappers, resps, pos + 1);
                }
            });
            wrappers[pos].go();
        } else {
            publish(resps);
            _wrappers = null;
            _isRequesting = false;
        }
    }


    public boolean isRequesting() {
        return _isRequesting;
    }

    public void cancel() {
        if (_wrappers != null) {
            for (RestFetcherWrapper w : _wrappers) {
                w.fetcher().cancel();
                // Detaching the view stops a late result from advancing a run that was cancelled.
                w.fetcher().takeView(null);
            }
            _wrappers = null;
            _isRequesting = false;
        }
    }

    public interface RestFetcherWrapper {
        void go();

        RestFetcher fetcher();
    }
}
