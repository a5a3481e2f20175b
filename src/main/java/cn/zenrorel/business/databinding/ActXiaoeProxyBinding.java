package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.xiaoe.proxy.XiaoEProxyVM;

/**
 * Binding for act_xiaoe_proxy. The screen finds its views by id, so it exposes none, and holds the
 * XiaoEProxyVM variable, which no expression of the layout reads.
 */
public abstract class ActXiaoeProxyBinding extends ViewDataBinding {
  @Bindable
  protected XiaoEProxyVM mViewModel;

  protected ActXiaoeProxyBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable XiaoEProxyVM viewModel);

  @Nullable
  public XiaoEProxyVM getViewModel() {
    return mViewModel;
  }
}
