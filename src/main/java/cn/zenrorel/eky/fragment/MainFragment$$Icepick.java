/*
 * Saves MainFragment's startIndex, _initFlag and _url into a Bundle and reads them back when the
 * fragment is recreated. Saving calls the parent injector first. Restoring does nothing when the
 * Bundle is null and calls the parent injector last.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import icepick.Injector;

public class MainFragment$$Icepick<T extends cn.zenrorel.eky.fragment.MainFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.MainFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.startIndex = H.getInt(state, "startIndex");
    target._initFlag = H.getInt(state, "_initFlag");
    target._url = H.getString(state, "_url");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "startIndex", target.startIndex);
    H.putInt(state, "_initFlag", target._initFlag);
    H.putString(state, "_url", target._url);
  }
}
