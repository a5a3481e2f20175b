/*
 * Binds act_product_unique_code_verification_list to ProductUniqueCodeVerificationListVM through a
 * single click handler. The constructor builds mCallback1 with this binding and source id 1, and
 * the first rebind, flagged 0x2 by invalidateAll, sets it as the click listener of the view in
 * slot 1. A click then reaches _internalCallbackOnClick, which reads mViewModel at that moment, so
 * replacing the view model needs no rebind.
 */
package cn.zenrorel.business.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.product.verification.ProductUniqueCodeVerificationListVM;

/**
 * Maps the root of act_product_unique_code_verification_list and its submit view, whose click calls
 * viewModel.submit().
 */
public class ActProductUniqueCodeVerificationListBindingImpl extends ActProductUniqueCodeVerificationListBinding implements cn.zenrorel.business.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids are listed; both bound views are found by their tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final View mboundView0;
    @NonNull
    private final View mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * All ones until invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActProductUniqueCodeVerificationListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 for the root, 1 for the submit view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActProductUniqueCodeVerificationListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; the view model is a plain field read on click.
        super(bindingComponent, root, 0);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new cn.zenrorel.business.generated.callback.OnClickListener(this, 1);
        // Comes after mCallback1 is assigned, since the pass it schedules installs that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit ever set, so the listener is installed on the first pass and
                // again only after a later invalidateAll.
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
            // Only BR.viewModel is handled; a wrong type under that id throws ClassCastException.
            setViewModel((ProductUniqueCodeVerificationListVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ProductUniqueCodeVerificationListVM viewModel) {
        // No rebind is needed: the click handler reads this field each time it runs.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change is accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock lets a later invalidateAll set a fresh
            // bit for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        ProductUniqueCodeVerificationListVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // sourceId is not checked because only one callback, id 1, exists.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click while no view model is set does nothing.
        if (viewModelJavaLangObjectNull) {

            viewModel.submit();
        }
    }
}
