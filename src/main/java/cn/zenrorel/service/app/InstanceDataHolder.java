package cn.zenrorel.service.app;

import android.os.Bundle;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps per-instance data in static maps keyed by a short sequence number that is stored in the
 * saved Bundle. A recreated instance in the same process gets its data back.
 */
public interface InstanceDataHolder<T> {

    public void saveInstanceData(T data);

    /**
     * @return saved data
     */
    public T restoreInstanceData();

    static abstract class Stub {

        private short sequenceNumber;
        private boolean instanceStateSaved;

        public abstract void onDestroyInstanceData();

    }

    static class Impl {

        private final static HashMap<Short, Object> _privateStaticDatas = new HashMap<>();
        private final static HashSet<Short> _seqSet = new HashSet<>();
        private final static AtomicInteger _nextSeq = new AtomicInteger();
        private final static String STATE_SEQUENCE_NUMBER = "__private_sequence_number__";

        /**
         * for inner use.
         */
        public static short getSequenceNumber(Stub stub) {
            return stub.sequenceNumber;
        }

        /**
         * for the classes that implements InstanceDataHolder to call inside them onCreate() method
         */
        public static void onCreate(Stub stub, Bundle savedInstanceState) {
            short seq = 0;
            if (savedInstanceState != null) {
                seq = savedInstanceState.getShort(STATE_SEQUENCE_NUMBER);
            }
            // 0 means unassigned. The loop skips 0 and numbers still in use.
            if (seq == 0) {
                do {
                    seq = (short) _nextSeq.incrementAndGet();
                } while (seq == 0 || _seqSet.contains(seq));
                // Byte.MAX_VALUE * 2 is 254. After issuing 255, the counter restarts; numbers
                // still in use stay in the set, so the loop above skips them.
                if (seq > 0 && seq > Byte.MAX_VALUE * 2) {
                    _nextSeq.set(0);
                }
            }
            _seqSet.add(seq);
            stub.sequenceNumber = seq;

        }

        /**
         * for the classes that implements InstanceDataHolder to call inside them onSaveInstanceState() method
         */
        public static void onSaveInstanceState(Stub stub, Bundle outState) {
            outState.putShort(STATE_SEQUENCE_NUMBER, stub.sequenceNumber);
            stub.instanceStateSaved = true;
        }

        /**
         * for the classes that implements InstanceDataHolder to call inside them onStart() method.
         * An instance that starts again after its state was saved is still in use, so a later
         * detach is no longer part of a recreation.
         */
        public static void onStart(Stub stub) {
            stub.instanceStateSaved = false;
        }

        /**
         * for inner use
         * for the classes that implements InstanceDataHolder to call inside them onDetach() method.
         */
        public static void onDetach(Stub stub) {
            // If state was saved, this detach is part of recreation and the data is kept for the
            // restored instance. Otherwise the data and number are released and
            // onDestroyInstanceData runs.
            if (stub.instanceStateSaved) {
                stub.instanceStateSaved = false;
            } else {
                _privateStaticDatas.remove(stub.sequenceNumber);
                _seqSet.remove(stub.sequenceNumber);
                stub.onDestroyInstanceData();
            }
            // Reset to 0 so that save and restore throw until onCreate assigns a number again.
            stub.sequenceNumber = 0;
        }

        public static Object restoreInstanceData(Stub stub) {
            if (stub.sequenceNumber < 1) {
                throw new IllegalStateException("not allowed before onCreate or after onDestory");
            }
            return _privateStaticDatas.get(stub.sequenceNumber);
        }

        public static void saveInstanceData(Stub stub, Object o) {
            if (stub.sequenceNumber < 1) {
                throw new IllegalStateException("not allowed before onCreate or after onDestory");
            }
            if (o == null) {
                _privateStaticDatas.remove(stub.sequenceNumber);
            } else {
                if (!isInstanceOfStaticClass(o)) {
                    throw new IllegalArgumentException("data should be instance of static class");
                }
                _privateStaticDatas.put(stub.sequenceNumber, o);
            }
        }

        private static boolean isInstanceOfStaticClass(Object o) {
            // Rejects non-static member classes, which hold their enclosing instance and would
            // keep it reachable from the static map. Anonymous and local classes are not member
            // classes and pass this check.
            return !o.getClass().isMemberClass() || Modifier.isStatic(o.getClass().getModifiers());
        }

    }

}
