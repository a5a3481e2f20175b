/*
 * Writes the fragment's _imageFilePath into a Bundle and reads it back, with keys formed through
 * the Injector.Helper. A null Bundle makes restore do nothing; superclass state is saved before
 * this field and restored after it.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;

import icepick.Injector;

public class ProfileInfoFragment$$Icepick<T extends ProfileInfoFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.profile.ProfileInfoFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._imageFilePath = H.getString(state, "_imageFilePath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_imageFilePath", target._imageFilePath);
  }
}
