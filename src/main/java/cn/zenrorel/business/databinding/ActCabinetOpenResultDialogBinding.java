package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.cabinet.open.CabinetOpenResultVM;

/**
 * Binding for act_cabinet_open_result_dialog. Texts show the closing time and the in and out counts of the view
 * model's lastChangeData; the screen finds its buttons by id.
 */
public abstract class ActCabinetOpenResultDialogBinding extends ViewDataBinding {
  @Bindable
  protected CabinetOpenResultVM mViewModel;

  protected ActCabinetOpenResultDialogBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable CabinetOpenResultVM viewModel);

  @Nullable
  public CabinetOpenResultVM getViewModel() {
    return mViewModel;
  }
}
