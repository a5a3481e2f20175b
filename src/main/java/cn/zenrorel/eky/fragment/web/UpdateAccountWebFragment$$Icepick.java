/*
 * Keeps the fragment's _url field across state saves: save writes it into the Bundle under the key
 * "_url" after the parent's entries, and restore reads it back before handing over to the parent.
 */
package cn.zenrorel.eky.fragment.web;

import android.os.Bundle;

import icepick.Injector;

public class UpdateAccountWebFragment$$Icepick<T extends cn.zenrorel.eky.fragment.web.UpdateAccountWebFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.web.UpdateAccountWebFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the target keeps the value it already has.
    if (state == null) return;
    target._url = H.getString(state, "_url");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_url", target._url);
  }
}
