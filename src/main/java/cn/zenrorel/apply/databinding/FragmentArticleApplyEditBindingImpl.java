/*
 * Concrete binding for fragment_article_apply_edit: it locates every id-tagged view in one pass
 * over the inflated tree, hands them to the parent constructor, and tracks whether a rebind is
 * pending. The static id table fixes the slot of the bindings array that each view lands in, and
 * the private constructor maps those slots onto the parent's fields. Pending state lives in
 * mDirtyFlags, which invalidateAll sets, executeBindings clears and hasPendingBindings reads, all
 * under a lock on this object.
 */
package cn.zenrorel.apply.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentArticleApplyEditBindingImpl extends FragmentArticleApplyEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the ids
     * start at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(cn.zenrorel.apply.R.id.search_header, 1);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.search, 2);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.catagory_list, 3);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.filter_items, 4);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.scroll_items, 5);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.horizontal_items, 6);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.open_child, 7);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.child_list, 8);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.item_selects, 9);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.operation_panel_bg, 10);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.operation_panel, 11);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.selected_list, 12);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.buttom_warp, 13);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.amount_count, 14);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.arrow, 15);
        sViewsWithIds.put(cn.zenrorel.apply.R.id.next, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentArticleApplyEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 17 covers slot 0 for the root plus the 16 id slots registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentArticleApplyEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the view type of its parent field; for example, amount_count was
        // registered at 14, so bindings[14] becomes amountCount. A layout whose views have other
        // types fails here with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (cn.zenrorel.core.widget.CompoundedLoadRecyclerView) bindings[8]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (cn.zenrorel.apply.view.ItemSelectView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.HorizontalScrollView) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (cn.zenrorel.core.widget.CustomListView) bindings[12]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag once mapping is done; setRootTag then stores this binding on the
        // root, so the binding can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By this point the field initializer has set mDirtyFlags to all ones. invalidateAll
        // narrows it to 0x1 and schedules a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock. No view is updated, so a pass only ends the
        // pending state that hasPendingBindings reports.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
