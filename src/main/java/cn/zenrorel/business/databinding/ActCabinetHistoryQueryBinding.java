package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.cabinet.history.HistoryVM;

/**
 * Binding for act_cabinet_history_query. The screen finds its views by id, so it exposes none, and
 * holds the HistoryVM variable, which no expression of the layout reads.
 */
public abstract class ActCabinetHistoryQueryBinding extends ViewDataBinding {
  @Bindable
  protected HistoryVM mViewModel;

  protected ActCabinetHistoryQueryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable HistoryVM viewModel);

  @Nullable
  public HistoryVM getViewModel() {
    return mViewModel;
  }
}
