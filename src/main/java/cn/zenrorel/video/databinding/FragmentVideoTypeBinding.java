package cn.zenrorel.video.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.video.mvvm.viewmodel.VideoTypeViewModel;

/**
 * Binding for fragment_video_type. The screen finds its views by id, so it exposes none, and holds
 * the VideoTypeViewModel variable, which no expression of the layout reads.
 */
public abstract class FragmentVideoTypeBinding extends ViewDataBinding {
  @Bindable
  protected VideoTypeViewModel mViewModel;

  protected FragmentVideoTypeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable VideoTypeViewModel viewModel);

  @Nullable
  public VideoTypeViewModel getViewModel() {
    return mViewModel;
  }
}
