/*
 * Connects a CustomerDocFragment to its inflated layout. bind looks up each required view by id in
 * source and stores it in the matching field, casting it where the field is a TextView, ImageView,
 * DelayedProgressBar or ErrorView. It also attaches debounced click listeners that forward taps to
 * the fragment's handlers. unbind clears the stored fields, so the fragment drops its view
 * references, but the listeners stay on the views.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.eky.R;

public class CustomerDocFragment$$ViewBinder<T extends CustomerDocFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is absent from source; the description string names
   * the field or method in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.name, "field '_name'");
    // castView checks the found view against the field's type and reports the named field if they
    // do not match.
    target._name = (TextView) finder.castView(view, R.id.name, "field '_name'");
    view = (View) finder.findRequiredView(source, R.id.photo, "field '_photo' and method 'onPhotoClicked'");
    target._photo = (ImageView) finder.castView(view, R.id.photo, "field '_photo'");
    // DebouncingOnClickListener filters out a rapid second click, so a double tap does not call
    // onPhotoClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPhotoClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.call, "field '_call' and method 'onCallClicked'");
    // _call, _sms and the other plain View fields need no cast, so the found view is stored
    // directly.
    target._call = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCallClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sms, "field '_sms' and method 'onSmsClicked'");
    target._sms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSmsClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.min, "field '_min'");
    target._min = view;
    view = (View) finder.findRequiredView(source, R.id.ji, "field '_ji'");
    target._ji = view;
    view = (View) finder.findRequiredView(source, R.id.yun, "field '_yun'");
    target._yun = view;
    view = (View) finder.findRequiredView(source, R.id.first, "field '_isFirst'");
    target._isFirst = view;
    view = (View) finder.findRequiredView(source, R.id.status_text, "field '_statusText'");
    target._statusText = (TextView) finder.castView(view, R.id.status_text, "field '_statusText'");
    view = (View) finder.findRequiredView(source, R.id.info_content, "field '_InfoContent'");
    target._InfoContent = view;
    view = (View) finder.findRequiredView(source, R.id.select_patient, "field '_SelctPatient' and method 'onSelectPatientClick'");
    target._SelctPatient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectPatientClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.add_followup_wrap, "field '_addFollowupWrap'");
    target._addFollowupWrap = view;
    view = (View) finder.findRequiredView(source, R.id.apply_btn_wrap, "field '_applyBtnWrap'");
    target._applyBtnWrap = view;
    view = (View) finder.findRequiredView(source, R.id.progress, "field '_progress'");
    target._progress = (DelayedProgressBar) finder.castView(view, R.id.progress, "field '_progress'");
    view = (View) finder.findRequiredView(source, R.id.error_view, "field '_errorView' and method 'onErrorViewClicked'");
    target._errorView = (ErrorView) finder.castView(view, R.id.error_view, "field '_errorView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onErrorViewClicked();
      }
    });
    // The reject view has no field: only its click is bound, and it finishes the activity through
    // onActionBarLeftClick.
    view = (View) finder.findRequiredView(source, R.id.reject, "method 'onActionBarLeftClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionBarLeftClick();
      }
    });
    // Both add_followup and accept route to addFollowUpClick, so the same child action runs
    // whichever of the two is shown.
    view = (View) finder.findRequiredView(source, R.id.add_followup, "method 'addFollowUpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addFollowUpClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.accept, "method 'addFollowUpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addFollowUpClick();
      }
    });
  }

  /**
   * Only the fields are nulled here; listeners already set on the views still hold target until
   * the views themselves are released.
   */
  @Override public void unbind(T target) {
    target._name = null;
    target._photo = null;
    target._call = null;
    target._sms = null;
    target._min = null;
    target._ji = null;
    target._yun = null;
    target._isFirst = null;
    target._statusText = null;
    target._InfoContent = null;
    target._SelctPatient = null;
    target._addFollowupWrap = null;
    target._applyBtnWrap = null;
    target._progress = null;
    target._errorView = null;
  }
}
