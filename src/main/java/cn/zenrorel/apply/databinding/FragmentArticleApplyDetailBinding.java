/*
 * Declares the typed binding for the fragment_article_apply_detail layout. Public final fields
 * expose the six views that have ids, and a @Bindable field holds the ArticleApplyViewModel that
 * the subclass applies to the views. Every inflate and bind overload passes this layout's id to
 * DataBindingUtil or ViewDataBinding.bind and casts the result, so the mapper must return a
 * subclass of this type for that id.
 */
package cn.zenrorel.apply.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.apply.mvvm.viewmodel.ArticleApplyViewModel;
import cn.zenrorel.core.widget.CustomListView;

public abstract class FragmentArticleApplyDetailBinding extends ViewDataBinding {
  @NonNull
  public final CustomListView articleList;

  @NonNull
  public final LinearLayout buttomWarp;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final View centerLine;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView submit;

  @Bindable
  protected ArticleApplyViewModel mViewModel;

  /**
   * Receives views already located by the subclass. _localFieldCount tells the base class how many
   * observable slots this binding tracks.
   */
  protected FragmentArticleApplyDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CustomListView articleList, LinearLayout buttomWarp, TextView cancel,
      View centerLine, TextView status, TextView submit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleList = articleList;
    this.buttomWarp = buttomWarp;
    this.cancel = cancel;
    this.centerLine = centerLine;
    this.status = status;
    this.submit = submit;
  }

  /**
   * The subclass stores the model, marks the binding dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ArticleApplyViewModel viewModel);

  /**
   * Returns whatever setViewModel last stored, or null before the first call.
   */
  @Nullable
  public ArticleApplyViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Shorthand that supplies the default DataBindingComponent.
   */
  @NonNull
  public static FragmentArticleApplyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout and attaches it to root when attachToRoot is true. The cast holds because
   * DataBinderMapperImpl builds a FragmentArticleApplyDetailBindingImpl for this layout's id.
   */
  @NonNull
  public static FragmentArticleApplyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return (FragmentArticleApplyDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.zenrorel.apply.R.layout.fragment_article_apply_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentArticleApplyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the returned root view is not attached to any view group.
   */
  @NonNull
  public static FragmentArticleApplyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (FragmentArticleApplyDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, cn.zenrorel.apply.R.layout.fragment_article_apply_detail, null, false, component);
  }

  public static FragmentArticleApplyDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an already inflated view. The view's tag must match this layout, or the mapper throws
   * IllegalArgumentException.
   */
  public static FragmentArticleApplyDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (FragmentArticleApplyDetailBinding)bind(component, view, cn.zenrorel.apply.R.layout.fragment_article_apply_detail);
  }
}
