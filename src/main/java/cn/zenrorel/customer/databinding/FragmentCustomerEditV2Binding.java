/*
 * Holds typed references to every view of the customer edit form layout
 * R.layout.fragment_customer_edit_v2, along with the Patient and CustomerEditViewModel variables
 * bound to that layout. Callers get an instance from one of the static inflate or bind factories,
 * which all end in DataBindingUtil with the same layout id. The abstract setters for the two
 * variables are left to a concrete subclass. The protected mPatient and mViewModel fields are the
 * state those setters and the getters here share.
 */
package cn.zenrorel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.core.widget.CommonTitleContentView;
import cn.zenrorel.core.widget.CommonTitleEditView;
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.core.widget.divide.DividerLinearLayout;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel;
import cn.zenrorel.service.bean.Patient;

import com.google.android.material.tabs.TabLayout;

/**
 * Abstract binding for the edit form. Each public view field is final and assigned exactly once,
 * in the constructor, so the references stay fixed for the life of the binding. A subclass
 * supplies setPatient, setViewModel and the rebind logic.
 */
public abstract class FragmentCustomerEditV2Binding extends ViewDataBinding {
  /**
   * The add actions for the mobile and phone rows are plain TextViews, kept next to the
   * mobileNumberWrap and phoneNumberWrap containers declared below.
   */
  @NonNull
  public final TextView addMoblie;

  @NonNull
  public final TextView addPhone;

  /**
   * Rows typed CommonTitleContentView show a value set from elsewhere, while rows typed
   * CommonTitleEditView carry their own input field. To change a row's kind, change the field type
   * and the constructor parameter type together.
   */
  @NonNull
  public final CommonTitleContentView customerAdvisor;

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
   * The FlowLayout fields with a 2 suffix are containers that wrap their child views across lines,
   * filled from code rather than through fixed references.
   */
  @NonNull
  public final FlowLayout diseaseLayout2;

  @NonNull
  public final EditText etRoughlyEvaluate2;

  @NonNull
  public final EditText etSymptom2;

  @NonNull
  public final FlowLayout firstInfoChiefLayout2;

  @NonNull
  public final FlowLayout firstInfoConsultLayout2;

  /**
   * The DividerLinearLayout container for the free field rows.
   */
  @NonNull
  public final DividerLinearLayout freeFieldList;

  @NonNull
  public final LinearLayout isShowRequireLayout;

  @NonNull
  public final ImageView ivChooserView;

  @NonNull
  public final FlowLayout medicineLayout2;

  @NonNull
  public final FlowLayout medicineNowLayout2;

  @NonNull
  public final LinearLayout mobileNumberWrap;

  @NonNull
  public final CommonTitleContentView myTags;

  @NonNull
  public final FlowLayout myTagsLayout2;

  @NonNull
  public final RelativeLayout nomalRequireView;

  @NonNull
  public final LinearLayout phoneNumberWrap;

  @NonNull
  public final FrameLayout requireView;

  /**
   * The TabLayout and ViewPager are exposed as a pair so the caller can link them. Nothing here
   * connects them.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FlowLayout tagsLayout2;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected Patient mPatient;

  /**
   * Backing field for getViewModel. Like mPatient, it is assigned only by a subclass's
   * setViewModel.
   */
  @Bindable
  protected CustomerEditViewModel mViewModel;

  /**
   * Receives the already located views in a fixed positional order. A caller must pass them in
   * exactly this sequence, because views of the same type, such as the many CommonTitleEditView
   * rows, would be silently swapped if the order shifted.
   */
  protected FragmentCustomerEditV2Binding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView addMoblie, TextView addPhone,
      CommonTitleContentView customerAdvisor, CommonTitleEditView customerAge,
      CommonTitleContentView customerAttendant, CommonTitleContentView customerBirth,
      CommonTitleEditView customerBloodType, CommonTitleContentView customerConsultant,
      CommonTitleContentView customerDeveloper, CommonTitleContentView customerDisease,
      CommonTitleContentView customerDutyDoctor, CommonTitleContentView customerEducationLevel,
      CommonTitleEditView customerEmail, CommonTitleContentView customerFirstDoctor,
      CommonTitleContentView customerFirstime, CommonTitleEditView customerGuardian,
      CommonTitleEditView customerIdCardIssuer, CommonTitleContentView customerIdCardValidTo,
      CommonTitleEditView customerIdNumber, CommonTitleEditView customerJob,
      CommonTitleContentView customerMarriage, CommonTitleContentView customerMedicine,
      CommonTitleContentView customerMedicineNow, CommonTitleEditView customerName,
      CommonTitleEditView customerNation, CommonTitleContentView customerNationality,
      CommonTitleEditView customerNativePlace, CommonTitleEditView customerNickName,
      CommonTitleContentView customerOnlineConsultantId, CommonTitleEditView customerPassportNo,
      CommonTitleEditView customerPrivateId, CommonTitleEditView customerQq,
      CommonTitleEditView customerReligion, CommonTitleContentView customerSex,
      CommonTitleContentView customerSouceType, CommonTitleContentView customerTags,
      CommonTitleContentView customerType, FlowLayout diseaseLayout2,
      EditText etRoughlyEvaluate2, EditText etSymptom2, FlowLayout firstInfoChiefLayout2,
      FlowLayout firstInfoConsultLayout2, DividerLinearLayout freeFieldList,
      LinearLayout isShowRequireLayout, ImageView ivChooserView, FlowLayout medicineLayout2,
      FlowLayout medicineNowLayout2, LinearLayout mobileNumberWrap, CommonTitleContentView myTags,
      FlowLayout myTagsLayout2, RelativeLayout nomalRequireView, LinearLayout phoneNumberWrap,
      FrameLayout requireView, TabLayout tabLayout, FlowLayout tagsLayout2, ViewPager viewPager) {
    // ViewDataBinding uses _localFieldCount to size its table of observed local fields, so this
    // call must come before any field is read through the superclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.addMoblie = addMoblie;
    this.addPhone = addPhone;
    this.customerAdvisor = customerAdvisor;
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
    this.diseaseLayout2 = diseaseLayout2;
    this.etRoughlyEvaluate2 = etRoughlyEvaluate2;
    this.etSymptom2 = etSymptom2;
    this.firstInfoChiefLayout2 = firstInfoChiefLayout2;
    this.firstInfoConsultLayout2 = firstInfoConsultLayout2;
    this.freeFieldList = freeFieldList;
    this.isShowRequireLayout = isShowRequireLayout;
    this.ivChooserView = ivChooserView;
    this.medicineLayout2 = medicineLayout2;
    this.medicineNowLayout2 = medicineNowLayout2;
    this.mobileNumberWrap = mobileNumberWrap;
    this.myTags = myTags;
    this.myTagsLayout2 = myTagsLayout2;
    this.nomalRequireView = nomalRequireView;
    this.phoneNumberWrap = phoneNumberWrap;
    this.requireView = requireView;
    this.tabLayout = tabLayout;
    this.tagsLayout2 = tagsLayout2;
    this.viewPager = viewPager;
  }

  /**
   * Abstract so that the concrete binding can store the patient and schedule a rebind in whatever
   * way its layout expressions need. A null value is allowed.
   */
  public abstract void setPatient(@Nullable Patient patient);

  /**
   * Returns whatever mPatient holds right now. This class never assigns it, so the value stays
   * null until a subclass's setPatient stores one.
   */
  @Nullable
  public Patient getPatient() {
    return mPatient;
  }

  /**
   * Abstract for the same reason as setPatient. It accepts null.
   */
  public abstract void setViewModel(@Nullable CustomerEditViewModel viewModel);

  /**
   * Returns the current mViewModel, which is null until setViewModel has stored a value.
   */
  @Nullable
  public CustomerEditViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Convenience overload that passes the process-wide default component from
   * DataBindingUtil.getDefaultComponent to the four-argument inflate.
   */
  @NonNull
  public static FragmentCustomerEditV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_customer_edit_v2 through DataBindingUtil and casts the result. As
   * with LayoutInflater, when attachToRoot is true the new view is added to root, and root
   * supplies the layout params either way.
   */
  @NonNull
  public static FragmentCustomerEditV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentCustomerEditV2Binding)DataBindingUtil.<FragmentCustomerEditV2Binding>inflate(inflater, R.layout.fragment_customer_edit_v2, root, attachToRoot, bindingComponent);
  }

  /**
   * Overload for when no parent is known. It delegates with the default component.
   */
  @NonNull
  public static FragmentCustomerEditV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and false, so the view is left detached and the layout_ attributes of its
   * root element are not resolved against a parent.
   */
  @NonNull
  public static FragmentCustomerEditV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentCustomerEditV2Binding)DataBindingUtil.<FragmentCustomerEditV2Binding>inflate(inflater, R.layout.fragment_customer_edit_v2, null, false, bindingComponent);
  }

  /**
   * Wraps a view that already exists, using the default component.
   */
  public static FragmentCustomerEditV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds view against the edit layout id. The view is expected to be the root of an inflated
   * R.layout.fragment_customer_edit_v2, and the result is cast to this type.
   */
  public static FragmentCustomerEditV2Binding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentCustomerEditV2Binding)bind(bindingComponent, view, R.layout.fragment_customer_edit_v2);
  }
}
