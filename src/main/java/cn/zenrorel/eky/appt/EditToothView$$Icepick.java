package cn.zenrorel.eky.appt;

import icepick.Injector;

public class EditToothView$$Icepick<T extends EditToothView> extends Injector.View<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.appt.EditToothView$$Icepick.");

  /**
   * Restore assigns both saved tooth arrays to the fields, then passes the wrapped parent state
   * on.
   */
  @Override public android.os.Parcelable restore(T target, android.os.Parcelable state) {
    android.os.Bundle bundle = (android.os.Bundle) state;
    target.deciduousTooth = (android.widget.TextView[][]) H.getSerializable(bundle, "deciduousTooth");
    target.permanentTeeth = (android.widget.TextView[][]) H.getSerializable(bundle, "permanentTeeth");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public android.os.Parcelable save(T target, android.os.Parcelable state) {
    // The parent state is wrapped first. The arrays are stored under their field names, which
    // restore reads back.
    android.os.Bundle bundle = H.putParent(super.save(target, state));
    H.putSerializable(bundle, "deciduousTooth", target.deciduousTooth);
    H.putSerializable(bundle, "permanentTeeth", target.permanentTeeth);
    return bundle;
  }
}
