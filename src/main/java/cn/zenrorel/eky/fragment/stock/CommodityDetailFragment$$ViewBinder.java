/*
 * Finds each view that CommodityDetailFragment needs in its inflated layout by resource id, casts
 * it to the declared type and stores it in the matching package-visible field. unbind reverses
 * this by clearing the same eleven fields. bind has to run after the layout exists and before any
 * of those fields is read.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.eky.R;

/**
 * T is bounded by CommodityDetailFragment so the binder can write that fragment's fields directly.
 */
public class CommodityDetailFragment$$ViewBinder<T extends CommodityDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is missing. The quoted
        // field name goes into the error message so the failing binding can be found.
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field \'_tvName\'");
        // castView checks the view's type against the field's type and reports the same field name
        // if they differ. So a layout that uses another widget for this id fails here, not later.
        target._tvName = (ClickableItemView) finder.castView(view, R.id.tv_name, "field \'_tvName\'");
        view = (View) finder.findRequiredView(source, R.id.tv_spec, "field \'_tvSpec\'");
        target._tvSpec = (ClickableItemView) finder.castView(view, R.id.tv_spec, "field \'_tvSpec\'");
        view = (View) finder.findRequiredView(source, R.id.tv_manufacturer, "field \'_tvManufacturer\'");
        target._tvManufacturer = (ClickableItemView) finder.castView(view, R.id.tv_manufacturer, "field \'_tvManufacturer\'");
        view = (View) finder.findRequiredView(source, R.id.tv_code_bar, "field \'_tvCodeBar\'");
        target._tvCodeBar = (ClickableItemView) finder.castView(view, R.id.tv_code_bar, "field \'_tvCodeBar\'");
        view = (View) finder.findRequiredView(source, R.id.tv_inside_code, "field \'_tvInsideCode\'");
        target._tvInsideCode = (ClickableItemView) finder.castView(view, R.id.tv_inside_code, "field \'_tvInsideCode\'");
        view = (View) finder.findRequiredView(source, R.id.tv_group, "field \'_tvGroup\'");
        target._tvGroup = (ClickableItemView) finder.castView(view, R.id.tv_group, "field \'_tvGroup\'");
        view = (View) finder.findRequiredView(source, R.id.tv_type, "field \'_tvType\'");
        target._tvType = (ClickableItemView) finder.castView(view, R.id.tv_type, "field \'_tvType\'");
        view = (View) finder.findRequiredView(source, R.id.tv_unit, "field \'_tvUnit\'");
        target._tvUnit = (ClickableItemView) finder.castView(view, R.id.tv_unit, "field \'_tvUnit\'");
        view = (View) finder.findRequiredView(source, R.id.tv_operation, "field \'_tvOperation\'");
        target._tvOperation = (ClickableItemView) finder.castView(view, R.id.tv_operation, "field \'_tvOperation\'");
        view = (View) finder.findRequiredView(source, R.id.tv_operation_time, "field \'_tvOperationTime\'");
        target._tvOperationTime = (ClickableItemView) finder.castView(view, R.id.tv_operation_time, "field \'_tvOperationTime\'");
        // This row is bound as a plain TextView, unlike the ClickableItemView rows above. The
        // layout must therefore use a TextView or a subclass for this id.
        view = (View) finder.findRequiredView(source, R.id.tv_note, "field \'_tvNote\'");
        target._tvNote = (TextView) finder.castView(view, R.id.tv_note, "field \'_tvNote\'");
    }

    @Override
    public void unbind(T target) {
        // Every field bound in bind is nulled here. A field added to bind must also be cleared in
        // this method.
        target._tvName = null;
        target._tvSpec = null;
        target._tvManufacturer = null;
        target._tvCodeBar = null;
        target._tvInsideCode = null;
        target._tvGroup = null;
        target._tvType = null;
        target._tvUnit = null;
        target._tvOperation = null;
        target._tvOperationTime = null;
        target._tvNote = null;
    }
}
