/*
 * Base binding type for the fragment_product_qualification_info layout. It exposes only the
 * RecyclerView and a bindable ProductDetailVM. The inflate and bind overloads call DataBindingUtil
 * with this layout id and use the default component when none is given. The concrete subclass
 * implements setViewModel.
 */
package cn.zenrorel.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.business.product.detail.ProductDetailVM;

/**
 * Instances come from the static factories; the subclass supplies the RecyclerView from its
 * bindings array.
 */
public abstract class FragmentProductQualificationInfoBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * getViewModel returns whatever the subclass last stored here, or null before any set.
   */
  @Bindable
  protected ProductDetailVM mViewModel;

  /**
   * _localFieldCount is passed through to size the observer table in ViewDataBinding.
   */
  protected FragmentProductQualificationInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable ProductDetailVM viewModel);

  @Nullable
  public ProductDetailVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentProductQualificationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProductQualificationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds because DataBindingUtil builds the binding class registered for this layout
    // id.
    return (FragmentProductQualificationInfoBinding)DataBindingUtil.inflate(inflater, cn.zenrorel.business.R.layout.fragment_product_qualification_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductQualificationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProductQualificationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The view is neither parented nor attached; the caller places the returned root.
    return (FragmentProductQualificationInfoBinding)DataBindingUtil.inflate(inflater, cn.zenrorel.business.R.layout.fragment_product_qualification_info, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static FragmentProductQualificationInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentProductQualificationInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (FragmentProductQualificationInfoBinding)bind(component, view, cn.zenrorel.business.R.layout.fragment_product_qualification_info);
  }
}
