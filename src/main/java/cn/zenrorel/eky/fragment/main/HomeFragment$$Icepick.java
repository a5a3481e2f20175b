/*
 * Saves three HomeFragment fields into a Bundle and reads them back through Icepick's helper H,
 * whose key prefix is this class's name. save writes the parent's state first, while restore
 * ignores a null bundle and applies the parent's state last.
 */
package cn.zenrorel.eky.fragment.main;

import android.os.Bundle;

import icepick.Injector;

import java.util.ArrayList;

public class HomeFragment$$Icepick<T extends HomeFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.main.HomeFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target._isOpenEye = H.getBoolean(state, "_isOpenEye");
    // The list goes in as a Serializable, so it comes back untyped and needs this raw ArrayList
    // cast.
    target._imagings = (ArrayList) H.getSerializable(state, "_imagings");
    target._imagePath = H.getString(state, "_imagePath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "_isOpenEye", target._isOpenEye);
    H.putSerializable(state, "_imagings", target._imagings);
    H.putString(state, "_imagePath", target._imagePath);
  }
}
