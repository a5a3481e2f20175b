// Stand-in for Icepick 3 (not served by any registry): only the members the app calls.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.ArrayList;

/** Base of the generated X$$Icepick classes. */
public class Injector {

    /** For fragments and other objects saved into a Bundle. */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /** For views: the view's own state is wrapped with the saved fields in one Bundle. */
    public static class View<T> extends Injector {
        public Parcelable restore(T target, Parcelable state) {
            return state;
        }

        public Parcelable save(T target, Parcelable state) {
            return state;
        }
    }

    /** Reads and writes the fields under keys that carry the injector's prefix. */
    public static class Helper {
        private static final String PARENT = "$$PARENT";
        private final String prefix;

        public Helper(String prefix) {
            this.prefix = prefix;
        }

        public String getString(Bundle state, String key) { return state.getString(prefix + key); }
        public void putString(Bundle state, String key, String value) { state.putString(prefix + key, value); }
        public int getInt(Bundle state, String key) { return state.getInt(prefix + key); }
        public void putInt(Bundle state, String key, int value) { state.putInt(prefix + key, value); }
        public long getLong(Bundle state, String key) { return state.getLong(prefix + key); }
        public void putLong(Bundle state, String key, long value) { state.putLong(prefix + key, value); }
        public boolean getBoolean(Bundle state, String key) { return state.getBoolean(prefix + key); }
        public void putBoolean(Bundle state, String key, boolean value) { state.putBoolean(prefix + key, value); }
        public Serializable getSerializable(Bundle state, String key) { return state.getSerializable(prefix + key); }
        public void putSerializable(Bundle state, String key, Serializable value) { state.putSerializable(prefix + key, value); }
        public ArrayList<String> getStringArrayList(Bundle state, String key) { return state.getStringArrayList(prefix + key); }
        public void putStringArrayList(Bundle state, String key, ArrayList<String> value) { state.putStringArrayList(prefix + key, value); }

        public Long getBoxedLong(Bundle state, String key) {
            return state.containsKey(prefix + key) ? (Long) state.getSerializable(prefix + key) : null;
        }

        public void putBoxedLong(Bundle state, String key, Long value) { state.putSerializable(prefix + key, value); }

        public Parcelable getParent(Bundle state) { return state.getParcelable(prefix + PARENT); }

        public Bundle putParent(Parcelable parent) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(prefix + PARENT, parent);
            return bundle;
        }
    }
}
