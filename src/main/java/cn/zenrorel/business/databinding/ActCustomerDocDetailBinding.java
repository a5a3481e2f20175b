/*
 * Binds the views of the act_customer_doc_detail layout to typed fields and holds a
 * CustomerDocDetailVM for its expressions. DataBindingUtil builds the concrete subclass from the
 * layout id given in the static factories. That subclass passes the found views to the protected
 * constructor and implements setViewModel.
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
import cn.zenrorel.business.component.LCToolbar;
import cn.zenrorel.business.component.section.LCSectionItemView;
import cn.zenrorel.business.customer.document.detail.CustomerDocDetailVM;

public abstract class ActCustomerDocDetailBinding extends ViewDataBinding {
  @NonNull
  public final LCToolbar toolbar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvStateLabel;

  @NonNull
  public final TextView tvStateText;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final LCSectionItemView vPreview;

  @Bindable
  protected CustomerDocDetailVM mViewModel;

  /**
   * Views must be passed in field order; the four TextView arguments share a type, so a swap
   * compiles but binds the wrong view.
   */
  protected ActCustomerDocDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LCToolbar toolbar, TextView tvDate, TextView tvStateLabel,
      TextView tvStateText, TextView tvSubmit, LCSectionItemView vPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvDate = tvDate;
    this.tvStateLabel = tvStateLabel;
    this.tvStateText = tvStateText;
    this.tvSubmit = tvSubmit;
    this.vPreview = vPreview;
  }

  public abstract void setViewModel(@Nullable CustomerDocDetailVM viewModel);

  @Nullable
  public CustomerDocDetailVM getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActCustomerDocDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActCustomerDocDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // view.
    return DataBindingUtil.<ActCustomerDocDetailBinding>inflate(inflater, R.layout.act_customer_doc_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActCustomerDocDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActCustomerDocDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent: the root view gets no parent layout parameters and is not attached.
    return DataBindingUtil.<ActCustomerDocDetailBinding>inflate(inflater, R.layout.act_customer_doc_detail, null, false, component);
  }

  public static ActCustomerDocDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActCustomerDocDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast relies on the layout id, so the view must be the root of an inflated
    // act_customer_doc_detail layout.
    return (ActCustomerDocDetailBinding)bind(component, view, R.layout.act_customer_doc_detail);
  }
}
