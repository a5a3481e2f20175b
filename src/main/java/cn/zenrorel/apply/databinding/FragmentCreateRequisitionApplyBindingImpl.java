/*
 * Concrete binding for fragment_create_requisition_apply, whose root is a LinearLayout rather than
 * the RelativeLayout of the other two screens. It collects the eight id-tagged views and the root
 * in one pass and casts them onto the parent's fields. Pending rebinds are tracked in mDirtyFlags
 * under a lock on this object.
 */
package cn.zenrorel.apply.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentCreateRequisitionApplyBindingImpl extends FragmentCreateRequisitionApplyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 holds the root and the ids fill slots 1 to 8, matching the array size 9 used below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(cn.zenrorel.apply.R.id.apply_office, 1);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.apply_type, 2);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.apply_receive_name, 3);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.apply_receive_note, 4);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.add, 5);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.compounded_recycler_view, 6);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.save, 7);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.submit, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCreateRequisitionApplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentCreateRequisitionApplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast by id, not by parameter position; for example, add was put at slot 5, so
        // bindings[5] becomes the add TextView even though it is the first view parameter.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (cn.zenrorel.core.widget.ClickableItemView) bindings[1]
            , (cn.zenrorel.core.widget.ClickableItemView) bindings[3]
            , (cn.zenrorel.core.widget.CommonTitleEditView) bindings[4]
            , (cn.zenrorel.core.widget.ClickableItemView) bindings[2]
            , (cn.zenrorel.core.widget.CompoundedRecyclerView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag used during mapping; setRootTag then stores this binding on the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Turns the all-ones initial flags into 0x1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags under the lock; no view is updated.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
