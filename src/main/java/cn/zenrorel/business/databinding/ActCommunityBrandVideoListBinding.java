package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.base.IntentDataListVM;

/**
 * Binding for act_community_brand_video_list. The screen finds its views by id, so it exposes
 * none, and holds the IntentDataListVM variable, which no expression of the layout reads.
 */
public abstract class ActCommunityBrandVideoListBinding extends ViewDataBinding {
  @Bindable
  protected IntentDataListVM mViewModel;

  protected ActCommunityBrandVideoListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable IntentDataListVM viewModel);

  @Nullable
  public IntentDataListVM getViewModel() {
    return mViewModel;
  }
}
