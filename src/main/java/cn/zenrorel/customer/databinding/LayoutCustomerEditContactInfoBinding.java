/*
 * Exposes typed references to the views of the contact-info edit layout and to two bound
 * variables, a CustomerEditViewModel and a Patient. Every static inflate and bind method ends in
 * DataBindingUtil with R.layout.layout_customer_edit_contact_info. When no DataBindingComponent is
 * given, they use the default one. They return the concrete binding created for that layout. The
 * setters are abstract so the concrete class can mark the variables dirty and schedule a rebind.
 * The getters return the stored fields.
 */
package cn.zenrorel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CommonTitleEditView;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel;
import cn.zenrorel.service.bean.Patient;

public abstract class LayoutCustomerEditContactInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView addMoblie;

  @NonNull
  public final TextView addPhone;

  @NonNull
  public final CommonTitleContentView customerBirth;

  @NonNull
  public final CommonTitleEditView customerEmail;

  @NonNull
  public final CommonTitleEditView customerQq;

  @NonNull
  public final CommonTitleEditView customerWeixin;

  @NonNull
  public final LinearLayout mobileNumberWrap;

  @NonNull
  public final LinearLayout phoneNumberWrap;

  /**
   * Holds the last view model passed to setViewModel. It is null until set, and getViewModel
   * returns it unchanged.
   */
  @Bindable
  protected CustomerEditViewModel mViewModel;

  @Bindable
  protected Patient mPatient;

  /**
   * The concrete class passes in the view arguments, cast from its mapped bindings array.
   * _localFieldCount is the number of observed slots the base class tracks for change
   * notifications.
   */
  protected LayoutCustomerEditContactInfoBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, TextView addMoblie, TextView addPhone,
      CommonTitleContentView customerBirth, CommonTitleEditView customerEmail,
      CommonTitleEditView customerQq, CommonTitleEditView customerWeixin,
      LinearLayout mobileNumberWrap, LinearLayout phoneNumberWrap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addMoblie = addMoblie;
    this.addPhone = addPhone;
    this.customerBirth = customerBirth;
    this.customerEmail = customerEmail;
    this.customerQq = customerQq;
    this.customerWeixin = customerWeixin;
    this.mobileNumberWrap = mobileNumberWrap;
    this.phoneNumberWrap = phoneNumberWrap;
  }

  /**
   * The implementation stores the value, marks it dirty and requests a rebind, so the views are
   * not updated inside this call.
   */
  public abstract void setViewModel(@Nullable CustomerEditViewModel viewModel);

  @Nullable
  public CustomerEditViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setPatient(@Nullable Patient patient);

  @Nullable
  public Patient getPatient() {
    return mPatient;
  }

  @NonNull
  public static LayoutCustomerEditContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the view
    // itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerEditContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<LayoutCustomerEditContactInfoBinding>inflate(inflater, R.layout.layout_customer_edit_contact_info, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCustomerEditContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerEditContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the root view has no layout parameters from a container until it
    // is added.
    return DataBindingUtil.<LayoutCustomerEditContactInfoBinding>inflate(inflater, R.layout.layout_customer_edit_contact_info, null, false, component);
  }

  public static LayoutCustomerEditContactInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for a view inflated from layout_customer_edit_contact_info.
   */
  public static LayoutCustomerEditContactInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (LayoutCustomerEditContactInfoBinding)bind(component, view, R.layout.layout_customer_edit_contact_info);
  }
}
