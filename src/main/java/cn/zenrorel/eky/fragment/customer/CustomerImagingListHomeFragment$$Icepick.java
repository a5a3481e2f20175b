/*
 * Keeps the fragment's _appt and _patient across recreation by writing both into a Bundle as
 * serializable entries and reading them back under the same keys, using the key prefix held in H.
 * restore does nothing when the bundle is null. Both methods also call the superclass, so state
 * from parent types is saved and restored too.
 */
package cn.zenrorel.eky.fragment.customer;

import android.os.Bundle;

import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Patient;

import icepick.Injector;

public class CustomerImagingListHomeFragment$$Icepick<T extends CustomerImagingListHomeFragment> extends Injector.Object<T> {
    private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.customer.CustomerImagingListHomeFragment$$Icepick.");

    @Override
    public void restore(T target, Bundle state) {
        if (state == null) return;
        target._appt = (Appointment) H.getSerializable(state, "_appt");
        target._patient = (Patient) H.getSerializable(state, "_patient");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putSerializable(state, "_appt", target._appt);
        H.putSerializable(state, "_patient", target._patient);
    }
}
