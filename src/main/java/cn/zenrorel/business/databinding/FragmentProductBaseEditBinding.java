/*
 * Abstract binding for the fragment_product_base_edit layout that exposes seven of its views as
 * final fields and holds the ProductEditVM the layout binds to. All six static factories end in
 * DataBindingUtil.inflate or ViewDataBinding.bind with this one layout id, then cast the result,
 * so they rely on that layout's binding class being this type or a subclass of it. Overloads that
 * take no component pass DataBindingUtil.getDefaultComponent(). A subclass implements
 * setViewModel, which is the only writer of mViewModel.
 */
package cn.zenrorel.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.R;
import cn.zenrorel.business.product.edit.ProductEditVM;
import cn.zenrorel.lib.widget.field.ImagePickerField;
import cn.zenrorel.lib.widget.field.InputField;
import cn.zenrorel.lib.widget.field.LevelSelectorField;
import cn.zenrorel.lib.widget.field.SelectorField;
import cn.zenrorel.lib.widget.form.FormFieldArray;
import cn.zenrorel.lib.widget.form.FormView;

public abstract class FragmentProductBaseEditBinding extends ViewDataBinding {
  @NonNull
  public final FormView formView;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final SelectorField vBrand;

  @NonNull
  public final LevelSelectorField vCategory;

  @NonNull
  public final FormFieldArray vFormFieldArray;

  @NonNull
  public final ImagePickerField vImageUrl;

  @NonNull
  public final InputField vManufacturer;

  /**
   * Null until a subclass's setViewModel stores a value; getViewModel returns it unchecked, so
   * callers must handle null.
   */
  @Bindable
  protected ProductEditVM mViewModel;

  /**
   * _localFieldCount sizes the base class's table of observed fields; the subclass passes the
   * number of LiveData slots it registers.
   */
  protected FragmentProductBaseEditBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FormView formView, TextView tvAdd, SelectorField vBrand,
      LevelSelectorField vCategory, FormFieldArray vFormFieldArray, ImagePickerField vImageUrl,
      InputField vManufacturer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formView = formView;
    this.tvAdd = tvAdd;
    this.vBrand = vBrand;
    this.vCategory = vCategory;
    this.vFormFieldArray = vFormFieldArray;
    this.vImageUrl = vImageUrl;
    this.vManufacturer = vManufacturer;
  }

  public abstract void setViewModel(@Nullable ProductEditVM viewModel);

  @Nullable
  public ProductEditVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentProductBaseEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProductBaseEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When a root is given but attachToRoot is false, LayoutInflater uses root only for layout
    // parameters, and the caller adds the view itself.
    return (FragmentProductBaseEditBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_product_base_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductBaseEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProductBaseEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null root and no attach, the returned view has no parent and no layout parameters
    // taken from a parent.
    return (FragmentProductBaseEditBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_product_base_edit, null, false, component);
  }

  public static FragmentProductBaseEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentProductBaseEditBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (FragmentProductBaseEditBinding)bind(component, view, R.layout.fragment_product_base_edit);
  }
}
