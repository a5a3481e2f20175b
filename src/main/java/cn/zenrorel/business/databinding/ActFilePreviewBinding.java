package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.common.FilePreviewVM;

/**
 * Binding for act_file_preview. The screen finds its views by id, so it exposes none, and holds
 * the FilePreviewVM variable, which no expression of the layout reads.
 */
public abstract class ActFilePreviewBinding extends ViewDataBinding {
  @Bindable
  protected FilePreviewVM mViewModel;

  protected ActFilePreviewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable FilePreviewVM viewModel);

  @Nullable
  public FilePreviewVM getViewModel() {
    return mViewModel;
  }
}
