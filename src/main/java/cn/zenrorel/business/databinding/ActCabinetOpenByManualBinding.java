package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.cabinet.open.CabinetOpenVM;

/**
 * Binding for act_cabinet_open_by_manual. The screen finds its views by id, so it exposes none,
 * and holds the CabinetOpenVM variable, which no expression of the layout reads.
 */
public abstract class ActCabinetOpenByManualBinding extends ViewDataBinding {
  @Bindable
  protected CabinetOpenVM mViewModel;

  protected ActCabinetOpenByManualBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable CabinetOpenVM viewModel);

  @Nullable
  public CabinetOpenVM getViewModel() {
    return mViewModel;
  }
}
