/*
 * Writes _imageFilePath into the Bundle on save and reads it back on restore, each under a key H
 * builds from the class-name prefix, so the camera photo path survives the fragment being
 * recreated.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;

import icepick.Injector;

// Generated code from Icepick. Do not modify!
@SuppressWarnings("ALL")
public class ProfilePersonInfoFragment$$Icepick<T extends ProfilePersonInfoFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.profile.ProfilePersonInfoFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the field as it is.
    if (state == null) return;
    target._imageFilePath = H.getString(state, "_imageFilePath");
    super.restore(target, state);
  }
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_imageFilePath", target._imageFilePath);
  }
}
