/*
 * Combines three requests over one time window into a single published result: appointments,
 * pending appointments and follow-ups. get hands three wrappers to a MultiRestFetcher, each
 * pairing a go action with the fetcher that carries it. The view registered in the constructor
 * receives their results as an array and builds a map keyed "appt", "apptPending" and "followup".
 * isRequesting and cancel forward to the shared MultiRestFetcher.
 */
package cn.zenrorel.common.fetcher;

import android.content.Context;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.rest.DataWrapper;

import java.util.HashMap;

public class CombinationApptFollowUpFetcher extends Fetcher<DataWrapper> {
    final Context _context;
    final MultiRestFetcher _fetcher = new MultiRestFetcher();
    final ApptsFetcher apptsFetcher;
    final FollowupFetcher followUpFetcher;

    public CombinationApptFollowUpFetcher(Context context) {
        _context = context;
        apptsFetcher = new ApptsFetcher(context);
        followUpFetcher = new FollowupFetcher(context);
        // Array positions are tied to the order of the wrappers in get: index 0 is appointments, 1
        // is pendings, 2 is follow-ups. Reordering one side without the other swaps the keys.
        _fetcher.takeView(new View<DataWrapper<DataWrapper[]>>() {

            @Override
            public void onData(Fetcher<DataWrapper<DataWrapper[]>> fetcher, DataWrapper<DataWrapper[]> data) {
                DataWrapper dataWrapper = obtainDataWrapper();
                HashMap<String, Object> map = new HashMap<String, Object>();

                // A null result omits its key, so a consumer may see a map with fewer than three
                // entries instead of null values.
                if (data.data[0].data != null) {
                    map.put("appt", data.data[0].data);
                }

                if (data.data[1].data != null) {
                    map.put("apptPending", data.data[1].data);
                }

                if (data.data[2].data != null) {
                    map.put("followup", data.data[2].data);
                }

                dataWrapper.data = map;

                publish(dataWrapper);

            }
        });
    }

    public void get(final long startTime, final long endTime) {
        _fetcher.go(new MultiRestFetcher.RestFetcherWrapper() {
            @Override
            public void go() {
                apptsFetcher.go(startTime, endTime);
            }

            @Override
            public RestFetcher fetcher() {
                return apptsFetcher;
            }
        }, new MultiRestFetcher.RestFetcherWrapper() {

            // The first two wrappers share apptsFetcher, so both results come from one fetcher
            // instance.
            @Override
            public void go() {
                apptsFetcher.getPendings(startTime, endTime);

            }

            @Override
            public RestFetcher fetcher() {

                return apptsFetcher;
            }
        }, new MultiRestFetcher.RestFetcherWrapper() {
            @Override
            public void go() {
                followUpFetcher.get(startTime, endTime);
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
