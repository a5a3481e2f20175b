/*
 * Concrete binding for the qualification info layout, whose only view is the root RecyclerView.
 * The constructor takes that view from slot 0, clears its tag and marks the binding dirty. No
 * observables are tracked, setViewModel only stores the model and executeBindings only clears the
 * dirty bits.
 */
package cn.zenrorel.business.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.BR;

public class FragmentProductQualificationInfoBindingImpl extends FragmentProductQualificationInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No view is looked up by id; the single view at slot 0 is found through its binding tag.
    sViewsWithIds = null;
  }

  // dirty flag
  private  long mDirtyFlags = -1L;

  public FragmentProductQualificationInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One slot is enough because the RecyclerView is both the root and the only mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private FragmentProductQualificationInfoBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[0]
        );
    // The RecyclerView is the root, so clearing its binding tag comes before setRootTag stores
    // this binding on it.
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the only flag this class ever sets.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((cn.zenrorel.business.product.detail.ProductDetailVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable cn.zenrorel.business.product.detail.ProductDetailVM ViewModel) {
    // The model is stored without setting a flag or requesting a rebind, because executeBindings
    // writes no views.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole pass, and it makes hasPendingBindings return false.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
