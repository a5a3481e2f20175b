package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.base.BaseListVM;

/**
 * Binding for base_list_act. The screen finds its views by id, so it exposes none, and holds the
 * BaseListVM variable, which no expression of the layout reads.
 */
public abstract class BaseListActBinding extends ViewDataBinding {
  @Bindable
  protected BaseListVM mViewModel;

  protected BaseListActBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable BaseListVM viewModel);

  @Nullable
  public BaseListVM getViewModel() {
    return mViewModel;
  }
}
