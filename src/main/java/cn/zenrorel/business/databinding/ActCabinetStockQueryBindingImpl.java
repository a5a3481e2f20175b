/*
 * Shows a StockQueryVM's stockTotal as text in one TextView and keeps it current. A value change
 * on the stockTotal LiveData reaches onFieldChange under local field 0 and goes on to
 * onChangeViewModelStockTotal, which sets 0x1. setViewModel sets 0x2 and invalidateAll sets 0x4.
 * executeBindings then re-reads the LiveData, re-registers the observer on the current view
 * model's instance and writes the converted number.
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
import cn.zenrorel.business.cabinet.stock.StockQueryVM;

/**
 * mboundView1 (tag binding_1) shows String.valueOf(viewModel.stockTotal), 0 when unknown. Flag
 * bits: 0x1 stockTotal changed, 0x2 the view model was replaced, 0x4 full rebind.
 */
public class ActCabinetStockQueryBindingImpl extends ActCabinetStockQueryBinding {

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
    /**
     * All bits are set until the constructor's invalidateAll leaves only 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActCabinetStockQueryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are found by binding tag: the root at index 0 and the TextView at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActCabinetStockQueryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the stockTotal LiveData, local field id 0.
        super(bindingComponent, root, 1);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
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
            setViewModel((StockQueryVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable StockQueryVM viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x2 is inside the 0x7 mask, so the next pass moves the observer from the old view
            // model's LiveData to the new one's.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The unchecked cast holds because executeBindings registers field 0 only with the
                // stockTotal MutableLiveData.
                return onChangeViewModelStockTotal((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStockTotal(MutableLiveData<Integer> ViewModelStockTotal, int fieldId) {
        // Any fieldId other than BR._all returns false, so no bit is set and no rebind follows.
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
            dirtyFlags = mDirtyFlags;
            // Clearing in the same lock as the read means a bit set meanwhile is not dropped but
            // waits for the next pass.
            mDirtyFlags = 0;
        }
        StockQueryVM viewModel = mViewModel;
        MutableLiveData<Integer> viewModelStockTotal = null;
        Integer viewModelStockTotalGetValue = null;
        String stringValueOfViewModelStockTotal = null;

        // 0x7 is every bit this binding uses, so any pending change refreshes the one text.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.stockTotal
                    viewModelStockTotal = viewModel.getStockTotal();
                }
                // With no view model this passes null, and field 0 is left unobserved.
                updateLiveDataRegistration(0, viewModelStockTotal);

                if (viewModelStockTotal != null) {
                    // read viewModel.stockTotal.getValue()
                    viewModelStockTotalGetValue = viewModelStockTotal.getValue();
                }
                // read String.valueOf(viewModel.stockTotal.getValue())
                stringValueOfViewModelStockTotal = String.valueOf(safeUnbox(viewModelStockTotalGetValue));
        }
        // Worked values: a stored 12 becomes "12"; a null view model, null LiveData or null value
        // unboxes to 0 and shows "0".
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, stringValueOfViewModelStockTotal);
        }
    }
}
