/*
 * Gives typed handles to the views of the layout_customer_edit_first_info layout and holds the two
 * variables that layout can read, a CustomerEditViewModel and a Patient. Callers get an instance
 * from the static inflate overloads, which build a new view tree, or from the bind overloads,
 * which attach to a tree that already exists. Each overload without a DataBindingComponent passes
 * DataBindingUtil's default component to its fuller twin. View references are set once in the
 * constructor and stay fixed, while the two variables change only through the abstract setters a
 * concrete subclass supplies.
 */
package cn.zenrorel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

public abstract class LayoutCustomerEditFirstInfoBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleContentView customerAdvisor;

  @NonNull
  public final CommonTitleContentView customerAttendant;

  @NonNull
  public final CommonTitleContentView customerDutyDoctor;

  @NonNull
  public final CommonTitleContentView customerFirstDoctor;

  @NonNull
  public final CommonTitleContentView customerFirstime;

  @NonNull
  public final EditText etRoughlyEvaluate;

  @NonNull
  public final EditText etSymptom;

  @NonNull
  public final FlowLayout firstInfoChiefLayout;

  @NonNull
  public final FlowLayout firstInfoConsultLayout;

  /**
   * Stays null until a subclass's setViewModel stores a value; getViewModel returns it unchanged.
   */
  @Bindable
  protected CustomerEditViewModel mViewModel;

  /**
   * Same contract as mViewModel: written only by the subclass's setPatient and returned as is by
   * getPatient, so null means no patient has been set yet.
   */
  @Bindable
  protected Patient mPatient;

  /**
   * _localFieldCount goes to ViewDataBinding, which keeps that many listener slots for observable
   * variables; the view arguments come from the mapped layout and are stored in the final fields
   * as given.
   */
  protected LayoutCustomerEditFirstInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CommonTitleContentView customerAdvisor,
      CommonTitleContentView customerAttendant, CommonTitleContentView customerDutyDoctor,
      CommonTitleContentView customerFirstDoctor, CommonTitleContentView customerFirstime,
      EditText etRoughlyEvaluate, EditText etSymptom, FlowLayout firstInfoChiefLayout,
      FlowLayout firstInfoConsultLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customerAdvisor = customerAdvisor;
    this.customerAttendant = customerAttendant;
    this.customerDutyDoctor = customerDutyDoctor;
    this.customerFirstDoctor = customerFirstDoctor;
    this.customerFirstime = customerFirstime;
    this.etRoughlyEvaluate = etRoughlyEvaluate;
    this.etSymptom = etSymptom;
    this.firstInfoChiefLayout = firstInfoChiefLayout;
    this.firstInfoConsultLayout = firstInfoConsultLayout;
  }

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
  public static LayoutCustomerEditFirstInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new tree is added to root or root only lends its layout
    // parameters; a null root means neither happens.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerEditFirstInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout by its resource id and builds the binding with the given
    // component, which the layout's binding adapters receive.
    return DataBindingUtil.<LayoutCustomerEditFirstInfoBinding>inflate(inflater, R.layout.layout_customer_edit_first_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutCustomerEditFirstInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerEditFirstInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and false, the tree comes back unattached, so the caller must add it to a
    // parent before it shows.
    return DataBindingUtil.<LayoutCustomerEditFirstInfoBinding>inflate(inflater, R.layout.layout_customer_edit_first_info, null, false, bindingComponent);
  }

  public static LayoutCustomerEditFirstInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutCustomerEditFirstInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is expected to be the root of the first-info layout, because the lookup in the base
    // bind is keyed by that layout's resource id.
    return (LayoutCustomerEditFirstInfoBinding)bind(bindingComponent, view, R.layout.layout_customer_edit_first_info);
  }
}
