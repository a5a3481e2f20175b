/*
 * Exposes the customer patient info layout as a typed binding whose concrete subclass maps the
 * views and passes them to the constructor, which stores each in a final field. The static inflate
 * and bind factories create or attach an instance through DataBindingUtil using this layout's
 * resource id. The patient and view model are supplied through abstract setters, and the getters
 * return whatever value the setters last stored.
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
import cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel;
import cn.zenrorel.service.bean.Patient;

public abstract class LayoutCustomerPatientInfoBinding extends ViewDataBinding {
  /**
   * All twelve view fields are assigned exactly once, in the constructor, from views the subclass
   * has already found in the inflated hierarchy.
   */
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
  public final FlowLayout tagsLayout;

  /**
   * Backing fields for the two bindable variables are written by the subclass setters and stay
   * null until a setter runs.
   */
  @Bindable
  protected CustomerInfoViewModel mViewModel;

  @Bindable
  protected Patient mPatient;

  /**
   * The subclass must pass views in this parameter order, and _localFieldCount tells the base
   * class how many observable fields it registers for change callbacks.
   */
  protected LayoutCustomerPatientInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CommonTitleContentView customerConsultant,
      CommonTitleContentView customerDeveloper, CommonTitleContentView customerDisease,
      CommonTitleContentView customerMedicine, CommonTitleContentView customerMedicineNow,
      CommonTitleContentView customerOnlineConsultantId,
      CommonTitleContentView customerSouceType, CommonTitleContentView customerTags,
      FlowLayout diseaseLayout, FlowLayout medicineLayout, FlowLayout medicineNowLayout,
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
    this.tagsLayout = tagsLayout;
  }

  /**
   * The implementation decides whether storing a new value also marks views dirty and schedules a
   * rebind.
   */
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

  /**
   * Passes the default binding component, so any component registered app-wide with
   * DataBindingUtil is used for binding adapters.
   */
  @NonNull
  public static LayoutCustomerPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // When attachToRoot is true the inflated layout is added to root, otherwise root only supplies
    // layout parameters.
    return DataBindingUtil.<LayoutCustomerPatientInfoBinding>inflate(inflater, R.layout.layout_customer_patient_info, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCustomerPatientInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root has no container layout
    // parameters until a caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerPatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<LayoutCustomerPatientInfoBinding>inflate(inflater, R.layout.layout_customer_patient_info, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static LayoutCustomerPatientInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutCustomerPatientInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Delegates to ViewDataBinding.bind with this layout's resource id and narrows the returned
    // binding to this type.
    return (LayoutCustomerPatientInfoBinding)bind(component, view, R.layout.layout_customer_patient_info);
  }
}
