package cn.zenrorel.eky.appt;

import icepick.Injector;

public class EditToothView$$Icepick<T extends EditToothView> extends Injector.View<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.appt.EditToothView$$Icepick.");

  /**
   * Restore selects the saved teeth on the view's own tooth views, then passes the wrapped parent
   * state on.
   */
  @Override public android.os.Parcelable restore(T target, android.os.Parcelable state) {
    android.os.Bundle bundle = (android.os.Bundle) state;
    target.parseCodes(H.getString(bundle, "toothCodes"));
    return super.restore(target, H.getParent(bundle));
  }

  @Override public android.os.Parcelable save(T target, android.os.Parcelable state) {
    // The parent state is wrapped first. The tooth views themselves cannot be parceled, so the
    // selection is stored as its codes, which restore reads back.
    android.os.Bundle bundle = H.putParent(super.save(target, state));
    H.putString(bundle, "toothCodes", target.paseCodesToString());
    return bundle;
  }
}
