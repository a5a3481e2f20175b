/*
 * Binds IdentityEditFragment's view fields to the views of its inflated layout and connects seven
 * clicks to fragment methods. bind looks each view up by id with findRequiredView, which fails
 * with the given description if the id is missing, then casts the view to the field's type. Fields
 * declared as plain View, such as ll_fail_reason and fl_btn_wrapper, skip the cast. unbind only
 * nulls the twenty fields, so the click listeners stay on the views. The fragment calls
 * ButterKnife.bind in onViewCreated, so every field is set before later fragment code reads it.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class IdentityEditFragment$$ViewBinder<T extends IdentityEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fail_reason, "field 'tv_fail_reason'");
    target.tv_fail_reason = finder.castView(view, R.id.tv_fail_reason, "field 'tv_fail_reason'");
    view = finder.findRequiredView(source, R.id.ll_fail_reason, "field 'll_fail_reason'");
    target.ll_fail_reason = view;
    view = finder.findRequiredView(source, R.id.common_name, "field 'common_name'");
    target.common_name = finder.castView(view, R.id.common_name, "field 'common_name'");
    // One lookup serves both the field and its click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.common_identity, "field 'common_identity' and method 'onJobClicked'");
    target.common_identity = finder.castView(view, R.id.common_identity, "field 'common_identity'");
    // ButterKnife's debouncing listener ignores further clicks until its re-enable step has been
    // posted back to the main thread, so a quick double tap runs onJobClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onJobClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.common_hospital, "field 'common_hospital'");
    target.common_hospital = finder.castView(view, R.id.common_hospital, "field 'common_hospital'");
    view = finder.findRequiredView(source, R.id.common_department, "field 'common_department' and method 'onDepartmentClicked'");
    target.common_department = finder.castView(view, R.id.common_department, "field 'common_department'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDepartmentClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.common_job_title, "field 'common_job_title' and method 'onTitleClicked'");
    target.common_job_title = finder.castView(view, R.id.common_job_title, "field 'common_job_title'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.common_company, "field 'common_company'");
    target.common_company = finder.castView(view, R.id.common_company, "field 'common_company'");
    view = finder.findRequiredView(source, R.id.common_position, "field 'common_position'");
    target.common_position = finder.castView(view, R.id.common_position, "field 'common_position'");
    view = finder.findRequiredView(source, R.id.common_school, "field 'common_school'");
    target.common_school = finder.castView(view, R.id.common_school, "field 'common_school'");
    view = finder.findRequiredView(source, R.id.common_profession, "field 'common_profession'");
    target.common_profession = finder.castView(view, R.id.common_profession, "field 'common_profession'");
    view = finder.findRequiredView(source, R.id.common_image_tip, "field 'common_image_tip'");
    target.common_image_tip = finder.castView(view, R.id.common_image_tip, "field 'common_image_tip'");
    view = finder.findRequiredView(source, R.id.status_wrap, "field '_status_wrap'");
    target._status_wrap = finder.castView(view, R.id.status_wrap, "field '_status_wrap'");
    view = finder.findRequiredView(source, R.id.status_tips, "field '_status_tips'");
    target._status_tips = finder.castView(view, R.id.status_tips, "field '_status_tips'");
    // The layout id images feeds the differently named _gridView field; the description uses the
    // field name, not the id.
    view = finder.findRequiredView(source, R.id.images, "field '_gridView'");
    target._gridView = finder.castView(view, R.id.images, "field '_gridView'");
    view = finder.findRequiredView(source, R.id.tv_btn, "field 'tv_btn' and method 'onBtnClick'");
    target.tv_btn = finder.castView(view, R.id.tv_btn, "field 'tv_btn'");
    // onBtnClick either switches to re-certification or submits, so debouncing keeps two taps in
    // one frame from triggering it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnClick();
      }
    });
    // Held only as a View so updateView can toggle its visibility; no cast is needed.
    view = finder.findRequiredView(source, R.id.fl_btn_wrapper, "field 'fl_btn_wrapper'");
    target.fl_btn_wrapper = view;
    // Each of the three sample thumbnails opens its full-size asset through its own handler.
    view = finder.findRequiredView(source, R.id.first_demonstration, "field '_first_demonstration' and method 'onFirstDemonstrationClicked'");
    target._first_demonstration = finder.castView(view, R.id.first_demonstration, "field '_first_demonstration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFirstDemonstrationClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.second_demonstration, "field '_second_demonstration' and method 'onSecondDemonstrationClicked'");
    target._second_demonstration = finder.castView(view, R.id.second_demonstration, "field '_second_demonstration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSecondDemonstrationClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.third_demonstration, "field '_third_demonstration' and method 'onThirdDemonstrationClicked'");
    target._third_demonstration = finder.castView(view, R.id.third_demonstration, "field '_third_demonstration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onThirdDemonstrationClicked();
      }
    });
  }

  /**
   * Clears every bound field. Fragment code that reads these fields after this point gets null, so
   * this should run only once the views are discarded.
   */
  @Override public void unbind(T target) {
    target.tv_fail_reason = null;
    target.ll_fail_reason = null;
    target.common_name = null;
    target.common_identity = null;
    target.common_hospital = null;
    target.common_department = null;
    target.common_job_title = null;
    target.common_company = null;
    target.common_position = null;
    target.common_school = null;
    target.common_profession = null;
    target.common_image_tip = null;
    target._status_wrap = null;
    target._status_tips = null;
    target._gridView = null;
    target.tv_btn = null;
    target.fl_btn_wrapper = null;
    target._first_demonstration = null;
    target._second_demonstration = null;
    target._third_demonstration = null;
  }
}
