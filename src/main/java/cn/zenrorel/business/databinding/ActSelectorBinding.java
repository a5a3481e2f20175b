package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.common.selector.SelectorVM;

/**
 * Binding for act_selector. The screen finds its views by id, so it exposes none, and holds the
 * SelectorVM variable, which no expression of the layout reads.
 */
public abstract class ActSelectorBinding extends ViewDataBinding {
  @Bindable
  protected SelectorVM mViewModel;

  protected ActSelectorBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable SelectorVM viewModel);

  @Nullable
  public SelectorVM getViewModel() {
    return mViewModel;
  }
}
