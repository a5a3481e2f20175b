/*
 * Saves the fragment's _selectType string into a Bundle and restores it through Icepick's
 * Injector, so the chosen template category survives saved state.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.os.Bundle;

import icepick.Injector;

public class MediacalRecordTemplateFragment$$Icepick<T extends MediacalRecordTemplateFragment> extends
        Injector.Object<T> {
    private static final Injector.Helper H = new Injector.Helper(
            "cn.zenrorel.eky.fragment.medicalrecord.MediacalRecordTemplateFragment$$Icepick.");

    @Override public void restore(T target, Bundle state) {
        // A null bundle returns early, so _selectType keeps its current value, which by default is
        // "全部".
        if (state == null) {
            return;
        }
        target._selectType = H.getString(state, "_selectType");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putString(state, "_selectType", target._selectType);
    }
}
