// Stand-in for the androidx data binding runtime (not served by any registry): only the members the app calls.
package androidx.databinding;

import java.io.Serializable;

/** A value holder whose set() tells its observers (field id 0) when the value really changes. */
public class ObservableField<T> extends BaseObservable implements Serializable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
