/*
 * Gives typed access to the views of the layout_customer_edit_patient_info layout: eight
 * CommonTitleContentView rows and five FlowLayout containers. It also holds the
 * CustomerEditViewModel and Patient variables the layout reads. An instance is made by the inflate
 * overloads, which create the view tree, or by the bind overloads, which wrap a tree already on
 * screen. Each overload without a DataBindingComponent passes DataBindingUtil's default, so the
 * custom-component path and the default path end in the same DataBindingUtil call. The view fields
 * are final and set in the constructor, while the variables change only through the setters a
 * concrete subclass supplies.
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
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel;
import cn.zenrorel.service.bean.Patient;

public abstract class LayoutCustomerEditPatientInfoBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleContentView customerConsultant;

  @NonNull
  public final CommonTitleContentView customerDeveloper;

  @NonNull
  public final CommonTitleContentView customerDisease;

  @NonNull
  public final CommonTitleContentView customerMedicine;

  @NonNull
  public final CommonTitleContentView customerMedicineNow;

  @NonNull
  public final CommonTitleContentView customerOnlineConsultantId;

  @NonNull
  public final CommonTitleContentView customerSouceType;

  @NonNull
  public final CommonTitleContentView customerTags;

  @NonNull
  public final FlowLayout diseaseLayout;

  @NonNull
  public final FlowLayout medicineLayout;

  @NonNull
  public final FlowLayout medicineNowLayout;

  @NonNull
  public final CommonTitleContentView myTags;

  @NonNull
  public final FlowLayout myTagsLayout;

  @NonNull
  public final FlowLayout tagsLayout;

  /**
   * Null until a subclass's setViewModel stores a value; getViewModel reads it unchanged.
   */
  @Bindable
  protected CustomerEditViewModel mViewModel;

  /**
   * Written only by the subclass's setPatient, so a null return from getPatient means no patient
   * has been bound yet.
   */
  @Bindable
  protected Patient mPatient;

  /**
   * The long argument list follows the field order; each view comes from the mapped layout and is
   * stored as given, and _localFieldCount tells ViewDataBinding how many observable slots to keep.
   */
  protected LayoutCustomerEditPatientInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CommonTitleContentView customerConsultant,
      CommonTitleContentView customerDeveloper, CommonTitleContentView customerDisease,
      CommonTitleContentView customerMedicine, CommonTitleContentView customerMedicineNow,
      CommonTitleContentView customerOnlineConsultantId, CommonTitleContentView customerSouceType,
      CommonTitleContentView customerTags, FlowLayout diseaseLayout, FlowLayout medicineLayout,
      FlowLayout medicineNowLayout, CommonTitleContentView myTags, FlowLayout myTagsLayout,
      FlowLayout tagsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customerConsultant = customerConsultant;
    this.customerDeveloper = customerDeveloper;
    this.customerDisease = customerDisease;
    this.customerMedicine = customerMedicine;
    this.customerMedicineNow = customerMedicineNow;
    this.customerOnlineConsultantId = customerOnlineConsultantId;
    this.customerSouceType = customerSouceType;
    this.customerTags = customerTags;
    this.diseaseLayout = diseaseLayout;
    this.medicineLayout = medicineLayout;
    this.medicineNowLayout = medicineNowLayout;
    this.myTags = myTags;
    this.myTagsLayout = myTagsLayout;
    this.tagsLayout = tagsLayout;
  }

  /**
   * A concrete subclass decides whether a new view model also schedules a rebind; this class only
   * declares the setter.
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
  public static LayoutCustomerEditPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the tree is added to root; with false, root only supplies
    // layout parameters, and with a null root it does neither.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerEditPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The given component reaches any binding adapters the patient-info layout uses;
    // DataBindingUtil finds the concrete class from the resource id.
    return DataBindingUtil.<LayoutCustomerEditPatientInfoBinding>inflate(inflater, R.layout.layout_customer_edit_patient_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutCustomerEditPatientInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerEditPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with false returns a tree that is not attached, so the caller must add
    // binding.getRoot() to a parent before it is shown.
    return DataBindingUtil.<LayoutCustomerEditPatientInfoBinding>inflate(inflater, R.layout.layout_customer_edit_patient_info, null, false, bindingComponent);
  }

  public static LayoutCustomerEditPatientInfoBinding bind(@NonNull View view) {
    // Forwards with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutCustomerEditPatientInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is expected to be the root of the patient-info layout, since the base bind resolves
    // the binding by that layout's resource id.
    return (LayoutCustomerEditPatientInfoBinding)bind(bindingComponent, view, R.layout.layout_customer_edit_patient_info);
  }
}
