package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.community.home.CommunityModuleVM;

/**
 * Binding for fragment_community_module. The screen finds its views by id, so it exposes none, and
 * holds the CommunityModuleVM variable, which no expression of the layout reads.
 */
public abstract class FragmentCommunityModuleBinding extends ViewDataBinding {
  @Bindable
  protected CommunityModuleVM mViewModel;

  protected FragmentCommunityModuleBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable CommunityModuleVM viewModel);

  @Nullable
  public CommunityModuleVM getViewModel() {
    return mViewModel;
  }
}
