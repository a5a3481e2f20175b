/*
 * Binds a CustomerApptNotesFragment to its inflated layout. bind stores the list view in the
 * fragment's recycler field and sends add-appointment button clicks to onApptClick. unbind clears
 * the stored field.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class CustomerApptNotesFragment$$ViewBinder<T extends CustomerApptNotesFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
        target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
        view = finder.findRequiredView(source, R.id.btn_add_appt, "method 'onApptClick'");
        // DebouncingOnClickListener ignores further taps until the current click is handled, so a
        // quick double tap opens one editor instead of two.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view) {
                        target.onApptClick();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the field is released. The click listener stays attached to the button view.
        target._compoundedRecyclerView = null;
    }
}
