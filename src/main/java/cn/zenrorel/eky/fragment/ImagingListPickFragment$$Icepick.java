/*
 * Copies the fragment's two saved fields, the preview image id and the requested category id, into
 * a Bundle and back, using keys that begin with this class's full name; restore returns early on a
 * null Bundle.
 */
package cn.zenrorel.eky.fragment;

import android.os.Bundle;

import icepick.Injector;

public class ImagingListPickFragment$$Icepick<T extends ImagingListPickFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.ImagingListPickFragment$$Icepick.");

  @Override
  public void restore(T target, Bundle state) {
    // With no saved Bundle there is nothing to restore, and both fields keep the values they
    // already have.
    if (state == null) {
      return;
    }
    target._currentPreviewImageId = H.getLong(state, "_currentPreviewImageId");
    target._requestCategoryId = H.getInt(state, "_requestCategoryId");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "_currentPreviewImageId", target._currentPreviewImageId);
    H.putInt(state, "_requestCategoryId", target._requestCategoryId);
  }
}
