/*
 * Base binding type for the fragment_product_setting_edit layout. It exposes a form view, two
 * SelectorField views and a bindable ProductEditVM. The static inflate overloads and the bind
 * overloads call DataBindingUtil with this layout id and fall back to the default component. The
 * subclass, which is not in this file, implements setViewModel.
 */
package cn.zenrorel.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.product.edit.ProductEditVM;
import cn.zenrorel.lib.widget.field.SelectorField;
import cn.zenrorel.lib.widget.form.FormView;

/**
 * The constructor stores the three views it is given, and nothing here reads mViewModel except
 * getViewModel.
 */
public abstract class FragmentProductSettingEditBinding extends ViewDataBinding {
  @NonNull
  public final FormView formView;

  @NonNull
  public final SelectorField sUnicodeGenerateMode;

  @NonNull
  public final SelectorField vValuationType;

  @Bindable
  protected ProductEditVM mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observables the subclass will track.
   */
  protected FragmentProductSettingEditBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FormView formView, SelectorField sUnicodeGenerateMode,
      SelectorField vValuationType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formView = formView;
    this.sUnicodeGenerateMode = sUnicodeGenerateMode;
    this.vValuationType = vValuationType;
  }

  /**
   * Implementations may or may not schedule a rebind after storing the model.
   */
  public abstract void setViewModel(@Nullable ProductEditVM viewModel);

  @Nullable
  public ProductEditVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentProductSettingEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflating with the default component means no custom adapter component is supplied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProductSettingEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds because DataBindingUtil builds the binding class registered for this layout
    // id.
    return (FragmentProductSettingEditBinding)DataBindingUtil.inflate(inflater, cn.zenrorel.business.R.layout.fragment_product_setting_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductSettingEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProductSettingEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and no attach, the caller must place the returned root view.
    return (FragmentProductSettingEditBinding)DataBindingUtil.inflate(inflater, cn.zenrorel.business.R.layout.fragment_product_setting_edit, null, false, component);
  }

  /**
   * Binds an existing view from this layout rather than inflating a new one.
   */
  public static FragmentProductSettingEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentProductSettingEditBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // This is ViewDataBinding's protected static bind, which builds the binding registered for
    // this layout.
    return (FragmentProductSettingEditBinding)bind(component, view, cn.zenrorel.business.R.layout.fragment_product_setting_edit);
  }
}
