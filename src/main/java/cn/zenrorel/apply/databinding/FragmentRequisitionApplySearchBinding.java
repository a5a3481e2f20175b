/*
 * Holds typed references to the views of the search layout (a header row, a text field, a cancel
 * text and a CompoundedRecyclerView) and offers static factories that inflate
 * fragment_requisition_apply_search or attach to a view already inflated from it. Every inflate
 * overload ends in DataBindingUtil.inflate with that same layout resource. The overloads that take
 * no DataBindingComponent pass DataBindingUtil's default component. A concrete subclass locates
 * the views and fills these fields through the protected constructor.
 */
package cn.zenrorel.apply.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.apply.R;
import cn.zenrorel.core.widget.CompoundedRecyclerView;

public abstract class FragmentRequisitionApplySearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final CompoundedRecyclerView compoundedRecyclerView;

  @NonNull
  public final LinearLayout searchHeader;

  @NonNull
  public final EditText searchText;

  /**
   * Stores views already found in the inflated hierarchy; _localFieldCount goes to ViewDataBinding
   * as the number of observable fields this binding tracks.
   */
  protected FragmentRequisitionApplySearchBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, TextView cancel, CompoundedRecyclerView compoundedRecyclerView,
      LinearLayout searchHeader, EditText searchText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.compoundedRecyclerView = compoundedRecyclerView;
    this.searchHeader = searchHeader;
    this.searchText = searchText;
  }

  @NonNull
  public static FragmentRequisitionApplySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so both container-aware forms share one path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRequisitionApplySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root and attachToRoot act as in LayoutInflater.inflate: with attachToRoot false, root only
    // provides layout parameters and the returned root stays unattached.
    return DataBindingUtil.<FragmentRequisitionApplySearchBinding>inflate(inflater, R.layout.fragment_requisition_apply_search, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentRequisitionApplySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRequisitionApplySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null root and false attachToRoot mean the returned root has no parent and no layout
    // parameters taken from a container.
    return DataBindingUtil.<FragmentRequisitionApplySearchBinding>inflate(inflater, R.layout.fragment_requisition_apply_search, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentRequisitionApplySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentRequisitionApplySearchBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view came from fragment_requisition_apply_search.
    return (FragmentRequisitionApplySearchBinding)bind(bindingComponent, view, R.layout.fragment_requisition_apply_search);
  }
}
