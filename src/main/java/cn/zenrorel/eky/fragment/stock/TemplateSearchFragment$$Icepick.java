/*
 * Saves the fragment's _type, _needPop and _index into a Bundle under keys prefixed with this
 * class's name, and reads them back in restore. A null bundle leaves the target untouched. save
 * calls the parent first, while restore calls it last.
 */
package cn.zenrorel.eky.fragment.stock;

import android.os.Bundle;

import icepick.Injector;

public class TemplateSearchFragment$$Icepick<T extends TemplateSearchFragment> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.stock.TemplateSearchFragment$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target._type = H.getInt(state, "_type");
    target._needPop = H.getBoolean(state, "_needPop");
    target._index = H.getInt(state, "_index");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "_type", target._type);
    H.putBoolean(state, "_needPop", target._needPop);
    H.putInt(state, "_index", target._index);
  }
}
