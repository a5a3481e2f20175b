/*
 * Binds AgendaRecyclerView's _recyclerView and _noMessage to the views with ids recycler_view and
 * no_message, failing through findRequiredView when one is absent; unbind sets both back to null.
 */
package cn.zenrorel.eky.appt;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AgendaRecyclerView$$ViewBinder<T extends AgendaRecyclerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error raised when the view is missing or has the wrong
    // type.
    view = finder.findRequiredView(source, R.id.recycler_view, "field '_recyclerView'");
    target._recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field '_recyclerView'");
    view = finder.findRequiredView(source, R.id.no_message, "field '_noMessage'");
    target._noMessage = (TextView) finder.castView(view, R.id.no_message, "field '_noMessage'");
  }

  @Override public void unbind(T target) {
    target._recyclerView = null;
    target._noMessage = null;
  }
}
