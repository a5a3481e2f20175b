/*
 * Ties an inflated item_video_show row to ItemVideoShowBinding. mapBindings fills a 2-slot array,
 * with the root in slot 0 and the time TextView in slot 1, and the private constructor passes slot
 * 1 to the superclass. A single dirty bit, guarded by this object's monitor, is set by
 * invalidateAll, reported by hasPendingBindings and cleared by executeBindings.
 */
package cn.zenrorel.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.video.R;

/**
 * Maps the root of item_video_show and the views with ids. There are no variables, so
 * executeBindings has nothing to set.
 */
public class ItemVideoShowBindingImpl extends ItemVideoShowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.time, 1);
    }
    @NonNull
    private final View mboundView0;
    private long mDirtyFlags = -1L;

    public ItemVideoShowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 must be one more than the highest slot in sViewsWithIds; otherwise mapBindings has
        // no room for the time view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemVideoShowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // The monitor matters because invalidateAll sets the flag, while executeBindings, which
        // requestRebind runs later, clears it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
