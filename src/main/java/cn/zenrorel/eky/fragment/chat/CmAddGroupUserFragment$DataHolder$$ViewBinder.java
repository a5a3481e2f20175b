/*
 * Looks up the six views of one office row and stores each cast result in the row holder's fields:
 * the number label, the expand/collapse label, the inner contact list, the expansion layout and
 * header, and the progress bar. Each lookup passes a description naming the target field, which
 * ButterKnife uses in its error when a required view is missing.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.core.widget.expansionpanel.ExpansionHeader;
import cn.zenrorel.core.widget.expansionpanel.ExpansionLayout;
import cn.zenrorel.eky.R;

public class CmAddGroupUserFragment$DataHolder$$ViewBinder<T extends CmAddGroupUserFragment.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.tv_expand_collapse, "field 'textView'");
    target.textView = finder.castView(view, R.id.tv_expand_collapse, "field 'textView'");
    view = finder.findRequiredView(source, R.id.ll_items, "field 'simulateListView'");
    target.simulateListView = finder.castView(view, R.id.ll_items, "field 'simulateListView'");
    view = finder.findRequiredView(source, R.id.expansionLayout, "field 'expansionLayout'");
    target.expansionLayout = finder.castView(view, R.id.expansionLayout, "field 'expansionLayout'");
    view = finder.findRequiredView(source, R.id.expansionHeader, "field 'expansionHeader'");
    target.expansionHeader = finder.castView(view, R.id.expansionHeader, "field 'expansionHeader'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Drops the holder's references to all six row views; the holder object itself stays usable for
   * a later bind.
   */
  @Override public void unbind(T target) {
    target.tv_number = null;
    target.textView = null;
    target.simulateListView = null;
    target.expansionLayout = null;
    target.expansionHeader = null;
    target.progressBar = null;
  }
}
