/*
 * Shows the closing time and the in and out counts from a CabinetOpenResultVM's lastChangeData in
 * three texts. A new LiveData value sets 0x1 through the observer on local field 0, replacing the
 * view model sets 0x2, and invalidateAll sets 0x4. Any of these leads to a pass that re-reads
 * lastChangeData, re-registers the observer on the current view model's LiveData and rewrites all
 * three texts together.
 */
package cn.zenrorel.business.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.cabinet.bean.TerminalLastChangeData;
import cn.zenrorel.business.cabinet.open.CabinetOpenResultVM;

/**
 * mboundView1, 2 and 3 (binding_1..3) show lastChangeData's closedTimeText, inCount and outCount.
 * Flag bits: 0x1 lastChangeData changed, 0x2 the view model was replaced, 0x4 full rebind.
 */
public class ActCabinetOpenResultDialogBindingImpl extends ActCabinetOpenResultDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final View mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    /**
     * Starts with all bits set; the constructor's invalidateAll leaves just 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActCabinetOpenResultDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views are found by binding tag: the root at index 0 and the TextViews at indexes 1
        // to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActCabinetOpenResultDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the lastChangeData LiveData, local field id 0.
        super(bindingComponent, root, 1);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.viewModel == variableId) {
            setViewModel((CabinetOpenResultVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CabinetOpenResultVM viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Marks the view model as replaced so the next pass re-registers the observer, because
            // the old LiveData belongs to the old view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, and only a whole-value change, BR._all, marks it
        // dirty. Anything else returns false and triggers no rebind.
        if (localFieldId == 0 && fieldId == BR._all) {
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
            // Taking and clearing the bits in one locked step keeps any bit that arrives during
            // the pass for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CabinetOpenResultVM viewModel = mViewModel;
        MutableLiveData<TerminalLastChangeData> viewModelLastChangeData = null;
        TerminalLastChangeData viewModelLastChangeDataGetValue = null;
        String closedTimeText = null;
        String inCount = null;
        String outCount = null;

        // 0x7 covers all three bits, so any set bit leads to the full read. With dirtyFlags at 0,
        // for example a second pass with nothing new, nothing is read or written.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.lastChangeData
                    viewModelLastChangeData = viewModel.getLastChangeData();
                }
                // With no view model this passes null, which leaves local field 0 unobserved.
                updateLiveDataRegistration(0, viewModelLastChangeData);

                if (viewModelLastChangeData != null) {
                    viewModelLastChangeDataGetValue = viewModelLastChangeData.getValue();
                }
                // A null LiveData or a null value leaves the three strings null, and they are
                // written as null.
                if (viewModelLastChangeDataGetValue != null) {
                    closedTimeText = viewModelLastChangeDataGetValue.getClosedTimeText();
                    inCount = viewModelLastChangeDataGetValue.getInCount();
                    outCount = viewModelLastChangeDataGetValue.getOutCount();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, closedTimeText);
            TextViewBindingAdapter.setText(this.mboundView2, inCount);
            TextViewBindingAdapter.setText(this.mboundView3, outCount);
        }
    }
}
