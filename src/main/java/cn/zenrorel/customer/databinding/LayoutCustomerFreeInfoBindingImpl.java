/*
 * Concrete binding for the free-info layout. It finds the root ScrollView by tag and freeFieldList
 * by its id. setPatient and setViewModel store their arguments, and executeBindings takes and
 * clears the dirty bits without writing to any view. onFieldChange maps a whole-object change on
 * slot 0 to bit 0x1.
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
import cn.zenrorel.customer.mvvm.viewmodel.CustomerInfoViewModel;
import cn.zenrorel.service.bean.Patient;

public class LayoutCustomerFreeInfoBindingImpl extends LayoutCustomerFreeInfoBinding  {

  /**
   * sIncludes is null because the layout has no included layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views listed here are found by id during mapBindings. R.id.free_field_list goes to slot 1,
    // the slot the constructor passes up as freeFieldList.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.free_field_list, 1);
  }
  // views
  @NonNull
  private final ScrollView mboundView0;

  // Dirty flag
  private  long mDirtyFlags = -1L;
  
  public LayoutCustomerFreeInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: 0 is the root ScrollView, 1 is the id-mapped list.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LayoutCustomerFreeInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observable slot is reserved, slot 0, which onFieldChange treats as the patient.
    super(bindingComponent, root, 1
        , (cn.zenrorel.core.widget.divide.DividerLinearLayout) bindings[1]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting value with the single full-rebind bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 marks a full rebind; onChangePatient sets 0x1 instead.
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
      // Returns false for ids this layout does not declare; a value of the wrong type throws
      // ClassCastException at the cast.
      if (BR.patient == variableId) {
        setPatient((Patient) variable);
      }
      else if (BR.viewModel == variableId) {
        setViewModel((CustomerInfoViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setPatient(@Nullable Patient Patient) {
    // Stores the reference only: it neither registers the patient in slot 0 nor sets a dirty bit.
    this.mPatient = Patient;
  }
  @Override
  public void setViewModel(@Nullable CustomerInfoViewModel viewModel) {
    this.mViewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 exists; any other id returns false and causes no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangePatient((Patient) object, fieldId);
    }
    return false;
  }
  private boolean onChangePatient(Patient Patient, int fieldId) {
    // Only a whole-object notification marks bit 0x1; notifications for single properties return
    // false.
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing the bits makes hasPendingBindings return false after each pass.
      mDirtyFlags = 0;
    }
  }
}
