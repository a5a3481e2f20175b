/*
 * Saves the fragment's _ambassador into a Bundle after the superclass save and reads it back
 * before the superclass restore, so that value survives a state round trip; restore returns at
 * once and changes nothing when the bundle is null.
 */
package cn.zenrorel.eky.fragment.main;

import android.os.Bundle;

import cn.zenrorel.service.bean.logon.Ambassador;

import icepick.Injector;

@SuppressWarnings("ConstantConditions")
public class ProfileFragment$$Icepick<T extends ProfileFragment> extends Injector.Object<T> {
    private static final Injector.Helper H;

    static {
        H = new Injector.Helper("cn.zenrorel.eky.fragment.main.ProfileFragment$$Icepick.");
    }

    @Override
    public void restore(T target, Bundle state) {
        if (state == null) return;

        target._ambassador = (Ambassador) H.getSerializable(state, "_ambassador");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);

        H.putSerializable(state, "_ambassador", target._ambassador);
    }
}
