/*
 * Base binding type for the fragment_product_qualification_edit layout. It holds the empty view,
 * the form view, the add text view and the form field array, plus a bindable ProductEditVM. The
 * static inflate and bind overloads resolve to DataBindingUtil calls with this layout id, and the
 * overloads without a component use DataBindingUtil.getDefaultComponent(). The concrete subclass
 * decides what setViewModel does.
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

import cn.zenrorel.business.product.edit.ProductEditVM;
import cn.zenrorel.lib.widget.form.FormFieldArray;
import cn.zenrorel.lib.widget.form.FormView;

/**
 * Instances come from the static factories below; the constructor is only for the subclass that
 * DataBindingUtil instantiates.
 */
public abstract class FragmentProductQualificationEditBinding extends ViewDataBinding {
  @NonNull
  public final View emptyView;

  @NonNull
  public final FormView formView;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final FormFieldArray vFormFieldArray;

  /**
   * Subclasses write this field in setViewModel; getViewModel reads it directly.
   */
  @Bindable
  protected ProductEditVM mViewModel;

  /**
   * The view arguments come from the subclass's bindings array, and _localFieldCount tells
   * ViewDataBinding how many observables to track.
   */
  protected FragmentProductQualificationEditBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View emptyView, FormView formView, TextView tvAdd,
      FormFieldArray vFormFieldArray) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.formView = formView;
    this.tvAdd = tvAdd;
    this.vFormFieldArray = vFormFieldArray;
  }

  /**
   * Implementations may or may not schedule a rebind after storing the model.
   */
  public abstract void setViewModel(@Nullable ProductEditVM viewModel);

  @Nullable
  public ProductEditVM getViewModel() {
    return mViewModel;
  }

  /**
   * Passing root with attachToRoot false still uses root for layout parameters without adding the
   * view to it.
   */
  @NonNull
  public static FragmentProductQualificationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProductQualificationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds because DataBindingUtil builds the binding class registered for this layout
    // id.
    return (FragmentProductQualificationEditBinding)DataBindingUtil.inflate(inflater, cn.zenrorel.business.R.layout.fragment_product_qualification_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductQualificationEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProductQualificationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and no attach, the caller must add the returned root view to a hierarchy
    // itself.
    return (FragmentProductQualificationEditBinding)DataBindingUtil.inflate(inflater, cn.zenrorel.business.R.layout.fragment_product_qualification_edit, null, false, component);
  }

  /**
   * Binds a view that is already inflated from this layout instead of inflating a new one.
   */
  public static FragmentProductQualificationEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentProductQualificationEditBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // This is ViewDataBinding's protected static bind, which builds the binding registered for
    // this layout and view.
    return (FragmentProductQualificationEditBinding)bind(component, view, cn.zenrorel.business.R.layout.fragment_product_qualification_edit);
  }
}
