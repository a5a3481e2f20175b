/*
 * Binds the fragment's eight view fields to views in the given source by id, and clears them
 * again. bind looks up each required id, casts the view to the field's declared type and stores
 * it. unbind sets the same fields back to null, so the fragment no longer refers to those views.
 * The description string passed with each lookup names the field, so a missing or wrongly typed
 * view is reported against that field.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.ClickableTextView;
import cn.zenrorel.core.widget.NoScrollGridView;
import cn.zenrorel.eky.R;

public class EnterpriseIdentityFragment$$ViewBinder<T extends EnterpriseIdentityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so every field is
    // non-null once bind completes.
    view = finder.findRequiredView(source, R.id.company_name, "field '_company_name'");
    target._company_name = finder.<ClickableTextView>castView(view, R.id.company_name, "field '_company_name'");
    view = finder.findRequiredView(source, R.id.company_address, "field '_company_address'");
    target._company_address = finder.<ClickableTextView>castView(view, R.id.company_address, "field '_company_address'");
    view = finder.findRequiredView(source, R.id.status_wrap, "field '_status_wrap'");
    target._status_wrap = finder.<RelativeLayout>castView(view, R.id.status_wrap, "field '_status_wrap'");
    view = finder.findRequiredView(source, R.id.status_tips, "field '_status_tips'");
    target._status_tips = finder.<TextView>castView(view, R.id.status_tips, "field '_status_tips'");
    view = finder.findRequiredView(source, R.id.demonstration_wrap, "field '_demonstration_wrap'");
    target._demonstration_wrap = finder.<LinearLayout>castView(view, R.id.demonstration_wrap, "field '_demonstration_wrap'");
    view = finder.findRequiredView(source, R.id.photo_remind_message, "field '_photo_remind_message'");
    target._photo_remind_message = finder.<TextView>castView(view, R.id.photo_remind_message, "field '_photo_remind_message'");
    view = finder.findRequiredView(source, R.id.safe_message, "field '_safe_message'");
    target._safe_message = finder.<TextView>castView(view, R.id.safe_message, "field '_safe_message'");
    // The images id fills _gridView, whose field name differs from the id, and the description
    // uses the field name.
    view = finder.findRequiredView(source, R.id.images, "field '_gridView'");
    target._gridView = finder.<NoScrollGridView>castView(view, R.id.images, "field '_gridView'");
  }

  @Override
  public void unbind(T target) {
    // Unbind nulls exactly the fields that bind set, so the views must be bound again before
    // updateView or the adapter touch them.
    target._company_name = null;
    target._company_address = null;
    target._status_wrap = null;
    target._status_tips = null;
    target._demonstration_wrap = null;
    target._photo_remind_message = null;
    target._safe_message = null;
    target._gridView = null;
  }
}
