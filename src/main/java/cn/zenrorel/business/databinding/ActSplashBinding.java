package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.launcher.splash.SplashVM;

/**
 * Binding for act_splash. The screen finds its views by id, so it exposes none, and holds the
 * SplashVM variable, which no expression of the layout reads.
 */
public abstract class ActSplashBinding extends ViewDataBinding {
  @Bindable
  protected SplashVM mViewModel;

  protected ActSplashBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable SplashVM viewModel);

  @Nullable
  public SplashVM getViewModel() {
    return mViewModel;
  }
}
