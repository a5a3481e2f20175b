/*
 * Declares typed handles for the toolbar and four text views of the act_customer_info_complement
 * layout, plus a nullable CustomerInfoComplementVM slot. Static factories inflate or bind the
 * layout through DataBindingUtil and cast the result to this type. The view model is set through
 * the abstract setViewModel, which a subclass implements. getViewModel returns whatever is in
 * mViewModel, which is null until something writes it.
 */
package cn.zenrorel.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.R;
import cn.zenrorel.business.component.LCToolbar;
import cn.zenrorel.business.customer.CustomerInfoComplementVM;

public abstract class ActCustomerInfoComplementBinding extends ViewDataBinding {
  @NonNull
  public final LCToolbar toolbar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRequiredHint;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Shared with the subclass; getViewModel reads it.
   */
  @Bindable
  protected CustomerInfoComplementVM mViewModel;

  /**
   * The fields are final and assigned once here, from views already found in the inflated layout.
   */
  protected ActCustomerInfoComplementBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LCToolbar toolbar, TextView tvCancel, TextView tvHint,
      TextView tvRequiredHint, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvCancel = tvCancel;
    this.tvHint = tvHint;
    this.tvRequiredHint = tvRequiredHint;
    this.tvSubmit = tvSubmit;
  }

  /**
   * The NonNull/Nullable annotation allows null, so implementations must handle a cleared view
   * model.
   */
  public abstract void setViewModel(@Nullable CustomerInfoComplementVM viewModel);

  @Nullable
  public CustomerInfoComplementVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActCustomerInfoComplementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so binding adapters set on DataBindingUtil apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActCustomerInfoComplementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is true, the inflated view is added to root. The cast relies on the layout
    // id mapping to this binding type.
    return (ActCustomerInfoComplementBinding)DataBindingUtil.inflate(inflater, R.layout.act_customer_info_complement, root, attachToRoot, component);
  }

  @NonNull
  public static ActCustomerInfoComplementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActCustomerInfoComplementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attach, so the caller must add the returned root view to a container.
    return (ActCustomerInfoComplementBinding)DataBindingUtil.inflate(inflater, R.layout.act_customer_info_complement, null, false, component);
  }

  public static ActCustomerInfoComplementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActCustomerInfoComplementBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // view must be the root of act_customer_info_complement for the cast to hold.
    return (ActCustomerInfoComplementBinding)bind(component, view, R.layout.act_customer_info_complement);
  }
}
