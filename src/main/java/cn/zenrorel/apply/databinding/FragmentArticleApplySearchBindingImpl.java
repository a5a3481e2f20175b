/*
 * Concrete binding for fragment_article_apply_search that gathers the ten id-tagged views plus the
 * root in one walk of the view tree, and keeps a dirty flag for pending rebinds. The id table
 * decides the slot of each view, and the private constructor casts the slots onto the parent's
 * fields. mDirtyFlags ties invalidateAll, hasPendingBindings and executeBindings together under a
 * lock on this object.
 */
package cn.zenrorel.apply.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentArticleApplySearchBindingImpl extends FragmentArticleApplySearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, so the ids occupy slots 1 to 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(cn.zenrorel.apply.R.id.search_header, 1);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.search_text, 2);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.cancel, 3);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.compounded_recyclerView, 4);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.operation_panel_bg, 5);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.operation_panel, 6);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.selected_list, 7);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.buttom_warp, 8);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.amount_count, 9);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.next, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentArticleApplySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 11 gives one slot to the root and one to each of the ten ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentArticleApplySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields by id; for example, search_text was put at slot 2, so bindings[2] is
        // cast to EditText and becomes searchText.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (cn.zenrorel.core.widget.CompoundedRecyclerView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (cn.zenrorel.core.widget.CustomListView) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag once mapping is done, and setRootTag then attaches this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and requests a rebind, which keeps
        // hasPendingBindings true until the first pass runs.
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
        // Returns true for any id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock and touches no views.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
