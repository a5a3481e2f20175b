/*
 * Holds typed references to the views of the advertisement layout (a skip frame and label, the
 * advertisement and slogan images and a description text) and offers static factories that inflate
 * act_advertisement or attach to a view already inflated from it. Every inflate overload ends in
 * DataBindingUtil.inflate with that layout resource. The overloads that take no
 * DataBindingComponent supply DataBindingUtil's default component. No variables are declared, so
 * the binding only gives access to views.
 */
package cn.zenrorel.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.R;

public abstract class ActAdvertisementBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flSkip;

  @NonNull
  public final ImageView ivAdvertisement;

  @NonNull
  public final ImageView ivSlogan;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvSkip;

  /**
   * Stores views already found in the inflated hierarchy; _localFieldCount is how many observable
   * fields the binding tracks.
   */
  protected ActAdvertisementBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flSkip, ImageView ivAdvertisement, ImageView ivSlogan,
      TextView tvDesc, TextView tvSkip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flSkip = flSkip;
    this.ivAdvertisement = ivAdvertisement;
    this.ivSlogan = ivSlogan;
    this.tvDesc = tvDesc;
    this.tvSkip = tvSkip;
  }

  @NonNull
  public static ActAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so both container-aware forms share one path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root and attachToRoot act as in LayoutInflater.inflate: with attachToRoot false, root only
    // provides layout parameters.
    return DataBindingUtil.<ActAdvertisementBinding>inflate(inflater, R.layout.act_advertisement, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActAdvertisementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActAdvertisementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null root and false attachToRoot leave the returned root without a parent or container
    // layout parameters.
    return DataBindingUtil.<ActAdvertisementBinding>inflate(inflater, R.layout.act_advertisement, null, false, bindingComponent);
  }

  public static ActAdvertisementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActAdvertisementBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from act_advertisement.
    return (ActAdvertisementBinding)bind(bindingComponent, view, R.layout.act_advertisement);
  }
}
