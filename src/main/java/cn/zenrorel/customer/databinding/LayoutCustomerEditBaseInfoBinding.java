/*
 * Defines the typed holder for the layout_customer_edit_base_info layout. It keeps twenty customer
 * field views as final public fields and stores the Patient and CustomerEditViewModel that the
 * layout's expressions read. Instances come from the static inflate and bind factories, each of
 * which passes this layout's id to DataBindingUtil. setPatient and setViewModel are abstract, so
 * any dirty tracking or rebinding on assignment belongs to the concrete subclass.
 */
package cn.zenrorel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * Each field is typed as either CommonTitleEditView or CommonTitleContentView. Changing a view's
 * widget type in the layout means changing both the field and the matching constructor parameter.
 */
public abstract class LayoutCustomerEditBaseInfoBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleEditView customerAge;

  @NonNull
  public final CommonTitleContentView customerBirth;

  @NonNull
  public final CommonTitleEditView customerBloodType;

  @NonNull
  public final CommonTitleContentView customerEducationLevel;

  @NonNull
  public final CommonTitleEditView customerGuardian;

  @NonNull
  public final CommonTitleEditView customerIdCardIssuer;

  @NonNull
  public final CommonTitleContentView customerIdCardValidTo;

  @NonNull
  public final CommonTitleEditView customerIdNumber;

  @NonNull
  public final CommonTitleEditView customerJob;

  @NonNull
  public final CommonTitleContentView customerMarriage;

  @NonNull
  public final CommonTitleEditView customerName;

  @NonNull
  public final CommonTitleEditView customerNation;

  @NonNull
  public final CommonTitleContentView customerNationality;

  @NonNull
  public final CommonTitleEditView customerNativePlace;

  @NonNull
  public final CommonTitleEditView customerNickName;

  @NonNull
  public final CommonTitleEditView customerPassportNo;

  @NonNull
  public final CommonTitleEditView customerPrivateId;

  @NonNull
  public final CommonTitleEditView customerReligion;

  @NonNull
  public final CommonTitleContentView customerSex;

  @NonNull
  public final CommonTitleContentView customerType;

  /**
   * Both variables start null, and the getters return whatever the subclass setters last stored,
   * so callers must handle null until a view model or Patient is assigned.
   */
  @Bindable
  protected CustomerEditViewModel mViewModel;

  @Bindable
  protected Patient mPatient;

  /**
   * Parameters follow the field order rather than the view order in the layout. A subclass must
   * pass views in exactly this order, because twenty arguments share only two types and a swapped
   * pair would still compile.
   */
  protected LayoutCustomerEditBaseInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CommonTitleEditView customerAge, CommonTitleContentView customerBirth,
      CommonTitleEditView customerBloodType, CommonTitleContentView customerEducationLevel,
      CommonTitleEditView customerGuardian, CommonTitleEditView customerIdCardIssuer,
      CommonTitleContentView customerIdCardValidTo, CommonTitleEditView customerIdNumber,
      CommonTitleEditView customerJob, CommonTitleContentView customerMarriage,
      CommonTitleEditView customerName, CommonTitleEditView customerNation,
      CommonTitleContentView customerNationality, CommonTitleEditView customerNativePlace,
      CommonTitleEditView customerNickName, CommonTitleEditView customerPassportNo,
      CommonTitleEditView customerPrivateId, CommonTitleEditView customerReligion,
      CommonTitleContentView customerSex, CommonTitleContentView customerType) {
    // _localFieldCount is passed straight to ViewDataBinding and sizes the table of observable
    // fields the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.customerAge = customerAge;
    this.customerBirth = customerBirth;
    this.customerBloodType = customerBloodType;
    this.customerEducationLevel = customerEducationLevel;
    this.customerGuardian = customerGuardian;
    this.customerIdCardIssuer = customerIdCardIssuer;
    this.customerIdCardValidTo = customerIdCardValidTo;
    this.customerIdNumber = customerIdNumber;
    this.customerJob = customerJob;
    this.customerMarriage = customerMarriage;
    this.customerName = customerName;
    this.customerNation = customerNation;
    this.customerNationality = customerNationality;
    this.customerNativePlace = customerNativePlace;
    this.customerNickName = customerNickName;
    this.customerPassportNo = customerPassportNo;
    this.customerPrivateId = customerPrivateId;
    this.customerReligion = customerReligion;
    this.customerSex = customerSex;
    this.customerType = customerType;
  }

  /**
   * Taking CustomerEditViewModel means this layout cannot be given the CustomerInfoViewModel used
   * by the contact-info binding.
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
  public static LayoutCustomerEditBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, so any component set app-wide through DataBindingUtil
    // applies.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerEditBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // Passing root with attachToRoot false lets the parent supply layout parameters without adding
    // the view to it.
    return (LayoutCustomerEditBaseInfoBinding)DataBindingUtil.inflate(inflater, R.layout.layout_customer_edit_base_info, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCustomerEditBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerEditBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and attachToRoot false, the root view is returned detached, and the
    // caller must add getRoot() to a container.
    return (LayoutCustomerEditBaseInfoBinding)DataBindingUtil.inflate(inflater, R.layout.layout_customer_edit_base_info, null, false, component);
  }

  public static LayoutCustomerEditBaseInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutCustomerEditBaseInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must have been inflated from layout_customer_edit_base_info, since the layout id is
    // what selects this binding.
    return (LayoutCustomerEditBaseInfoBinding)bind(component, view, R.layout.layout_customer_edit_base_info);
  }
}
