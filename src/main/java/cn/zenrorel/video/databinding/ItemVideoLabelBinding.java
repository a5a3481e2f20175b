package cn.zenrorel.video.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for item_video_label. The screen finds its views by id, so it exposes none, and has no
 * variables.
 */
public abstract class ItemVideoLabelBinding extends ViewDataBinding {
  protected ItemVideoLabelBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
