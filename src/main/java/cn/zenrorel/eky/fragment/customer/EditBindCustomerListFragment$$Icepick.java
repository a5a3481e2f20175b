/*
 * Saves the fragment's single @State field, the binding id, into a Bundle under a class-specific
 * key prefix and restores it from there. A null Bundle leaves the field unchanged. Superclass
 * state is saved before the field and restored after it.
 */
package cn.zenrorel.eky.fragment.customer;

import android.os.Bundle;

import icepick.Injector;

public class EditBindCustomerListFragment$$Icepick<T extends EditBindCustomerListFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.customer.EditBindCustomerListFragment$$Icepick.");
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
