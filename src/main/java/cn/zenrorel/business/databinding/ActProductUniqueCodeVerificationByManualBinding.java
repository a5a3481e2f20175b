package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.product.verification.ProductUniqueCodeVerificationVM;

/**
 * Binding for act_product_unique_code_verification_by_manual. The screen finds its views by id, so
 * it exposes none, and holds the ProductUniqueCodeVerificationVM variable, which no expression of
 * the layout reads.
 */
public abstract class ActProductUniqueCodeVerificationByManualBinding extends ViewDataBinding {
  @Bindable
  protected ProductUniqueCodeVerificationVM mViewModel;

  protected ActProductUniqueCodeVerificationByManualBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ProductUniqueCodeVerificationVM viewModel);

  @Nullable
  public ProductUniqueCodeVerificationVM getViewModel() {
    return mViewModel;
  }
}
