/*
 * Copies CustomerListFragment's pick mode, page index and hasClear flag into a Bundle on save and
 * back out on restore, so these values survive the fragment being recreated. Each field is stored
 * under a key equal to its own name, and restore must read the same keys that save writes.
 */
package cn.zenrorel.eky.fragment.main;

import android.os.Bundle;

import icepick.Injector;

public class CustomerListFragment$$Icepick<T extends CustomerListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.main.CustomerListFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the fields keep the values the fragment set
    // in its constructor and initializers, for example _pageIndex stays 1.
    if (state == null) return;
    target._pickMode = H.getBoolean(state, "_pickMode");
    target._pageIndex = H.getInt(state, "_pageIndex");
    target.hasClear = H.getBoolean(state, "hasClear");
    super.restore(target, state );
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "_pickMode", target._pickMode);
    H.putInt(state, "_pageIndex", target._pageIndex);
    H.putBoolean(state, "hasClear", target.hasClear);
  }
}
