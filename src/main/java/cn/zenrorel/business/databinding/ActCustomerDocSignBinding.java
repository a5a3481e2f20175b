/*
 * Declares the typed view handles and the view-model slot for the act_customer_doc_sign layout. It
 * also provides static factories that inflate or bind that layout and return it as this type.
 * Callers get an instance through inflate or bind, which pass the layout id to DataBindingUtil.
 * ActCustomerDocSignBindingImpl supplies setViewModel and the binding logic. The public view
 * fields are set once in the constructor and never reassigned. mViewModel is the state shared by
 * getViewModel and the subclass.
 */
package cn.zenrorel.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.business.R;
import cn.zenrorel.business.component.LCToolbar;
import cn.zenrorel.business.customer.document.sign.CustomerDocSignVM;
import cn.zenrorel.lib.widget.field.SelectorField;

public abstract class ActCustomerDocSignBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPatientFamilySign;

  @NonNull
  public final ImageView ivPatientSign;

  @NonNull
  public final RecyclerView rvEmployee;

  @NonNull
  public final SelectorField sSignOrder;

  @NonNull
  public final LCToolbar toolbar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEditEmployee;

  @NonNull
  public final TextView tvEditEmployeeLabel;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Holds the current view model and may be null. Only setViewModel in the subclass writes it.
   * When it is null, the bound views fall back to defaults, such as unselected icons.
   */
  @Bindable
  protected CustomerDocSignVM mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass watches. Each view argument
   * must already be found in the inflated layout, because the fields are final.
   */
  protected ActCustomerDocSignBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPatientFamilySign, ImageView ivPatientSign, RecyclerView rvEmployee,
      SelectorField sSignOrder, LCToolbar toolbar, TextView tvCancel, TextView tvEditEmployee,
      TextView tvEditEmployeeLabel, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPatientFamilySign = ivPatientFamilySign;
    this.ivPatientSign = ivPatientSign;
    this.rvEmployee = rvEmployee;
    this.sSignOrder = sSignOrder;
    this.toolbar = toolbar;
    this.tvCancel = tvCancel;
    this.tvEditEmployee = tvEditEmployee;
    this.tvEditEmployeeLabel = tvEditEmployeeLabel;
    this.tvSubmit = tvSubmit;
  }

  public abstract void setViewModel(@Nullable CustomerDocSignVM viewModel);

  @Nullable
  public CustomerDocSignVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActCustomerDocSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so binding adapters set through
    // DataBindingUtil.setDefaultComponent apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActCustomerDocSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is true, the inflated view is added to root. The cast relies on this
    // layout id mapping to this binding type.
    return (ActCustomerDocSignBinding)DataBindingUtil.inflate(inflater, R.layout.act_customer_doc_sign, root, attachToRoot, component);
  }

  @NonNull
  public static ActCustomerDocSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActCustomerDocSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes a null parent and no attach. The root view's layout parameters are therefore not
    // resolved against any container until the caller adds it.
    return (ActCustomerDocSignBinding)DataBindingUtil.inflate(inflater, R.layout.act_customer_doc_sign, null, false, component);
  }

  public static ActCustomerDocSignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActCustomerDocSignBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Attaches to a view that is already inflated. view must be the root of act_customer_doc_sign
    // for the cast to hold.
    return (ActCustomerDocSignBinding)bind(component, view, R.layout.act_customer_doc_sign);
  }
}
