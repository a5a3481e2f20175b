/*
 * Buffers RestClient responses and hands them, in arrival order, to a single subscriber on the
 * main thread. onResponse appends to a queue and posts a drain task to the main looper. The task
 * delivers until the queue is empty or no subscriber is set, so replies that arrive while none is
 * set wait until setSubscriber posts the drain again.
 */
package cn.zenrorel.common.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

public final class RestResponseMonitor implements RestClient.OnResponseListener {
    public static interface Subscriber {
        public void onResponseReceived(RestResponseMonitor source, RestResponse resp);
    }

    private static final Handler _handler = new Handler(Looper.getMainLooper());

    private final LinkedList<RestResponse> _responses = new LinkedList<RestResponse>();
    private Subscriber _subscriber;
    private Runnable _poster = new Runnable() {
        @Override
        public void run() {
            while (!_responses.isEmpty() && _subscriber != null) {
                _subscriber.onResponseReceived(RestResponseMonitor.this, _responses.pollFirst());
            }
        }
    };

    @Override
    public void onResponse(RestResponse resp) {
        _responses.addLast(resp);
        _handler.post(_poster);
    }

    /**
     * Only set-then-clear is allowed: setting over an existing subscriber, or clearing when none
     * is set, throws IllegalStateException.
     */
    public void setSubscriber(Subscriber s) {
        if (s == null) {
            if (_subscriber == null) {
                throw new IllegalStateException("subscriber was not set");
            }
        } else {
            if (_subscriber != null) {
                throw new IllegalStateException("subscriber was already set");
            }
        }

        _subscriber = s;
        _handler.post(_poster);
    }
}
