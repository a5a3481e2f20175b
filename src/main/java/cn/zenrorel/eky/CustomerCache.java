/*
 * Keeps up to ten recent patient and body-check pairs in memory, keyed by patient id, in a single
 * instance created lazily by getInstance. get returns null for an id never stored or already
 * evicted.
 */
package cn.zenrorel.eky;

import android.util.LruCache;

import cn.zenrorel.service.bean.BodyCheck;
import cn.zenrorel.service.bean.Patient;

public class CustomerCache {

    static CustomerCache _instance;
    /**
     * maxSize 10 with the default size of 1 per entry, so storing an eleventh id evicts the least
     * recently used one.
     */
    final LruCache<Long, Value> _cache = new LruCache<>(10);

    private CustomerCache() {
    }

    public void put(Patient customer, BodyCheck bodyCheck) {
        // A second put for the same id replaces the earlier pair.
        _cache.put(customer.getId(), new Value(customer, bodyCheck));
    }

    public Value get(long customerId) {
        return _cache.get(customerId);
    }

    public void clear() {
        _cache.evictAll();
    }

    public static synchronized CustomerCache getInstance() {
        if (_instance == null) {
            _instance = new CustomerCache();
        }
        return _instance;
    }

    public static class Value {

        public final Patient patient;
        public final BodyCheck bodyCheck;
        final long lastUpdateTime;

        public Value(Patient customer, BodyCheck bodyCheck) {
            this.patient = customer;
            this.bodyCheck = bodyCheck;
            this.lastUpdateTime = System.currentTimeMillis();
        }
    }
}
