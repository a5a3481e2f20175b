/*
 * Gives typed access to the toolbar and the two lists of the act_customer_doc_sign_edit_employee
 * layout. It also offers static factories that inflate or bind that layout through
 * DataBindingUtil. No view-model variable is declared, so nothing here fills rvJob or rvJobOrder.
 * The view fields are final and set once in the constructor from the inflated layout.
 */
package cn.zenrorel.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.business.R;
import cn.zenrorel.business.component.LCToolbar;

public abstract class ActCustomerDocSignEditEmployeeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvJob;

  @NonNull
  public final RecyclerView rvJobOrder;

  @NonNull
  public final LCToolbar toolbar;

  /**
   * _localFieldCount is the number of observed slots, and
   * ActCustomerDocSignEditEmployeeBindingImpl passes 0.
   */
  protected ActCustomerDocSignEditEmployeeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvJob, RecyclerView rvJobOrder, LCToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvJob = rvJob;
    this.rvJobOrder = rvJobOrder;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActCustomerDocSignEditEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so binding adapters set on DataBindingUtil apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActCustomerDocSignEditEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is true, the inflated view is added to root. The cast relies on this
    // layout id mapping to this binding type.
    return (ActCustomerDocSignEditEmployeeBinding)DataBindingUtil.inflate(inflater, R.layout.act_customer_doc_sign_edit_employee, root, attachToRoot, component);
  }

  @NonNull
  public static ActCustomerDocSignEditEmployeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActCustomerDocSignEditEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the root's layout parameters are not applied until the caller
    // attaches the view.
    return (ActCustomerDocSignEditEmployeeBinding)DataBindingUtil.inflate(inflater, R.layout.act_customer_doc_sign_edit_employee, null, false, component);
  }

  public static ActCustomerDocSignEditEmployeeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActCustomerDocSignEditEmployeeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // view must be the root of act_customer_doc_sign_edit_employee for the cast to hold.
    return (ActCustomerDocSignEditEmployeeBinding)bind(component, view, R.layout.act_customer_doc_sign_edit_employee);
  }
}
