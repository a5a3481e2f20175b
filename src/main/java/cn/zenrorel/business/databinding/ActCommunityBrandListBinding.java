package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.community.brand.list.BrandListVM;

/**
 * Binding for act_community_brand_list. The screen finds its views by id, so it exposes none, and
 * holds the BrandListVM variable, which no expression of the layout reads.
 */
public abstract class ActCommunityBrandListBinding extends ViewDataBinding {
  @Bindable
  protected BrandListVM mViewModel;

  protected ActCommunityBrandListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable BrandListVM viewModel);

  @Nullable
  public BrandListVM getViewModel() {
    return mViewModel;
  }
}
