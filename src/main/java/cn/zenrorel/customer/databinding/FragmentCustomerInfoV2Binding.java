/*
 * Exposes the TabLayout and ViewPager of R.layout.fragment_customer_info_v2 together with a
 * CustomerInfoViewModel variable. The static factories inflate or bind that layout through
 * DataBindingUtil. The setter is left abstract for the concrete binding, and it shares the
 * protected mViewModel field with the getter here.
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
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.customer.R;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel;

import com.google.android.material.tabs.TabLayout;

/**
 * Abstract base. The two view references are final and set once in the constructor.
 */
public abstract class FragmentCustomerInfoV2Binding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected CustomerInfoViewModel mViewModel;

  /**
   * The view arguments arrive in positional order, tabLayout first and then viewPager.
   * _localFieldCount is forwarded so the superclass can size its observer table.
   */
  protected FragmentCustomerInfoV2Binding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * Concrete bindings decide how storing the model affects rebinding. A null value is allowed.
   */
  public abstract void setViewModel(@Nullable CustomerInfoViewModel viewModel);

  /**
   * Returns null until setViewModel has stored a model.
   */
  @Nullable
  public CustomerInfoViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil.getDefaultComponent, then delegates to the four-argument overload.
   */
  @NonNull
  public static FragmentCustomerInfoV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_customer_info_v2 with the given parent and attach flag, then casts
   * the binding DataBindingUtil returns.
   */
  @NonNull
  public static FragmentCustomerInfoV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentCustomerInfoV2Binding)DataBindingUtil.<FragmentCustomerInfoV2Binding>inflate(inflater, R.layout.fragment_customer_info_v2, root, attachToRoot, bindingComponent);
  }

  /**
   * Overload without a parent that uses the default component.
   */
  @NonNull
  public static FragmentCustomerInfoV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The null root with false leaves the inflated view detached from any parent.
   */
  @NonNull
  public static FragmentCustomerInfoV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentCustomerInfoV2Binding)DataBindingUtil.<FragmentCustomerInfoV2Binding>inflate(inflater, R.layout.fragment_customer_info_v2, null, false, bindingComponent);
  }

  /**
   * Binds an existing view using the default component.
   */
  public static FragmentCustomerInfoV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects the root view of an inflated R.layout.fragment_customer_info_v2 and casts the binding
   * it produces.
   */
  public static FragmentCustomerInfoV2Binding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentCustomerInfoV2Binding)bind(bindingComponent, view, R.layout.fragment_customer_info_v2);
  }
}
