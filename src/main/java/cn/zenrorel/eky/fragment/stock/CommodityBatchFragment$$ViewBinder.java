/*
 * Finds the view with id list in the fragment's layout, assigns it to _compoundedLoadRecyclerView,
 * and clears that field again on unbind.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;

public class CommodityBatchFragment$$ViewBinder<T extends CommodityBatchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails with the quoted field description in its message when the id is
    // absent, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.list, "field '_compoundedLoadRecyclerView'");
    target._compoundedLoadRecyclerView = finder.castView(view, R.id.list, "field '_compoundedLoadRecyclerView'");
  }

  @Override public void unbind(T target) {
    target._compoundedLoadRecyclerView = null;
  }
}
