/*
 * Holds the concrete binding for the customer document list layout. It maps nine views by ID and
 * the root by tag, and observes no data. setViewModel only stores the model. executeBindings just
 * takes and clears the dirty flags, so no view is ever written from the model.
 */
package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.R;

public class ActCustomerDocListBindingImpl extends ActCustomerDocListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // All nine child views are ID-only and get slots 1 to 9. Slot 0 is the root.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tvFilterDate, 2);
        sViewsWithIds.put(R.id.vFilterLine, 3);
        sViewsWithIds.put(R.id.tvFilterStatus, 4);
        sViewsWithIds.put(R.id.vFilterLine2, 5);
        sViewsWithIds.put(R.id.tvFilterTemplate, 6);
        sViewsWithIds.put(R.id.vLine, 7);
        sViewsWithIds.put(R.id.swipeLayout, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Only bit 0x2 is ever set, by invalidateAll. The initial -1 is overwritten in the
     * constructor.
     */
    private long mDirtyFlags = -1L;
    public ActCustomerDocListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the bindings array size, covering slots 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActCustomerDocListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed slots, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[8]
            , (cn.zenrorel.business.component.LCToolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's binding tag after mapBindings has located it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 only marks that a pass is pending. executeBindings has nothing to write for
                // it.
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
            setViewModel((cn.zenrorel.business.customer.document.CustomerDocListVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model without setting a flag or requesting a rebind, since executeBindings reads
     * nothing from it.
     */
    @Override
    public void setViewModel(@Nullable cn.zenrorel.business.customer.document.CustomerDocListVM ViewModel) {
        this.mViewModel = ViewModel;
    }

    /**
     * Always false, because no LiveData or observable is registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flags, so hasPendingBindings turns false after one pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
