/*
 * Saves and restores the fragment's _checked index set in a Bundle, under a key prefixed with this
 * class's name. Restore does nothing for a null Bundle, and both methods chain to the superclass
 * injector.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import icepick.Injector;

import java.util.HashSet;

public class MultiSelectionFragment$$Icepick<T extends cn.zenrorel.eky.fragment.MultiSelectionFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.MultiSelectionFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._checked = (HashSet<java.lang.Integer>) H.getSerializable(state, "_checked");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "_checked", target._checked);
  }

}
