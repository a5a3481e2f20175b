/*
 * Saves and restores the fragment's _needHelper, _imagings and _imagePath fields in a Bundle,
 * under keys prefixed with this class's name. Restore does nothing for a null Bundle, so the
 * fields keep their initial values. Each field must be read back with the same typed get that
 * matches its put.
 */
package cn.zenrorel.eky.fragment.community;

import android.os.Bundle;

import cn.zenrorel.service.bean.community.Image;

import icepick.Injector;

import java.util.ArrayList;

public class ReleaseNoteUsuallyFragment$$Icepick<T extends ReleaseNoteUsuallyFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.community.ReleaseNoteUsuallyFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target._needHelper = H.getBoolean(state, "_needHelper");
    target._imagings = (ArrayList<Image>) H.getSerializable(state, "_imagings");
    target._imagePath = H.getString(state, "_imagePath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "_needHelper", target._needHelper);
    H.putSerializable(state, "_imagings", target._imagings);
    H.putString(state, "_imagePath", target._imagePath);
  }
}
