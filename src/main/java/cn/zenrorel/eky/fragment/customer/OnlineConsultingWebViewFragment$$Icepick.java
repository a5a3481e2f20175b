/*
 * Keeps the fragment's boxed customer id across state loss through the helper H: save lets the
 * parent chain write first and then stores the id, while restore reads the id before handing on to
 * the parent chain.
 */
package cn.zenrorel.eky.fragment.customer;

import android.os.Bundle;

import icepick.Injector;

// Generated code from Icepick. Do not modify!
@SuppressWarnings("ALL")
public class OnlineConsultingWebViewFragment$$Icepick<T extends OnlineConsultingWebViewFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.customer.OnlineConsultingWebViewFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is nothing to restore, so the field keeps its current value and
    // the parent chain is not called.
    if (state == null) return;
    target._customerId = H.getBoxedLong(state, "_customerId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedLong(state, "_customerId", target._customerId);
  }
}
