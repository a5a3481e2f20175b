/*
 * Defines the typed holder for the layout_customer_contact_info layout. It exposes the six views
 * the binding tracks as final fields and keeps the Patient and CustomerInfoViewModel variables
 * that the layout expressions read. Instances come only from the static inflate and bind
 * factories, each of which passes this layout's id to DataBindingUtil. setPatient and setViewModel
 * are abstract, so marking dirty state and scheduling a rebind is left to the concrete subclass.
 */
package cn.zenrorel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CommonTitleEditView;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel;
import cn.zenrorel.service.bean.Patient;

/**
 * The getters here only return what the subclass setters last stored, so either may be null before
 * a value is assigned.
 */
public abstract class LayoutCustomerContactInfoBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleContentView customerBirth;

  @NonNull
  public final CommonTitleEditView customerEmail;

  @NonNull
  public final CommonTitleEditView customerQq;

  @NonNull
  public final CommonTitleContentView customerWeixin;

  @NonNull
  public final LinearLayout mobileNumberWrap;

  @NonNull
  public final LinearLayout phoneNumberWrap;

  @Bindable
  protected CustomerInfoViewModel mViewModel;

  @Bindable
  protected Patient mPatient;

  /**
   * Called only from a subclass, with views already resolved from the inflated tree;
   * _localFieldCount is how many observable fields that subclass registers (1 in
   * LayoutCustomerContactInfoBindingImpl, for the Patient).
   */
  protected LayoutCustomerContactInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CommonTitleContentView customerBirth, CommonTitleEditView customerEmail,
      CommonTitleEditView customerQq, CommonTitleContentView customerWeixin,
      LinearLayout mobileNumberWrap, LinearLayout phoneNumberWrap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customerBirth = customerBirth;
    this.customerEmail = customerEmail;
    this.customerQq = customerQq;
    this.customerWeixin = customerWeixin;
    this.mobileNumberWrap = mobileNumberWrap;
    this.phoneNumberWrap = phoneNumberWrap;
  }

  public abstract void setViewModel(@Nullable CustomerInfoViewModel viewModel);

  @Nullable
  public CustomerInfoViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setPatient(@Nullable Patient patient);

  @Nullable
  public Patient getPatient() {
    return mPatient;
  }

  @NonNull
  public static LayoutCustomerContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, so any component set app-wide through DataBindingUtil
    // applies here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (LayoutCustomerContactInfoBinding)DataBindingUtil.inflate(inflater, R.layout.layout_customer_contact_info, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCustomerContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and attachToRoot false, the root view is returned detached; the caller
    // must add getRoot() to a container itself.
    return (LayoutCustomerContactInfoBinding)DataBindingUtil.inflate(inflater, R.layout.layout_customer_contact_info, null, false, component);
  }

  public static LayoutCustomerContactInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutCustomerContactInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must have been inflated from layout_customer_contact_info, since the layout id is
    // what selects this binding.
    return (LayoutCustomerContactInfoBinding)bind(component, view, R.layout.layout_customer_contact_info);
  }
}
