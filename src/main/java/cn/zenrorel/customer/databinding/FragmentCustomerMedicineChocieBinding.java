/*
 * Gives typed access to the single RecyclerView of R.layout.fragment_customer_medicine_chocie. It
 * defines no data-binding variables. Instances come only from the static inflate and bind
 * factories, all of which route through DataBindingUtil with that layout id.
 */
package cn.zenrorel.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.customer.R;

/**
 * Abstract base whose only state is the recyclerView reference, set once in the constructor.
 */
public abstract class FragmentCustomerMedicineChocieBinding extends ViewDataBinding {
  /**
   * The RecyclerView that the factories locate in the layout.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Forwards _localFieldCount to ViewDataBinding before the view is stored.
   */
  protected FragmentCustomerMedicineChocieBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Delegates with DataBindingUtil.getDefaultComponent.
   */
  @NonNull
  public static FragmentCustomerMedicineChocieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout under root, attaching it only when attachToRoot is true, and casts the
   * result.
   */
  @NonNull
  public static FragmentCustomerMedicineChocieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentCustomerMedicineChocieBinding)DataBindingUtil.<FragmentCustomerMedicineChocieBinding>inflate(inflater, R.layout.fragment_customer_medicine_chocie, root, attachToRoot, bindingComponent);
  }

  /**
   * No parent is given, so this delegates with the default component.
   */
  @NonNull
  public static FragmentCustomerMedicineChocieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null root with false leaves the view detached, and its root layout_ attributes stay
   * unresolved.
   */
  @NonNull
  public static FragmentCustomerMedicineChocieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentCustomerMedicineChocieBinding)DataBindingUtil.<FragmentCustomerMedicineChocieBinding>inflate(inflater, R.layout.fragment_customer_medicine_chocie, null, false, bindingComponent);
  }

  /**
   * Wraps an existing view, using the default component.
   */
  public static FragmentCustomerMedicineChocieBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects the root of an inflated R.layout.fragment_customer_medicine_chocie and casts the
   * binding to this type.
   */
  public static FragmentCustomerMedicineChocieBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentCustomerMedicineChocieBinding)bind(bindingComponent, view, R.layout.fragment_customer_medicine_chocie);
  }
}
