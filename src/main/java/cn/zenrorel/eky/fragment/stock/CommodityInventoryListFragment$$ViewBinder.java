/*
 * Finds the list container in CommodityInventoryListFragment's layout by id, casts it to
 * CompoundedLoadRecyclerView and stores it in the fragment's field. unbind clears that field.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedLoadRecyclerView;
import cn.zenrorel.eky.R;

public class CommodityInventoryListFragment$$ViewBinder<T extends CommodityInventoryListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails with the field name in the message if the id is missing or the view has another
        // type.
        view = (View) finder.findRequiredView(source, R.id.list, "field \'_compoundedLoadRecyclerView\'");
        target._compoundedLoadRecyclerView = (CompoundedLoadRecyclerView) finder.castView(view, R.id.list, "field \'_compoundedLoadRecyclerView\'");
    }

    @Override
    public void unbind(T target) {
        target._compoundedLoadRecyclerView = null;
    }
}
