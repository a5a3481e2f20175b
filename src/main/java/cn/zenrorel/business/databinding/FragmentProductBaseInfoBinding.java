/*
 * Abstract binding for the fragment_product_base_info layout that keeps six of its views as final
 * fields and holds a ProductDetailVM for the layout's expressions. Every static inflate and bind
 * method passes this layout id to DataBindingUtil or ViewDataBinding.bind and casts the result.
 * Overloads without a component use DataBindingUtil.getDefaultComponent(). A concrete subclass
 * implements setViewModel, the only writer of mViewModel.
 */
package cn.zenrorel.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.business.R;
import cn.zenrorel.business.product.detail.ProductDetailVM;

public abstract class FragmentProductBaseInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llTagWrapper;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDisable;

  @NonNull
  public final TextView tvProductBrandName;

  @NonNull
  public final TextView tvProductName;

  /**
   * Null until a subclass's setViewModel stores a value; getViewModel returns it unchecked.
   */
  @Bindable
  protected ProductDetailVM mViewModel;

  /**
   * The views are assigned once here and stay fixed for the life of the binding; _localFieldCount
   * goes unchanged to the base class.
   */
  protected FragmentProductBaseInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivLogo, LinearLayout llTagWrapper,
      RecyclerView recyclerView, TextView tvDisable, TextView tvProductBrandName,
      TextView tvProductName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogo = ivLogo;
    this.llTagWrapper = llTagWrapper;
    this.recyclerView = recyclerView;
    this.tvDisable = tvDisable;
    this.tvProductBrandName = tvProductBrandName;
    this.tvProductName = tvProductName;
  }

  public abstract void setViewModel(@Nullable ProductDetailVM viewModel);

  @Nullable
  public ProductDetailVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentProductBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProductBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // If root is given, it supplies layout parameters, and attachToRoot decides whether the
    // inflated view is also added to it.
    return (FragmentProductBaseInfoBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_product_base_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProductBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates detached, with no parent and no layout parameters taken from a parent.
    return (FragmentProductBaseInfoBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_product_base_info, null, false, component);
  }

  public static FragmentProductBaseInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentProductBaseInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // For a view already inflated from fragment_product_base_info; the cast assumes the binding
    // found for it belongs to this class.
    return (FragmentProductBaseInfoBinding)bind(component, view, R.layout.fragment_product_base_info);
  }
}
