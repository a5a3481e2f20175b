package cn.zenrorel.business.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.cabinet.home.CabinetHomeVM;

/**
 * Binding for act_cabinet_home. tvSwitchOffice shows the abbreviation of the view model's
 * current office; the other views are found by id.
 */
public abstract class ActCabinetHomeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSwitchOffice;

  @Bindable
  protected CabinetHomeVM mViewModel;

  protected ActCabinetHomeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView tvSwitchOffice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSwitchOffice = tvSwitchOffice;
  }

  public abstract void setViewModel(@Nullable CabinetHomeVM viewModel);

  @Nullable
  public CabinetHomeVM getViewModel() {
    return mViewModel;
  }
}
