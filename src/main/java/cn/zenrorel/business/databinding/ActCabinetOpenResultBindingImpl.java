/*
 * Keeps a result screen in step with a CabinetOpenResultVM: one block's visibility follows
 * isCabinetClosed, and three texts follow the fields of lastChangeData. setViewModel and the two
 * LiveData observers each set a dirty bit and ask for a rebind. executeBindings then takes the
 * bits and re-reads only what those bits touch. It re-registers the observers on the current view
 * model's LiveData and writes the affected views. Views are written only from executeBindings.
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
 * mboundView1 (binding_1) is visible only when viewModel.isCabinetClosed is true; mboundView2,
 * 3 and 4 (binding_2..4) show lastChangeData's closedTimeText, inCount and outCount. Flag bits:
 * 0x1 isCabinetClosed changed, 0x2 lastChangeData changed, 0x4 the view model was replaced, 0x8
 * full rebind.
 */
public class ActCabinetOpenResultBindingImpl extends ActCabinetOpenResultBinding {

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
    private final View mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x8, so the
     * first pass runs both blocks.
     */
    private long mDirtyFlags = -1L;

    public ActCabinetOpenResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five bound views, indexes 0 to 4, are collected by their binding tags; the casts below
        // rely on indexes 2 to 4 being TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActCabinetOpenResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: 0 isCabinetClosed, 1 lastChangeData.
        super(bindingComponent, root, 2);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
            // 0x4 is part of both masks, 0xd and 0xe. A new view model, including null, therefore
            // refreshes the visibility and all three texts, and moves both observers to its
            // LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Both fields are LiveData, which report BR._all.
        if (fieldId != BR._all) {
            return false;
        }
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            case 1 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen under one lock. A bit set by setViewModel or
            // onFieldChange after this point is kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CabinetOpenResultVM viewModel = mViewModel;
        MutableLiveData<Boolean> viewModelIsCabinetClosed = null;
        // Defaults to 0, which is View.VISIBLE, but it is only written to the view after the 0xd
        // block has computed it.
        int viewModelIsCabinetClosedViewVISIBLEViewGONE = 0;
        MutableLiveData<TerminalLastChangeData> viewModelLastChangeData = null;
        TerminalLastChangeData viewModelLastChangeDataGetValue = null;
        String closedTimeText = null;
        String inCount = null;
        String outCount = null;

        // 0xd is 0x1 | 0x4 | 0x8. For example, when only lastChangeData changed, dirtyFlags is
        // 0x2; 0x2 & 0xd is 0, so isCabinetClosed is neither re-read nor re-registered.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isCabinetClosed
                    viewModelIsCabinetClosed = viewModel.isCabinetClosed();
                }
                // Registers the observer for local field 0 on the current LiveData in place of any
                // earlier one. With a null view model it passes null, which leaves field 0
                // unobserved.
                updateLiveDataRegistration(0, viewModelIsCabinetClosed);

                // read safeUnbox(viewModel.isCabinetClosed.getValue()) ? View.VISIBLE : View.GONE
                viewModelIsCabinetClosedViewVISIBLEViewGONE = safeUnbox(viewModelIsCabinetClosed != null ? viewModelIsCabinetClosed.getValue() : null)
                        ? View.VISIBLE : View.GONE;
        }
        // 0xe is 0x2 | 0x4 | 0x8, so a change of isCabinetClosed alone (0x1) leaves the texts
        // untouched.
        if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.lastChangeData
                    viewModelLastChangeData = viewModel.getLastChangeData();
                }
                updateLiveDataRegistration(1, viewModelLastChangeData);

                if (viewModelLastChangeData != null) {
                    viewModelLastChangeDataGetValue = viewModelLastChangeData.getValue();
                }
                // When the LiveData or its value is null, all three strings stay null and are
                // written as null below.
                if (viewModelLastChangeDataGetValue != null) {
                    closedTimeText = viewModelLastChangeDataGetValue.getClosedTimeText();
                    inCount = viewModelLastChangeDataGetValue.getInCount();
                    outCount = viewModelLastChangeDataGetValue.getOutCount();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null view model, null LiveData or null value all unbox to false, so the block is
            // GONE until isCabinetClosed holds true.
            this.mboundView1.setVisibility(viewModelIsCabinetClosedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, closedTimeText);
            TextViewBindingAdapter.setText(this.mboundView3, inCount);
            TextViewBindingAdapter.setText(this.mboundView4, outCount);
        }
    }
}
