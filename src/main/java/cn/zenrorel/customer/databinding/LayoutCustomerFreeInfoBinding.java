/*
 * Declares the binding for the customer free-info layout. It exposes one container view,
 * freeFieldList, and two bindable variables: a view model and a patient. Instances come from the
 * inflate overloads, which inflate layout_customer_free_info through DataBindingUtil, or from bind
 * for an existing view. Overloads without a component use DataBindingUtil's default one. The
 * concrete subclass implements the setters, and the getters return the stored fields.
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
import cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel;
import cn.zenrorel.service.bean.Patient;

public abstract class LayoutCustomerFreeInfoBinding extends ViewDataBinding {
  /**
   * freeFieldList is the only view the subclass constructor hands in. It is final, so it stays
   * tied to this binding's view tree.
   */
  @NonNull
  public final DividerLinearLayout freeFieldList;
  /**
   * Both variables stay null until their setter stores a value.
   */
  @Bindable
  protected CustomerInfoViewModel mViewModel;
  @Bindable
  protected Patient mPatient;

  /**
   * _localFieldCount sets how many observable slots the base class keeps for this binding.
   */
  protected LayoutCustomerFreeInfoBinding(DataBindingComponent _bindingComponent,
                                          View _root,
                                          int _localFieldCount,
                                          DividerLinearLayout freeFieldList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.freeFieldList = freeFieldList;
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
  public static LayoutCustomerFreeInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root,
                                                      boolean attachToRoot) {
    // Uses the default binding component; with a null root, the caller must add the returned view
    // itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerFreeInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root,
                                                      boolean attachToRoot,
                                                      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil picks the concrete subclass for this layout, so freeFieldList is already set
    // on return.
    return DataBindingUtil.<LayoutCustomerFreeInfoBinding>inflate(inflater, R.layout.layout_customer_free_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutCustomerFreeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCustomerFreeInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching.
    return DataBindingUtil.<LayoutCustomerFreeInfoBinding>inflate(inflater, R.layout.layout_customer_free_info, null, false, bindingComponent);
  }

  public static LayoutCustomerFreeInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutCustomerFreeInfoBinding bind(@NonNull View view,
                                                   @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from this layout; the cast relies on that.
    return (LayoutCustomerFreeInfoBinding)bind(bindingComponent, view, R.layout.layout_customer_free_info);
  }
}
