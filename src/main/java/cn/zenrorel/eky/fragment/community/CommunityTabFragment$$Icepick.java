/*
 * Copies the fragment's _imagePath string and _imagings image list into a Bundle on save and back
 * out on restore, so a camera path and gathered images survive recreation of the fragment.
 */
package cn.zenrorel.eky.fragment.community;

import android.os.Bundle;

import cn.zenrorel.service.bean.community.Image;

import icepick.Injector;

import java.util.ArrayList;

public class CommunityTabFragment$$Icepick<T extends CommunityTabFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.community.CommunityTabFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their initial values.
    if (state == null) {
      return;
    }
    target._imagePath = (String) H.getString(state, "_imagePath");
    target._imagings = (ArrayList<Image>) H.getSerializable(state, "_imagings");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "_imagePath", target._imagePath);
    H.putSerializable(state, "_imagings", target._imagings);
  }
}
