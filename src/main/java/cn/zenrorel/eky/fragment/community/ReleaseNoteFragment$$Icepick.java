/*
 * Persists the fragment's photoWidth and _imagePath fields in a Bundle across recreation. save
 * writes the parent's state first and then both fields, while restore sets both fields before
 * calling the parent restore.
 */
package cn.zenrorel.eky.fragment.community;

import android.os.Bundle;

import icepick.Injector;

public class ReleaseNoteFragment$$Icepick<T extends ReleaseNoteFragment> extends Injector.Object<T> {
    private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.community.ReleaseNoteFragment$$Icepick.");

    @Override public void restore(T target, Bundle state) {
        // A null bundle means there is nothing saved, so both fields keep their current values.
        if (state == null) return;
        target.photoWidth = H.getInt(state, "photoWidth");
        target._imagePath = H.getString(state, "_imagePath");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putInt(state, "photoWidth", target.photoWidth);
        H.putString(state, "_imagePath", target._imagePath);
    }
}
