/*
 * Saves five CustomerDocFragment fields (three JSON strings, the selectable flag and the title)
 * into a Bundle and reads them back, each under its field name through the shared helper H. save
 * runs the parent injector first, and restore runs it last.
 */
package cn.zenrorel.eky.fragment.customer;

import android.os.Bundle;

import icepick.Injector;

public class CustomerDocFragment$$Icepick<T extends CustomerDocFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.customer.CustomerDocFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the fields keep their current values and the
    // parent restore is skipped as well.
    if (state == null) return;
    target._customerJson = H.getString(state, "_customerJson");
    target._bodyCheckJson = H.getString(state, "_bodyCheckJson");
    target._apptJson = H.getString(state, "_apptJson");
    target._customerSelectable = H.getBoolean(state, "_customerSelectable");
    target._title = H.getString(state, "_title");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_customerJson", target._customerJson);
    H.putString(state, "_bodyCheckJson", target._bodyCheckJson);
    H.putString(state, "_apptJson", target._apptJson);
    H.putBoolean(state, "_customerSelectable", target._customerSelectable);
    H.putString(state, "_title", target._title);
  }
}
