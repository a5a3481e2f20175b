/*
 * Copies the fragment's two @State fields, mFollowup and mProvider, into a Bundle and back, both
 * as Serializable values. restore casts each stored value back to its field type.
 */
package cn.zenrorel.eky.fragment.followup;

import android.os.Bundle;

import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.followup.FollowupV2;

import icepick.Injector;

public class FollowNoteDetailFragment$$Icepick<T extends cn.zenrorel.eky.fragment.followup.FollowNoteDetailFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.followup.FollowNoteDetailFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle, as on a first launch, the fields keep whatever the fragment already
    // holds.
    if (state == null) {
      return;
    }
    target.mFollowup = (FollowupV2) H.getSerializable(state, "mFollowup");
    target.mProvider = (Doctor) H.getSerializable(state, "mProvider");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The superclass saves its state first, then this class adds its own two entries.
    super.save(target, state);
    H.putSerializable(state, "mFollowup", target.mFollowup);
    H.putSerializable(state, "mProvider", target.mProvider);
  }
}
