/*
 * Wires the five TextView fields of ApprovalListHolder to views in its item layout, and releases
 * them again. bind looks up each required view by id and casts it to the field's type, so the
 * holder's onBind can write to the fields. unbind sets every field back to null.
 */
package cn.zenrorel.eky.view.approval;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ApprovalListHolder$$ViewBinder<T extends ApprovalListHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field, so a missing id or a wrong view type is
        // reported against that field.
        view = (View) finder.findRequiredView(source, R.id.tv_approval_status, "field '_tvApprovalStatus'");
        target._tvApprovalStatus = finder.castView(view, R.id.tv_approval_status, "field '_tvApprovalStatus'");
        view = (View) finder.findRequiredView(source, R.id.tv_approval_type, "field '_tvApprovalType'");
        target._tvApprovalType = finder.castView(view, R.id.tv_approval_type, "field '_tvApprovalType'");
        view = (View) finder.findRequiredView(source, R.id.tv_approval_date, "field '_tvApprovalDate'");
        target._tvApprovalDate = finder.castView(view, R.id.tv_approval_date, "field '_tvApprovalDate'");
        view = (View) finder.findRequiredView(source, R.id.tv_office, "field '_tvOffice'");
        target._tvOffice = finder.castView(view, R.id.tv_office, "field '_tvOffice'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field '_tvName'");
        target._tvName = finder.castView(view, R.id.tv_name, "field '_tvName'");
    }

    @Override
    public void unbind(T target) {
        target._tvApprovalStatus = null;
        target._tvApprovalType = null;
        target._tvApprovalDate = null;
        target._tvOffice = null;
        target._tvName = null;
    }
}
