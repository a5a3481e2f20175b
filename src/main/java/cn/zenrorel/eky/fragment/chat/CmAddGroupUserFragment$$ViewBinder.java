/*
 * Connects the fragment to its layout. The tenant name text, the selection count text and the
 * recycler are looked up as required views and cast into the fragment's fields. The commit view
 * gets a debouncing click listener that calls onCommitClicked. unbind clears only those three
 * fields, so the commit view keeps its listener.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CmAddGroupUserFragment$$ViewBinder<T extends CmAddGroupUserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field '_name'");
    target._name = finder.castView(view, R.id.name, "field '_name'");
    view = finder.findRequiredView(source, R.id.select_count, "field '_selectCount'");
    target._selectCount = finder.castView(view, R.id.select_count, "field '_selectCount'");
    view = finder.findRequiredView(source, R.id.recycler, "field '_recyclerView'");
    target._recyclerView = finder.castView(view, R.id.recycler, "field '_recyclerView'");
    view = finder.findRequiredView(source, R.id.commit, "method 'onCommitClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommitClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target._name = null;
    target._selectCount = null;
    target._recyclerView = null;
  }
}
