/*
 * Saves the fragment's _isFav and _postId fields into a Bundle and reads them back, running the
 * parent injector's save first and its restore last.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import android.os.Bundle;

import icepick.Injector;

public class TrainingDetailFragment$$Icepick<T extends cn.zenrorel.eky.fragment.trainingservice.TrainingDetailFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.trainingservice.TrainingDetailFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so both fields keep their current values.
    if (state == null) {
      return;
    }
    target._isFav = H.getBoolean(state, "_isFav");
    target._postId = H.getLong(state, "_postId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "_isFav", target._isFav);
    H.putLong(state, "_postId", target._postId);
  }

}
