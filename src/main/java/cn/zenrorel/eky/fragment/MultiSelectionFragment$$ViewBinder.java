/*
 * Connects MultiSelectionFragment to its inflated layout. bind looks up the required title and
 * list views, casts them into the fragment's fields, and sends confirm and cancel clicks through
 * debouncing listeners to the fragment's handlers.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class MultiSelectionFragment$$ViewBinder<T extends MultiSelectionFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field '_title'");
        target._title = (TextView) finder.castView(view, R.id.title, "field '_title'");
        view = finder.findRequiredView(source, R.id.list, "field '_list'");
        target._list = (RecyclerView) finder.castView(view, R.id.list, "field '_list'");
        // The confirm and cancel views are needed only for their listeners, so they are not kept
        // in fields and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.confirm, "method 'onConfirmClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.cancel, "method 'onCancelClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears only the two view fields; the listeners set in bind stay on their views.
        target._title = null;
        target._list = null;
    }

}
