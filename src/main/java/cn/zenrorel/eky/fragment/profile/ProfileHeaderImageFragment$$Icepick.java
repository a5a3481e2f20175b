/*
 * Saves the fragment's _boundSize and _imageFilePath into a Bundle and reads them back on restore,
 * using keys built from the helper's class-name prefix; restore does nothing for a null Bundle.
 */
package cn.zenrorel.eky.fragment.profile;

import android.os.Bundle;

import icepick.Injector;

public class ProfileHeaderImageFragment$$Icepick<T extends ProfileHeaderImageFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.profile.ProfileHeaderImageFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target._boundSize = H.getInt(state, "_boundSize");
    target._imageFilePath = H.getString(state, "_imageFilePath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_boundSize", target._boundSize);
    H.putString(state, "_imageFilePath", target._imageFilePath);
  }
}
