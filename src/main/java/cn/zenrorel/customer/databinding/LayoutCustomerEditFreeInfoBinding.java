/*
 * Exposes the free-info layout's only id-bearing view, a DividerLinearLayout named freeFieldList,
 * together with the CustomerEditViewModel and Patient variables that the other edit sections also
 * carry. Instances come from the inflate factories, which build the tree, or the bind factories,
 * which wrap an existing root. Overloads without a component pass DataBindingUtil's default one,
 * and the variable setters are left to a concrete subclass.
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

import cn.zenrorel.core.widget.divide.DividerLinearLayout;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel;
import cn.zenrorel.service.bean.Patient;

public abstract class LayoutCustomerEditFreeInfoBinding extends ViewDataBinding {
  @NonNull
  public final DividerLinearLayout freeFieldList;

  @Bindable
  protected CustomerEditViewModel mViewModel;

  @Bindable
  protected Patient mPatient;

  /**
   * The count of observable slots is chosen by the subclass and passed straight to
   * ViewDataBinding; freeFieldList is fixed here for the binding's life.
   */
  protected LayoutCustomerEditFreeInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, DividerLinearLayout freeFieldList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.freeFieldList = freeFieldList;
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
  public static LayoutCustomerEditFreeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so custom binding adapters are not used on this path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerEditFreeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true the inflated tree becomes a child of root; otherwise root only
    // supplies layout parameters.
    return DataBindingUtil.<LayoutCustomerEditFreeInfoBinding>inflate(inflater, R.layout.layout_customer_edit_free_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutCustomerEditFreeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerEditFreeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the returned root has no parent layout parameters until the
    // caller adds it somewhere.
    return DataBindingUtil.<LayoutCustomerEditFreeInfoBinding>inflate(inflater, R.layout.layout_customer_edit_free_info, null, false, bindingComponent);
  }

  public static LayoutCustomerEditFreeInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutCustomerEditFreeInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view should be the root of the free-info layout, since the binding lookup uses that
    // layout's resource id.
    return (LayoutCustomerEditFreeInfoBinding)bind(bindingComponent, view, R.layout.layout_customer_edit_free_info);
  }
}
