// Stand-in for the androidx data binding adapters (not served by any registry): only the members the app calls.
package androidx.databinding.adapters;

import android.view.View;

public class ListenerUtil {
    /**
     * Keeps listener in the view's tag under listenerResourceId and returns the one it replaces,
     * so the caller can remove that one from the view.
     */
    @SuppressWarnings("unchecked")
    public static <T> T trackListener(View view, T listener, int listenerResourceId) {
        T oldValue = (T) view.getTag(listenerResourceId);
        view.setTag(listenerResourceId, listener);
        return oldValue;
    }
}
