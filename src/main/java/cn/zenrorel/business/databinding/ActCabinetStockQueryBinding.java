package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.cabinet.stock.StockQueryVM;

/**
 * Binding for act_cabinet_stock_query. One text shows the view model's stockTotal; the screen
 * finds the other views by id.
 */
public abstract class ActCabinetStockQueryBinding extends ViewDataBinding {
  @Bindable
  protected StockQueryVM mViewModel;

  protected ActCabinetStockQueryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable StockQueryVM viewModel);

  @Nullable
  public StockQueryVM getViewModel() {
    return mViewModel;
  }
}
