/*
 * Keeps tvSwitchOffice's text equal to the abbreviation of the view model's current office. A new
 * view model, or a change to its curOffice LiveData, sets a dirty bit and schedules a rebind.
 * executeBindings then takes and clears the bits under the lock, re-registers the LiveData
 * observer as local field 0, and reads the value chain null-safely into the text view. The
 * constructor ends with invalidateAll so that the first pass runs.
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
import cn.zenrorel.business.cabinet.bean.CabinetOfficeItem;
import cn.zenrorel.business.cabinet.home.CabinetHomeVM;

/**
 * Flag bits: 0x1 viewModel.curOffice changed, 0x2 the view model was replaced, 0x4 full rebind.
 * tvSwitchOffice carries the binding_1 tag.
 */
public class ActCabinetHomeBindingImpl extends ActCabinetHomeBinding {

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
    /**
     * Holds -1 until the constructor's invalidateAll, then a mask of the bits named in the class
     * comment, read and written under the lock on this.
     */
    private long mDirtyFlags = -1L;

    public ActCabinetHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root and 1 is the view tagged binding_1, passed to the superclass as
        // tvSwitchOffice.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActCabinetHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the curOffice LiveData, local field id 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSwitchOffice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed, because a full rebind covers any bits that were already
                // pending.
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
            setViewModel((CabinetHomeVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CabinetHomeVM viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that the viewModel property changed, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurOffice((MutableLiveData<CabinetOfficeItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCurOffice(MutableLiveData<CabinetOfficeItem> ViewModelCurOffice, int fieldId) {
        // Only a whole-object change, BR._all, marks the text dirty; returning true tells the base
        // class that a rebind is needed.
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
            // Copying and then zeroing the flags under the lock lets changes that arrive during
            // this pass set fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CabinetHomeVM viewModel = mViewModel;
        MutableLiveData<CabinetOfficeItem> viewModelCurOffice = null;
        CabinetOfficeItem viewModelCurOfficeGetValue = null;
        String viewModelCurOfficeAbbreviation = null;

        // 0x7 covers all three bits, so any change recomputes the text; for example, dirtyFlags
        // 0x1 after curOffice changes still enters this block.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.curOffice
                    viewModelCurOffice = viewModel.getCurOffice();
                }
                // Moves the observer to the current LiveData, or removes it when the view model or
                // its curOffice is null, so a replaced view model's old LiveData stops triggering
                // rebinds.
                updateLiveDataRegistration(0, viewModelCurOffice);

                if (viewModelCurOffice != null) {
                    // read viewModel.curOffice.getValue()
                    viewModelCurOfficeGetValue = viewModelCurOffice.getValue();
                }
                if (viewModelCurOfficeGetValue != null) {
                    // read viewModel.curOffice.getValue().abbreviation
                    viewModelCurOfficeAbbreviation = viewModelCurOfficeGetValue.getAbbreviation();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null at any step of the chain leaves the abbreviation null, and that null is what
            // the adapter receives.
            TextViewBindingAdapter.setText(this.tvSwitchOffice, viewModelCurOfficeAbbreviation);
        }
    }
}
