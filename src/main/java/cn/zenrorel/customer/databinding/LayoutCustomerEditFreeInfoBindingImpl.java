/*
 * Concrete binding for the free-info layout: the constructor maps the inflated tree into an array,
 * keeps the ScrollView root and hands the list view to the abstract parent. Pending work is
 * tracked in mDirtyFlags, a bit set that is only touched while holding this instance's lock.
 * invalidateAll and onChangePatient set bits, hasPendingBindings tests them, and executeBindings
 * copies and clears them in one locked step. setVariable routes a variable to its typed setter by
 * its BR id.
 */
package cn.zenrorel.customer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.core.widget.divide.DividerLinearLayout;
import cn.zenrorel.customer.BR;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.mvvm.viewmodel.CustomerEditViewModel;
import cn.zenrorel.service.bean.Patient;

public class LayoutCustomerEditFreeInfoBindingImpl extends LayoutCustomerEditFreeInfoBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // freeFieldList lands at index 1 of the mapped array, because index 0 is always the root.
    sViewsWithIds.put(R.id.free_field_list, 1);
  }
  // views
  @NonNull
  private final ScrollView mboundView0;

  public LayoutCustomerEditFreeInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 2 is the array length: the root at 0 plus the one view with an id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LayoutCustomerEditFreeInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 1 reserves a single observable slot, and onFieldChange's case 0 is that slot, used for the
    // patient.
    super(bindingComponent, root, 1
        , (DividerLinearLayout) bindings[1]
        );
    this.mboundView0 = (ScrollView) bindings[0];
    // The root's tag is cleared, then setRootTag marks the root with this binding, so a later bind
    // on the same view can find it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment replaces any earlier bits with 0x4 alone, dropping the all-ones start
        // value.
        mDirtyFlags = 0x4L;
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
    // An id this layout does not declare yields false, so a caller holding several bindings can
    // try each in turn.
    if (BR.patient == variableId) {
      setPatient((Patient) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((CustomerEditViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPatient(@Nullable Patient Patient) {
    this.mPatient = Patient;
  }

  @Override
  public void setViewModel(@Nullable CustomerEditViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangePatient((Patient) object, fieldId);
    }
    return false;
  }
  private boolean onChangePatient(Patient Patient, int fieldId) {
    // Only a whole-object change (BR._all) sets bit 0x1; a change to a single Patient property
    // returns false and leaves the flags as they were.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copy and reset share one lock, so a bit set by another thread cannot slip in between and be
    // lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
