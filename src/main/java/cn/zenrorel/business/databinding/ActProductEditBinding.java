package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.product.edit.ProductEditVM;

/**
 * Binding for act_product_edit. The screen finds its views by id, so it exposes none, and holds
 * the ProductEditVM variable, which no expression of the layout reads.
 */
public abstract class ActProductEditBinding extends ViewDataBinding {
  @Bindable
  protected ProductEditVM mViewModel;

  protected ActProductEditBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ProductEditVM viewModel);

  @Nullable
  public ProductEditVM getViewModel() {
    return mViewModel;
  }
}
