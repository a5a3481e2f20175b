/*
 * Abstract base that holds the three views of item_video_select as final public fields, each
 * assigned once in the constructor. ItemVideoSelectBindingImpl supplies them from its mapped views
 * array.
 */
package cn.zenrorel.video.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for item_video_select. It exposes the views the screen reads directly, and has no
 * variables.
 */
public abstract class ItemVideoSelectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Takes the views as given; the subclass passes them in the order image, time, title, matching
   * its array slots 1 to 3.
   */
  protected ItemVideoSelectBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView image, TextView time, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.time = time;
    this.title = title;
  }
}
