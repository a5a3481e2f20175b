/*
 * Saves the fragment's isFav flag into a Bundle after the parent state, and restores it from the
 * Bundle before the parent state, using the key isFav.
 */
package cn.zenrorel.eky.fragment.introducevideo;

import android.os.Bundle;

import icepick.Injector;

public class VideoPlayFragment$$Icepick<T extends VideoPlayFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.introducevideo.VideoPlayFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so isFav keeps its field value and the parent
    // restore is skipped.
    if (state == null) return;
    target.isFav = H.getBoolean(state, "isFav");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isFav", target.isFav);
  }
}
