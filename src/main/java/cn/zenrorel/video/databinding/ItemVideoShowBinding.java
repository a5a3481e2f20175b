package cn.zenrorel.video.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for item_video_show. It exposes the views the screen reads directly, and has no
 * variables.
 */
public abstract class ItemVideoShowBinding extends ViewDataBinding {
  @NonNull
  public final TextView time;

  protected ItemVideoShowBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.time = time;
  }
}
