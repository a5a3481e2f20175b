/*
 * Concrete binding for the qualification edit layout: the constructor locates six views, clears
 * tags on the two untagged containers and marks the binding dirty. The layout has no binding
 * expressions, so no observable is tracked, setViewModel only stores the model and executeBindings
 * only clears the dirty bits. The 0x2 bit from invalidateAll is the only flag this class sets.
 */
package cn.zenrorel.business.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.BR;

public class FragmentProductQualificationEditBindingImpl extends FragmentProductQualificationEditBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // These four views carry ids only, so mapBindings finds them by id and puts them in slots 2 to
    // 5.
    sViewsWithIds.put(cn.zenrorel.business.R.id.emptyView, 2);
    sViewsWithIds.put(cn.zenrorel.business.R.id.formView, 3);
    sViewsWithIds.put(cn.zenrorel.business.R.id.vFormFieldArray, 4);
    sViewsWithIds.put(cn.zenrorel.business.R.id.tvAdd, 5);
  }

  /**
   * The root at slot 0 and the container at slot 1 are kept only so their binding tags can be
   * cleared.
   */
  @NonNull
  private final ConstraintLayout mboundView0;

  @NonNull
  private final FrameLayout mboundView1;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public FragmentProductQualificationEditBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots hold indices 0 to 5: the two containers and the four id'd views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentProductQualificationEditBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // A local field count of 0 means no LiveData or observable is registered for this layout.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[2]
        , (cn.zenrorel.lib.widget.form.FormView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (cn.zenrorel.lib.widget.form.FormFieldArray) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.FrameLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the invalidate-all bit; nothing else in this class sets a flag.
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
      setViewModel((cn.zenrorel.business.product.edit.ProductEditVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable cn.zenrorel.business.product.edit.ProductEditVM ViewModel) {
    // The model is stored without setting a flag or requesting a rebind; executeBindings reads
    // nothing from it, so no view depends on it.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no tracked fields, no change notification ever causes a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are read and cleared under the lock only so hasPendingBindings reports false
    // afterward; no view is written.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
