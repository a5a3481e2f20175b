/*
 * Chains several REST fetchers so each starts only after the previous one has delivered data,
 * collects their responses in call order into one array, and publishes that array once the last
 * has answered. Starting a new run or calling cancel cancels every fetcher of the current run and
 * detaches its view, so a cancelled chain does not go on to publish.
 */
package cn.zenrorel.service.fetcher;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.rest.DataWrapper;

public class MultiRestFetcher extends Fetcher<DataWrapper<DataWrapper[]>> {
	RestFetcherWrapper[] _wrappers;
	boolean _isRequesting;

	public MultiRestFetcher() {
	}

	public interface RestFetcherWrapper {
		RestFetcher fetcher();

		void go();
	}

	public void go(RestFetcherWrapper... fetchers) {
		this.cancel();
		_isRequesting = true;
		// The varargs array is copied, so later changes to the caller's array do not reach the
		// running chain.
		_wrappers = fetchers.clone();
		final DataWrapper<DataWrapper[]> resp = this.obtainDataWrapper();
		DataWrapper[] respSub = new DataWrapper[_wrappers.length];
		resp.data = respSub;
		go(_wrappers, resp, 0);
	}

	// Runs the wrapped fetchers one after another and publishes all responses once the last one is done
	private void go(final RestFetcherWrapper[] wrappers,
			final DataWrapper<DataWrapper[]> resps, final int pos) {
		if (pos < wrappers.length) {

			wrappers[pos].fetcher().takeView(new Fetcher.View<DataWrapper>() {

				@Override
				public void onData(Fetcher<DataWrapper> fetcher, DataWrapper resp) {
					resps.data[pos] = resp;
					MultiRestFetcher.this.go(wrappers, resps, pos + 1);
				}
			});

			wrappers[pos].go();

		} else {
			// pos reaching the length means every slot is filled; with no wrappers at all, the
			// empty array is published at once.
			MultiRestFetcher.this.publish(resps);
			_wrappers = null;
			_isRequesting = false;
		}
	}

	public boolean isRequesting() {
		return _isRequesting;
	}

	public void cancel() {
		if (_wrappers == null)
			return;

		for (RestFetcherWrapper w : _wrappers) {
			w.fetcher().cancel();
			w.fetcher().takeView(null);
		}
		_wrappers = null;
		_isRequesting = false;
	}

}
