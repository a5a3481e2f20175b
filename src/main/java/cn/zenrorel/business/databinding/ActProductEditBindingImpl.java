/*
 * Holds the ProductEditVM for act_product_edit and binds nothing: the root view is the only mapped
 * view, no field is observed, and each rebind only clears mDirtyFlags.
 */
package cn.zenrorel.business.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.product.edit.ProductEditVM;

/**
 * Maps the root of act_product_edit. The view model is only stored: no expression reads it, so
 * executeBindings has nothing to set.
 */
public class ActProductEditBindingImpl extends ActProductEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids are listed, so slot 0, the root, is the only one mapBindings fills.
        sViewsWithIds = null;
    }
    @NonNull
    private final View mboundView0;
    /**
     * Every bit set until the constructor's invalidateAll leaves just 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActProductEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActProductEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields; no observable is registered.
        super(bindingComponent, root, 0);
        this.mboundView0 = (View) bindings[0];
        // Frees the tag mapBindings used to locate the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit in use; setViewModel does not add one.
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
            // Handles BR.viewModel only; any other id returns false, and a wrong type throws
            // ClassCastException.
            setViewModel((ProductEditVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ProductEditVM viewModel) {
        // Only keeps the reference; no bit, no notifyPropertyChanged and no rebind follow, since
        // the layout reads nothing from it.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change is accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass consists of clearing the bits, which ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
