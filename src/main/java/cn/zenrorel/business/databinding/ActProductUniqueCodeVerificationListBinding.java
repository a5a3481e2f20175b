package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.product.verification.ProductUniqueCodeVerificationListVM;

/**
 * Binding for act_product_unique_code_verification_list. The screen finds its views by id, so it
 * exposes none, and holds the ProductUniqueCodeVerificationListVM variable, which no expression of
 * the layout reads.
 */
public abstract class ActProductUniqueCodeVerificationListBinding extends ViewDataBinding {
  @Bindable
  protected ProductUniqueCodeVerificationListVM mViewModel;

  protected ActProductUniqueCodeVerificationListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ProductUniqueCodeVerificationListVM viewModel);

  @Nullable
  public ProductUniqueCodeVerificationListVM getViewModel() {
    return mViewModel;
  }
}
