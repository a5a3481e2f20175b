/*
 * Saves and restores the fragment's _id field in a Bundle under the key "_id", so the id survives
 * recreation; restore does nothing when the Bundle is null.
 */
package cn.zenrorel.eky.fragment.customer;

import android.os.Bundle;

import icepick.Injector;

public class BindCustomerListFragment$$Icepick<T extends BindCustomerListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.customer.BindCustomerListFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._id = H.getString(state, "_id");
    super.restore(target, state);
  }
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_id", target._id);
  }
}
