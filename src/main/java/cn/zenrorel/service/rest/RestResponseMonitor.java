/*
 * Buffers responses from RestClient and hands them, in arrival order, to one Subscriber on the
 * main thread. Each onResponse appends to the queue and posts a drain. Draining stops while no
 * subscriber is set, so responses wait until setSubscriber posts a new drain.
 */
package cn.zenrorel.service.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

public final class RestResponseMonitor implements RestClient.OnResponseListener {
    private static final Handler _handler = new Handler(Looper.getMainLooper());
    private final LinkedList<RestResponse> _responses = new LinkedList<>();
    private Subscriber _subscriber;
    private Runnable _poster = new Runnable() {
        @Override
        public void run() {
            // _subscriber is checked again on each pass, so a subscriber that clears itself during
            // its callback stops the drain and the rest of the queue is kept.
            while (!_responses.isEmpty() && _subscriber != null) {
                RestResponse response = _responses.pollFirst();
                _subscriber.onResponseReceived(RestResponseMonitor.this, response);
            }
        }
    };

    @Override
    public void onResponse(RestResponse response) {
        _responses.addLast(response);
        _handler.post(_poster);
    }

    public void setSubscriber(Subscriber subscriber) {
        // Setting and clearing must alternate: null needs a current subscriber, and a non-null
        // value needs none; otherwise an IllegalStateException is thrown.
        if (subscriber == null) {
            if (_subscriber == null) {
                throw new IllegalStateException("subscriber was not set");
            }
        } else {
            if (_subscriber != null) {
                throw new IllegalStateException("subscriber was already set");
            }
        }
        _subscriber = subscriber;
        _handler.post(_poster);
    }

    public static interface Subscriber {
        void onResponseReceived(RestResponseMonitor monitor, RestResponse response);
    }

}
