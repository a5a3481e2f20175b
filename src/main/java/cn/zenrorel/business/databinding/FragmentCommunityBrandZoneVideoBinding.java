package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.base.EmptyVM;

/**
 * Binding for fragment_community_brand_zone_video. The screen finds its views by id, so it exposes
 * none, and holds the EmptyVM variable, which no expression of the layout reads.
 */
public abstract class FragmentCommunityBrandZoneVideoBinding extends ViewDataBinding {
  @Bindable
  protected EmptyVM mViewModel;

  protected FragmentCommunityBrandZoneVideoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable EmptyVM viewModel);

  @Nullable
  public EmptyVM getViewModel() {
    return mViewModel;
  }
}
