package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.cabinet.reserve.ReserveSearchVM;

/**
 * Binding for act_reserve_search. The screen finds its views by id, so it exposes none, and holds
 * the ReserveSearchVM variable, which no expression of the layout reads.
 */
public abstract class ActReserveSearchBinding extends ViewDataBinding {
  @Bindable
  protected ReserveSearchVM mViewModel;

  protected ActReserveSearchBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ReserveSearchVM viewModel);

  @Nullable
  public ReserveSearchVM getViewModel() {
    return mViewModel;
  }
}
