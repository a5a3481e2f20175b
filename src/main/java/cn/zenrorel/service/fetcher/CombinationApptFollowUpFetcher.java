/*
 * Runs three requests together through a MultiRestFetcher: appointments, pending appointments and
 * follow-ups for one time range. It then publishes a single map combining them. The constructor
 * registers one view on the inner fetcher. Each get call starts the three requests, and that view
 * merges their results by position. isRequesting and cancel forward to the inner fetcher.
 */
package cn.zenrorel.service.fetcher;

import android.content.Context;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.rest.DataWrapper;

import java.util.HashMap;
import java.util.Map;

public class CombinationApptFollowUpFetcher extends Fetcher<DataWrapper> {

	final Context _context;
	final MultiRestFetcher _fetcher = new MultiRestFetcher();
	final ApptsFetcher apptsFetcher;
	final FollowupFetcher followUpFetcher;
	
	public CombinationApptFollowUpFetcher(Context ctx) {
		_context = ctx;
		apptsFetcher = new ApptsFetcher(ctx);
		followUpFetcher = new FollowupFetcher(ctx);

		// The view is registered once in the constructor, so the results of every later get pass
		// through it.
		_fetcher.takeView(new Fetcher.View<DataWrapper<DataWrapper[]>>() {
			@Override
			public void onData(Fetcher<DataWrapper<DataWrapper[]>> fetcher,
					DataWrapper<DataWrapper[]> result) {

				DataWrapper<Map<String, Object>> finalResult = obtainDataWrapper();

				Map<String, Object> finalResultMap = new HashMap<String, Object>();

				// Indexes 0, 1 and 2 follow the order of the wrappers given in get, and reordering
				// those wrappers would mislabel the keys. A null result drops its key instead of
				// storing null, so callers should test for presence.
				if(result.data[0].data != null) {
					finalResultMap.put("appt", result.data[0].data);
				}

				if(result.data[1].data != null) {
					finalResultMap.put("apptPending", result.data[1].data);
				}

				if(result.data[2].data != null) {
					finalResultMap.put("followup", result.data[2].data);
				}

				finalResult.data = finalResultMap;

				publish(finalResult);
			}
		});

	}
	
	/**
	 *
	 * @param begin   开始时间戳
	 * @param end     结束时间戳
	 */
	public void get(final long begin, final long end) {
		// The first two wrappers share apptsFetcher, one calling go and the other getPendings with
		// the same range. The third uses followUpFetcher.
		_fetcher.go(new MultiRestFetcher.RestFetcherWrapper() {
			@Override
			public void go() {
				apptsFetcher.go(begin, end);
			}

			@Override
			public RestFetcher fetcher() {
				return apptsFetcher;
			}
		}, new MultiRestFetcher.RestFetcherWrapper() {
			@Override
			public void go() {
				apptsFetcher.getPendings(begin,end);
			}

			@Override
			public RestFetcher fetcher() {
				return apptsFetcher;
			}
		}, new MultiRestFetcher.RestFetcherWrapper() {
			@Override
			public void go() {
				followUpFetcher.get(begin,end);
			}

			@Override
			public RestFetcher fetcher() {
				return followUpFetcher;
			}
		});
	}
	
	public boolean isRequesting() {
		return _fetcher.isRequesting();
	}
	
	public void cancel() {
		_fetcher.cancel();
	}
}
