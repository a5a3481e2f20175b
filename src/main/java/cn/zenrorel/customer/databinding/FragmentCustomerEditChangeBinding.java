/*
 * Ties the fragment_customer_edit_change layout to typed view references and to two bindable
 * variables, a Patient and a CustomerEditChangeViewModel. The static inflate and bind overloads
 * pass that layout id to DataBindingUtil or ViewDataBinding.bind and cast the result to this
 * abstract type, so the concrete class comes from the data binding library's layout mapping. The
 * constructor stores each view reference once. The two setters are left to a subclass, while the
 * getters read the protected fields directly.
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
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.core.widget.divide.DividerLinearLayout;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditChangeViewModel;
import cn.zenrorel.service.bean.Patient;

public abstract class FragmentCustomerEditChangeBinding extends ViewDataBinding {
  @NonNull
  public final TextView addMoblie;

  @NonNull
  public final TextView addPhone;

  @NonNull
  public final CommonTitleEditView customerAge;

  @NonNull
  public final CommonTitleContentView customerAttendant;

  @NonNull
  public final CommonTitleContentView customerBirth;

  @NonNull
  public final CommonTitleEditView customerBloodType;

  @NonNull
  public final CommonTitleContentView customerConsultant;

  @NonNull
  public final CommonTitleContentView customerDeveloper;

  @NonNull
  public final CommonTitleContentView customerDisease;

  @NonNull
  public final CommonTitleContentView customerDutyDoctor;

  @NonNull
  public final CommonTitleContentView customerEducationLevel;

  @NonNull
  public final CommonTitleEditView customerEmail;

  @NonNull
  public final CommonTitleContentView customerFirstDoctor;

  @NonNull
  public final CommonTitleContentView customerFirstime;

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
  public final CommonTitleContentView customerMedicine;

  @NonNull
  public final CommonTitleContentView customerMedicineNow;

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
  public final CommonTitleContentView customerOnlineConsultantId;

  @NonNull
  public final CommonTitleEditView customerPassportNo;

  @NonNull
  public final CommonTitleEditView customerPrivateId;

  @NonNull
  public final CommonTitleEditView customerQq;

  @NonNull
  public final CommonTitleEditView customerReligion;

  @NonNull
  public final CommonTitleContentView customerSex;

  @NonNull
  public final CommonTitleContentView customerSouceType;

  @NonNull
  public final CommonTitleContentView customerTags;

  @NonNull
  public final CommonTitleContentView customerType;

  /**
   * The FlowLayout containers diseaseLayout, medicineLayout, medicineNowLayout and tagsLayout are
   * separate views from the CommonTitleContentView rows with similar names: customerDisease,
   * customerMedicine, customerMedicineNow and customerTags.
   */
  @NonNull
  public final FlowLayout diseaseLayout;

  /**
   * freeFieldList is the only DividerLinearLayout among these references.
   */
  @NonNull
  public final DividerLinearLayout freeFieldList;

  @NonNull
  public final FlowLayout medicineLayout;

  @NonNull
  public final FlowLayout medicineNowLayout;

  /**
   * mobileNumberWrap and phoneNumberWrap are plain LinearLayout wrappers, held separately from the
   * addMoblie and addPhone TextViews.
   */
  @NonNull
  public final LinearLayout mobileNumberWrap;

  @NonNull
  public final LinearLayout phoneNumberWrap;

  @NonNull
  public final FlowLayout tagsLayout;

  @NonNull
  public final TextView tips;

  @Bindable
  protected Patient mPatient;

  @Bindable
  protected CustomerEditChangeViewModel mViewModel;

  /**
   * View parameters follow the field declaration order, which is alphabetical by id. Many
   * parameters share a type, so two swapped CommonTitleEditView or CommonTitleContentView
   * arguments would still compile and wire the wrong view to a field.
   */
  protected FragmentCustomerEditChangeBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, TextView addMoblie, TextView addPhone,
      CommonTitleEditView customerAge, CommonTitleContentView customerAttendant,
      CommonTitleContentView customerBirth, CommonTitleEditView customerBloodType,
      CommonTitleContentView customerConsultant, CommonTitleContentView customerDeveloper,
      CommonTitleContentView customerDisease, CommonTitleContentView customerDutyDoctor,
      CommonTitleContentView customerEducationLevel, CommonTitleEditView customerEmail,
      CommonTitleContentView customerFirstDoctor, CommonTitleContentView customerFirstime,
      CommonTitleEditView customerGuardian, CommonTitleEditView customerIdCardIssuer,
      CommonTitleContentView customerIdCardValidTo, CommonTitleEditView customerIdNumber,
      CommonTitleEditView customerJob, CommonTitleContentView customerMarriage,
      CommonTitleContentView customerMedicine, CommonTitleContentView customerMedicineNow,
      CommonTitleEditView customerName, CommonTitleEditView customerNation,
      CommonTitleContentView customerNationality, CommonTitleEditView customerNativePlace,
      CommonTitleEditView customerNickName, CommonTitleContentView customerOnlineConsultantId,
      CommonTitleEditView customerPassportNo, CommonTitleEditView customerPrivateId,
      CommonTitleEditView customerQq, CommonTitleEditView customerReligion,
      CommonTitleContentView customerSex, CommonTitleContentView customerSouceType,
      CommonTitleContentView customerTags, CommonTitleContentView customerType,
      FlowLayout diseaseLayout, DividerLinearLayout freeFieldList, FlowLayout medicineLayout,
      FlowLayout medicineNowLayout, LinearLayout mobileNumberWrap, LinearLayout phoneNumberWrap,
      FlowLayout tagsLayout, TextView tips) {
    // Hands the binding component, root view and observable local field count to ViewDataBinding.
    // The base class sizes its per-field listener storage from that count.
    super(bindingComponent, root, localFieldCount);
    this.addMoblie = addMoblie;
    this.addPhone = addPhone;
    this.customerAge = customerAge;
    this.customerAttendant = customerAttendant;
    this.customerBirth = customerBirth;
    this.customerBloodType = customerBloodType;
    this.customerConsultant = customerConsultant;
    this.customerDeveloper = customerDeveloper;
    this.customerDisease = customerDisease;
    this.customerDutyDoctor = customerDutyDoctor;
    this.customerEducationLevel = customerEducationLevel;
    this.customerEmail = customerEmail;
    this.customerFirstDoctor = customerFirstDoctor;
    this.customerFirstime = customerFirstime;
    this.customerGuardian = customerGuardian;
    this.customerIdCardIssuer = customerIdCardIssuer;
    this.customerIdCardValidTo = customerIdCardValidTo;
    this.customerIdNumber = customerIdNumber;
    this.customerJob = customerJob;
    this.customerMarriage = customerMarriage;
    this.customerMedicine = customerMedicine;
    this.customerMedicineNow = customerMedicineNow;
    this.customerName = customerName;
    this.customerNation = customerNation;
    this.customerNationality = customerNationality;
    this.customerNativePlace = customerNativePlace;
    this.customerNickName = customerNickName;
    this.customerOnlineConsultantId = customerOnlineConsultantId;
    this.customerPassportNo = customerPassportNo;
    this.customerPrivateId = customerPrivateId;
    this.customerQq = customerQq;
    this.customerReligion = customerReligion;
    this.customerSex = customerSex;
    this.customerSouceType = customerSouceType;
    this.customerTags = customerTags;
    this.customerType = customerType;
    this.diseaseLayout = diseaseLayout;
    this.freeFieldList = freeFieldList;
    this.medicineLayout = medicineLayout;
    this.medicineNowLayout = medicineNowLayout;
    this.mobileNumberWrap = mobileNumberWrap;
    this.phoneNumberWrap = phoneNumberWrap;
    this.tagsLayout = tagsLayout;
    this.tips = tips;
  }

  /**
   * Abstract, so the concrete binding decides how a Patient, null included, is stored and pushed
   * to the views.
   */
  public abstract void setPatient(@Nullable Patient patient);

  @Nullable
  public Patient getPatient() {
    // Returns the protected mPatient field as it stands, which is null until something assigns it.
    return mPatient;
  }

  /**
   * Abstract like setPatient; a null view model is accepted.
   */
  public abstract void setViewModel(@Nullable CustomerEditChangeViewModel viewModel);

  @Nullable
  public CustomerEditChangeViewModel getViewModel() {
    // Returns mViewModel as currently held, which is null until assigned.
    return mViewModel;
  }

  @NonNull
  public static FragmentCustomerEditChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil.getDefaultComponent() when the caller has no DataBindingComponent.
    // With attachToRoot true, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCustomerEditChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only if the library maps R.layout.fragment_customer_edit_change to a subclass
    // of this type; otherwise a ClassCastException is thrown here.
    return (FragmentCustomerEditChangeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_customer_edit_change, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentCustomerEditChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, keeping a single inflate path for the parentless case.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCustomerEditChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with a null parent and attachToRoot false, so the returned root is detached. Its
    // XML layout parameters are not resolved against a parent.
    return (FragmentCustomerEditChangeBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_customer_edit_change, null, false, bindingComponent);
  }

  public static FragmentCustomerEditChangeBinding bind(@NonNull View view) {
    // Uses the default component, mirroring the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCustomerEditChangeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds an already inflated view by layout id through the protected static
    // ViewDataBinding.bind. The view must come from fragment_customer_edit_change for the cast to
    // succeed.
    return (FragmentCustomerEditChangeBinding)bind(bindingComponent, view, R.layout.fragment_customer_edit_change);
  }
}
