/*
 * Saves the fragment's follow-up record and provider into a Bundle and restores them from it.
 * Restore does nothing on a null bundle and reads these two fields before the superclass's fields,
 * while save writes the superclass's fields first.
 */
package cn.zenrorel.eky.fragment.followup;

import android.os.Bundle;

import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.bean.followup.FollowupV2;

import icepick.Injector;

public class FollowNoteBuildFragment$$Icepick<T extends FollowNoteBuildFragment> extends Injector.Object<T> {
  /**
   * The helper puts this class-name prefix before each key, so these entries do not clash with
   * other keys in the same bundle.
   */
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.followup.FollowNoteBuildFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mFollowup = (FollowupV2) H.getSerializable(state, "mFollowup");
    target.mProvider = (Doctor) H.getSerializable(state, "mProvider");
    super.restore(target, state);
  }
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "mFollowup", target.mFollowup);
    H.putSerializable(state, "mProvider", target.mProvider);
  }
}
