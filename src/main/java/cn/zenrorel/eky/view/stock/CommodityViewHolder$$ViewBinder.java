/*
 * Wires a CommodityViewHolder to its item layout by resource id. bind looks up each of the five
 * views in source as a required view, casts it to the declared widget type and stores it in the
 * matching holder field. unbind clears those same fields, so the holder no longer references the
 * views.
 */
package cn.zenrorel.eky.view.stock;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommodityViewHolder$$ViewBinder<T extends CommodityViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field, so a missing or wrongly typed view is
        // reported against that field.
        view = finder.findRequiredView(source, R.id.tv_name, "field '_tvName'");
        target._tvName = (TextView) finder.castView(view, R.id.tv_name, "field '_tvName'");
        view = finder.findRequiredView(source, R.id.tv_specification, "field '_tvSpecification'");
        target._tvSpecification = (TextView) finder.castView(view, R.id.tv_specification, "field '_tvSpecification'");
        view = finder.findRequiredView(source, R.id.tv_warehouse, "field '_tvWarehouse'");
        target._tvWarehouse = (TextView) finder.castView(view, R.id.tv_warehouse, "field '_tvWarehouse'");
        view = finder.findRequiredView(source, R.id.tv_number, "field '_tvNumber'");
        target._tvNumber = (TextView) finder.castView(view, R.id.tv_number, "field '_tvNumber'");
        view = finder.findRequiredView(source, R.id.is_checked, "field '_isChecked'");
        target._isChecked = (CheckBox) finder.castView(view, R.id.is_checked, "field '_isChecked'");
    }

    @Override public void unbind(T target) {
        target._tvName = null;
        target._tvSpecification = null;
        target._tvWarehouse = null;
        target._tvNumber = null;
        target._isChecked = null;
    }
}
