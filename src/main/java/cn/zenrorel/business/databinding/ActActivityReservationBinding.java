/*
 * Holds typed references to the views of the activity-reservation layout (agreement checkbox, form
 * view, header and success images, toolbar and several texts) and a bindable ActivityReservationVM
 * slot. It provides factories that inflate act_activity_reservation or bind a view already
 * inflated from it. Every inflate overload ends in DataBindingUtil.inflate with that layout, and
 * the shorter overloads supply DataBindingUtil's default component. The subclass's setViewModel
 * writes mViewModel and schedules a rebind, getViewModel reads it back, and the subclass's binding
 * pass reads it to fill the views.
 */
package cn.zenrorel.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.R;
import cn.zenrorel.business.community.brand.ActivityReservationVM;
import cn.zenrorel.business.component.LCToolbar;
import cn.zenrorel.business.component.form.FormView;

public abstract class ActActivityReservationBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final FormView formView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final LCToolbar toolbar;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvBottomHint;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvSuccess;

  @Bindable
  protected ActivityReservationVM mViewModel;

  /**
   * Stores the views the subclass found in the inflated hierarchy; _localFieldCount is how many
   * observable fields the binding tracks.
   */
  protected ActActivityReservationBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbAgreement, FormView formView, ImageView ivHeader,
      ImageView ivSuccess, LCToolbar toolbar, TextView tvAgreement, TextView tvBottomHint,
      TextView tvSubmit, TextView tvSuccess) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAgreement = cbAgreement;
    this.formView = formView;
    this.ivHeader = ivHeader;
    this.ivSuccess = ivSuccess;
    this.toolbar = toolbar;
    this.tvAgreement = tvAgreement;
    this.tvBottomHint = tvBottomHint;
    this.tvSubmit = tvSubmit;
    this.tvSuccess = tvSuccess;
  }

  /**
   * Implementations must store the model, mark it dirty and request a rebind so the views reflect
   * it.
   */
  public abstract void setViewModel(@Nullable ActivityReservationVM viewModel);

  @Nullable
  public ActivityReservationVM getViewModel() {
    // Returns null before any setViewModel call or after null was passed.
    return mViewModel;
  }

  @NonNull
  public static ActActivityReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so both container-aware forms share one path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActActivityReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root and attachToRoot act as in LayoutInflater.inflate: with attachToRoot false, root only
    // supplies layout parameters.
    return DataBindingUtil.<ActActivityReservationBinding>inflate(inflater, R.layout.act_activity_reservation, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActActivityReservationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActActivityReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null root and false attachToRoot leave the returned root without a parent or container
    // layout parameters.
    return DataBindingUtil.<ActActivityReservationBinding>inflate(inflater, R.layout.act_activity_reservation, null, false, bindingComponent);
  }

  public static ActActivityReservationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActActivityReservationBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from act_activity_reservation.
    return (ActActivityReservationBinding)bind(bindingComponent, view, R.layout.act_activity_reservation);
  }
}
