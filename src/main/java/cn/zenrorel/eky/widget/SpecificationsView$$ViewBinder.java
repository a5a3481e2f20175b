/*
 * Butter Knife binder for SpecificationsView: bind looks up each of the eight views by id in
 * source and assigns it to the matching package-visible field of the target, and unbind sets the
 * same eight fields back to null. The field names in the description strings are what the library
 * reports when a required view is missing or has the wrong type, so they should stay in step with
 * the real field names.
 */
package cn.zenrorel.eky.widget;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class SpecificationsView$$ViewBinder<T extends cn.zenrorel.eky.widget.SpecificationsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so every listed id must exist in the inflated
    // layout; castView then converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'mTvUnit'");
    target.mTvUnit = finder.castView(view, R.id.tv_unit, "field 'mTvUnit'");
    view = finder.findRequiredView(source, R.id.factoryLocation, "field 'factoryLocation'");
    target.factoryLocation = finder.castView(view, R.id.factoryLocation, "field 'factoryLocation'");
    view = finder.findRequiredView(source, R.id.content_code, "field 'mContentCode'");
    target.mContentCode = finder.castView(view, R.id.content_code, "field 'mContentCode'");
    view = finder.findRequiredView(source, R.id.content_barCode, "field 'mContentBarCode'");
    target.mContentBarCode = finder.castView(view, R.id.content_barCode, "field 'mContentBarCode'");
    view = finder.findRequiredView(source, R.id.content_producerBarCode, "field 'mContentProducerBarCode'");
    target.mContentProducerBarCode = finder.castView(view, R.id.content_producerBarCode, "field 'mContentProducerBarCode'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'mRlHead'");
    target.mRlHead = finder.castView(view, R.id.rl_head, "field 'mRlHead'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields means the target no longer holds references to the views it was bound
    // to.
    target.mTvName = null;
    target.mTvUnit = null;
    target.factoryLocation = null;
    target.mContentCode = null;
    target.mContentBarCode = null;
    target.mContentProducerBarCode = null;
    target.mRlHead = null;
    target.mLlContent = null;
  }
}
