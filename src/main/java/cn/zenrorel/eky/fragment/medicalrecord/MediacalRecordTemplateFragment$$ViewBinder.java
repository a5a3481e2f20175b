/*
 * Connects MediacalRecordTemplateFragment's views to its fields through ButterKnife. The template
 * list wrapper, the type label and the type list are looked up by id in the given source and cast
 * to the field types. The label also gets a click listener that calls onTypeLabelClicked. unbind
 * clears all three fields again.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class MediacalRecordTemplateFragment$$ViewBinder<T extends MediacalRecordTemplateFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field '_compoundedRecyclerView'");
        target._compoundedRecyclerView = finder.castView(view, R.id.list, "field '_compoundedRecyclerView'");
        view = finder.findRequiredView(source, R.id.type_label, "field '_typeLabel' and method 'onTypeLabelClicked'");
        target._typeLabel = finder.castView(view, R.id.type_label, "field '_typeLabel'");
        // ButterKnife's debouncing listener ignores a click that comes too soon after the last
        // handled one, and only then calls into the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTypeLabelClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.type_list, "field '_typeList'");
        target._typeList = finder.castView(view, R.id.type_list, "field '_typeList'");
    }

    @Override public void unbind(T target) {
        target._compoundedRecyclerView = null;
        target._typeLabel = null;
        target._typeList = null;
    }
}
