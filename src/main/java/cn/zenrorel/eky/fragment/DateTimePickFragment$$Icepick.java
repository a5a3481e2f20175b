/*
 * Writes the fragment's _calendar into a Bundle and reads it back, under a key prefixed with this
 * helper's class name. restore returns early on a null bundle, runs its own step before the
 * superclass's, and save runs the superclass step first.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import icepick.Injector;

import java.util.Calendar;

public class DateTimePickFragment$$Icepick<T extends DateTimePickFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.DateTimePickFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._calendar = (Calendar) H.getSerializable(state, "_calendar");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "_calendar", target._calendar);
  }

}
