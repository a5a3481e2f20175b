/*
 * Replaces MMKV under Robolectric with one static map from key to bytes: encode marshals a
 * Parcelable into a Parcel's bytes, and decodeParcelable unmarshals them and rebuilds the object
 * through the class's CREATOR. Removal and clearing act on that same map. defaultMMKV hands back
 * one MMKV object, made once by reflection. The map is shared by every MMKV object, so keys are
 * not kept apart by instance, and the resetter empties it between tests.
 */
package cn.zenrorel.testing;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import com.tencent.mmkv.MMKV;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/** MMKV's native library does not load under Robolectric: an in-memory store in its place, for the members the app uses. */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    private static final Map<String, byte[]> STORE = new HashMap<>();
    private static MMKV instance;

    @Implementation
    protected static String initialize(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        if (instance == null) {
            // Built through MMKV's constructor that takes a long, reached by reflection. It is
            // made on the first call and the same object is returned after that.
            instance = ReflectionHelpers.callConstructor(MMKV.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        }
        return instance;
    }

    @Implementation
    protected boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        STORE.put(key, parcel.marshall());
        parcel.recycle();
        return true;
    }

    @Implementation
    protected <T extends Parcelable> T decodeParcelable(String key, Class<T> cls, T defaultValue) {
        byte[] bytes = STORE.get(key);
        if (bytes == null) return defaultValue;
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so without rewinding to 0
        // the CREATOR would read past everything written.
        parcel.setDataPosition(0);
        Parcelable.Creator<T> creator = ReflectionHelpers.getStaticField(cls, "CREATOR");
        T value = creator.createFromParcel(parcel);
        parcel.recycle();
        return value;
    }

    @Implementation
    protected <T extends Parcelable> T decodeParcelable(String key, Class<T> cls) {
        return decodeParcelable(key, cls, null);
    }

    @Implementation
    protected void removeValueForKey(String key) {
        STORE.remove(key);
    }

    @Implementation
    protected void clearAll() {
        STORE.clear();
    }

    /** Each test starts with an empty store, as a fresh install would. */
    @Resetter
    public static void reset() {
        STORE.clear();
    }
}
