package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.product.detail.ProductDetailVM;

/**
 * Binding for act_product_detail. The screen finds its views by id, so it exposes none, and holds
 * the ProductDetailVM variable, which no expression of the layout reads.
 */
public abstract class ActProductDetailBinding extends ViewDataBinding {
  @Bindable
  protected ProductDetailVM mViewModel;

  protected ActProductDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ProductDetailVM viewModel);

  @Nullable
  public ProductDetailVM getViewModel() {
    return mViewModel;
  }
}
