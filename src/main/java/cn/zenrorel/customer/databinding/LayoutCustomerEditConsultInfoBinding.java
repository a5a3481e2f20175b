/*
 * Declares the typed handle for the consult-info layout. It exposes seven of its views as fields
 * and holds a view model and a patient that an implementing subclass pushes into those views. The
 * static inflate overloads create the layout through DataBindingUtil, using the default binding
 * component unless one is given. bind wraps a view that was already inflated from this layout. The
 * setters are abstract, so each assignment goes through the subclass, which records the change and
 * schedules a rebind; the getters only return the last value stored.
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

public abstract class LayoutCustomerEditConsultInfoBinding extends ViewDataBinding {
  /**
   * The two FlowLayouts get no bound values from this binding, so callers reach them only through
   * these fields.
   */
  @NonNull
  public final FlowLayout chiefLayout;

  @NonNull
  public final FlowLayout consultItemLayout;

  /**
   * The five CommonTitleContentView rows are the clickable form rows whose show, require and value
   * state the subclass drives.
   */
  @NonNull
  public final CommonTitleContentView customerChief;

  @NonNull
  public final CommonTitleContentView customerConsultContact;

  @NonNull
  public final CommonTitleContentView customerConsultItem;

  @NonNull
  public final CommonTitleContentView customerIntent;

  @NonNull
  public final CommonTitleContentView customerIntentDesc;

  /**
   * This is the last value given to setViewModel. The subclass reads it on each rebind and on each
   * row click, so a null here makes clicks do nothing.
   */
  @Bindable
  protected CustomerEditViewModel mViewModel;

  /**
   * This is the last value given to setPatient. The subclass reads its online-consult record on
   * each rebind and writes edits back into it.
   */
  @Bindable
  protected Patient mPatient;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register;
   * the implementation passes 4.
   */
  protected LayoutCustomerEditConsultInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FlowLayout chiefLayout, FlowLayout consultItemLayout,
      CommonTitleContentView customerChief, CommonTitleContentView customerConsultContact,
      CommonTitleContentView customerConsultItem, CommonTitleContentView customerIntent,
      CommonTitleContentView customerIntentDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chiefLayout = chiefLayout;
    this.consultItemLayout = consultItemLayout;
    this.customerChief = customerChief;
    this.customerConsultContact = customerConsultContact;
    this.customerConsultItem = customerConsultItem;
    this.customerIntent = customerIntent;
    this.customerIntentDesc = customerIntentDesc;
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
  public static LayoutCustomerEditConsultInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component with no parent, so the returned root is not attached to any view
    // group.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerEditConsultInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and attachToRoot false, the caller has to add getRoot() to the hierarchy
    // itself.
    return DataBindingUtil.<LayoutCustomerEditConsultInfoBinding>inflate(inflater, R.layout.layout_customer_edit_consult_info, null, false, component);
  }

  @NonNull
  public static LayoutCustomerEditConsultInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerEditConsultInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is true, the inflated layout is added to root and the binding still refers
    // to the layout's own views.
    return DataBindingUtil.<LayoutCustomerEditConsultInfoBinding>inflate(inflater, R.layout.layout_customer_edit_consult_info, root, attachToRoot, component);
  }

  public static LayoutCustomerEditConsultInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutCustomerEditConsultInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view is expected to come from layout_customer_edit_consult_info, since the result is
    // cast to this binding type.
    return (LayoutCustomerEditConsultInfoBinding)bind(component, view, R.layout.layout_customer_edit_consult_info);
  }
}
