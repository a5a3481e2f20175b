/*
 * Declares the binding for the customer first-info layout. It exposes four title/content views as
 * public fields, plus two bindable variables: a view model and a patient. Instances come from the
 * inflate overloads, which inflate layout_customer_first_info through DataBindingUtil, or from
 * bind for a view already inflated. Overloads without a DataBindingComponent pass
 * DataBindingUtil's default one to the overload that takes one. The subclass implements both
 * setters, and the getters return the protected fields those setters fill.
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
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel;
import cn.zenrorel.service.bean.Patient;

public abstract class LayoutCustomerFirstInfoBinding extends ViewDataBinding {
  /**
   * The four views come from the subclass constructor, which pulls them out of its binding array.
   * They are final, so each binding stays tied to one inflated view tree.
   */
  @NonNull
  public final CommonTitleContentView customerAttendant;
  @NonNull
  public final CommonTitleContentView customerDutyDoctor;
  @NonNull
  public final CommonTitleContentView customerFirstDoctor;
  @NonNull
  public final CommonTitleContentView customerFirstime;
  /**
   * Both fields are null until the matching setter runs; getViewModel and getPatient return them
   * as stored.
   */
  @Bindable
  protected CustomerInfoViewModel mViewModel;
  @Bindable
  protected Patient mPatient;

  /**
   * _localFieldCount is the number of observable slots the base class keeps for
   * updateRegistration.
   */
  protected LayoutCustomerFirstInfoBinding(DataBindingComponent _bindingComponent,
                                           View _root,
                                           int _localFieldCount,
                                           CommonTitleContentView customerAttendant,
                                           CommonTitleContentView customerDutyDoctor,
                                           CommonTitleContentView customerFirstDoctor,
                                           CommonTitleContentView customerFirstime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customerAttendant = customerAttendant;
    this.customerDutyDoctor = customerDutyDoctor;
    this.customerFirstDoctor = customerFirstDoctor;
    this.customerFirstime = customerFirstime;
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
  public static LayoutCustomerFirstInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root,
                                                       boolean attachToRoot) {
    // With a null root, attachToRoot has no parent to attach to, so the caller must add the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerFirstInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root,
                                                       boolean attachToRoot,
                                                       @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil creates the concrete subclass for this layout, so the returned object
    // already has its view fields set.
    return DataBindingUtil.<LayoutCustomerFirstInfoBinding>inflate(inflater, R.layout.layout_customer_first_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutCustomerFirstInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerFirstInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutCustomerFirstInfoBinding>inflate(inflater, R.layout.layout_customer_first_info, null, false, bindingComponent);
  }

  public static LayoutCustomerFirstInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutCustomerFirstInfoBinding bind(@NonNull View view,
                                                    @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view that already holds this layout instead of inflating a new one; the cast relies
    // on the view coming from layout_customer_first_info.
    return (LayoutCustomerFirstInfoBinding)bind(bindingComponent, view, R.layout.layout_customer_first_info);
  }
}
