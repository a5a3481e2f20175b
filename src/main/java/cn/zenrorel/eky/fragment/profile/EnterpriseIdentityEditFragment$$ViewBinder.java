/*
 * Connects the enterprise certification layout to the fragment's fields and click handlers, and
 * undoes the field part afterwards. bind looks up each required view by id; the description string
 * passed with it names the field or method in the error raised when the view is absent or of the
 * wrong type. Each clickable view gets a DebouncingOnClickListener, which filters rapid repeated
 * clicks before calling the fragment method. unbind runs after bind and clears only what bind
 * assigned to fields.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class EnterpriseIdentityEditFragment$$ViewBinder<T extends EnterpriseIdentityEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The name and address rows are both stored as fields and made clickable, so one lookup serves
    // both roles.
    view = finder.findRequiredView(source, R.id.company_name, "field '_company_name' and method 'onNameClicked'");
    target._company_name = finder.castView(view, R.id.company_name, "field '_company_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.company_address, "field '_company_address' and method 'onOfficeClicked'");
    target._company_address = finder.castView(view, R.id.company_address, "field '_company_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfficeClicked();
      }
    });
    // The status banner, its tips text and the photo grid only need field references; no click
    // handlers are attached to them.
    target._status_wrap = finder.castView(finder.findRequiredView(source, R.id.status_wrap, "field '_status_wrap'"), R.id.status_wrap, "field '_status_wrap'");
    target._status_tips = finder.castView(finder.findRequiredView(source, R.id.status_tips, "field '_status_tips'"), R.id.status_tips, "field '_status_tips'");
    target._gridView = finder.castView(finder.findRequiredView(source, R.id.images, "field '_gridView'"), R.id.images, "field '_gridView'");
    // Each of the three sample images is stored and opens its own full-size view when tapped.
    view = finder.findRequiredView(source, R.id.first_demonstration, "field '_first_demonstration' and method 'onFirstDemonstrationClicked'");
    target._first_demonstration = finder.castView(view, R.id.first_demonstration, "field '_first_demonstration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstDemonstrationClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.second_demonstration, "field '_second_demonstration' and method 'onSecondDemonstrationClicked'");
    target._second_demonstration = finder.castView(view, R.id.second_demonstration, "field '_second_demonstration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecondDemonstrationClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.third_demonstration, "field '_third_demonstration' and method 'onThirdDemonstrationClicked'");
    target._third_demonstration = finder.castView(view, R.id.third_demonstration, "field '_third_demonstration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdDemonstrationClicked();
      }
    });
    // The upload button is only wired to onAddImageClicked and never stored, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.upload_image, "method 'onAddImageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddImageClicked();
      }
    });
  }

  /**
   * Nulls each of the eight fields assigned in bind; the click listeners stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target._company_name = null;
    target._company_address = null;
    target._status_wrap = null;
    target._status_tips = null;
    target._gridView = null;
    target._first_demonstration = null;
    target._second_demonstration = null;
    target._third_demonstration = null;
  }
}
