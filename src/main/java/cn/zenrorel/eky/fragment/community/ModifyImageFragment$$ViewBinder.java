/*
 * Binds the fragment's thumbnail list, caption box and large preview image. Each view is looked up
 * by id in the source, cast to the field's type and assigned, and unbind nulls the same three
 * fields so the fragment keeps no views from a destroyed layout.
 */
package cn.zenrorel.eky.fragment.community;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ModifyImageFragment$$ViewBinder<T extends ModifyImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so the fragment
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.recycler, "field '_recyclerView'");
    target._recyclerView = finder.castView(view, R.id.recycler, "field '_recyclerView'");
    view = finder.findRequiredView(source, R.id.desc, "field '_desc'");
    target._desc = finder.castView(view, R.id.desc, "field '_desc'");
    view = finder.findRequiredView(source, R.id.select_view, "field '_selectView'");
    target._selectView = finder.castView(view, R.id.select_view, "field '_selectView'");
  }

  @Override public void unbind(T target) {
    target._recyclerView = null;
    target._desc = null;
    target._selectView = null;
  }
}
