/*
 * Saves the three @State flags (favourite, like, follow) into a Bundle and reads them back under
 * their field names, with the superclass injector handling inherited state.
 */
package cn.zenrorel.eky.fragment.community;

import android.os.Bundle;

import icepick.Injector;

public class NoteDetailUsuallyFragment$$Icepick<T extends NoteDetailUsuallyFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.community.NoteDetailUsuallyFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their initial values and the
    // superclass restore is skipped as well.
    if (state == null) {
      return;
    }
    target._isFav = H.getBoolean(state, "_isFav");
    target._isSupport = H.getBoolean(state, "_isSupport");
    target._isFollow = H.getBoolean(state, "_isFollow");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "_isFav", target._isFav);
    H.putBoolean(state, "_isSupport", target._isSupport);
    H.putBoolean(state, "_isFollow", target._isFollow);
  }
}
