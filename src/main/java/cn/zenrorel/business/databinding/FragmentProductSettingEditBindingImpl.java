/*
 * Keeps a product settings form in two-way sync with a ProductEditVM. Each of ten LiveData
 * properties on the view model owns a local field id from 0 to 9 and a dirty bit equal to 1
 * shifted by that id. onFieldChange sets that bit. executeBindings then reads the set bits, moves
 * the matching observers, pulls the values and pushes them into four switch fields, one input
 * field and two selector fields. Six InverseBindingListener fields carry user edits back by
 * calling setValue on the matching LiveData. Bits 0x400 (setViewModel) and 0x800 (invalidateAll)
 * are in every property mask, so either one forces a full re-read, and only 0x800 installs the
 * edit listeners.
 */
package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.R;
import cn.zenrorel.business.product.edit.ProductEditVM;
import cn.zenrorel.lib.core.databinding.BindingAdapterKt;
import cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt;

/**
 * The only state shared by the edit listeners, the change handlers and executeBindings is
 * mViewModel and mDirtyFlags. mDirtyFlags is read and written under the lock on this instance.
 */
public class FragmentProductSettingEditBindingImpl extends FragmentProductSettingEditBinding  {

    /**
     * No layouts are included, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // formView is the only view located by its id and lands in slot 8. The other bound views
        // are located through their binding tags.
        sViewsWithIds.put(R.id.formView, 8);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Switch whose value follows viewModel.inBatchEnabled and whose visibility follows
     * inBatchEnabledVisible.
     */
    @NonNull
    private final cn.zenrorel.lib.widget.field.SwitchField mboundView1;
    /**
     * Switch whose value follows viewModel.batchNoEnabled. It has no visibility binding.
     */
    @NonNull
    private final cn.zenrorel.lib.widget.field.SwitchField mboundView2;
    /**
     * Switch whose value follows viewModel.expiredDateEnabled.
     */
    @NonNull
    private final cn.zenrorel.lib.widget.field.SwitchField mboundView3;
    /**
     * Switch whose value follows viewModel.isReusable() and whose visibility follows
     * isReusableVisible.
     */
    @NonNull
    private final cn.zenrorel.lib.widget.field.SwitchField mboundView6;
    /**
     * This input field has no value binding. It is shown only when both isReusableVisible and
     * isReusable() hold true.
     */
    @NonNull
    private final cn.zenrorel.lib.widget.field.InputField mboundView7;
    /**
     * Runs when the user changes mboundView1. It reads the switch's current value and stores it in
     * viewModel.inBatchEnabled. If the view model or that LiveData is null, the edit is dropped
     * and nothing is stored.
     */
    private InverseBindingListener mboundView1fieldValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.inBatchEnabled
            //         is viewModel.inBatchEnabled.setValue((java.lang.Boolean) callbackArg_0)
            @SuppressWarnings("deprecation")
            Object callbackArg_0 = FormFieldBindingAdapterKt.getFieldValue(mboundView1);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            cn.zenrorel.business.product.edit.ProductEditVM viewModel = mViewModel;
            // viewModel.inBatchEnabled
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelInBatchEnabled = null;
            // viewModel.inBatchEnabled != null
            boolean viewModelInBatchEnabledJavaLangObjectNull = false;



            // mViewModel is read when the edit happens, not when the listener was installed, so
            // the listener follows a view model swapped in later by setViewModel.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInBatchEnabled = viewModel.isInBatchEnabled();

                viewModelInBatchEnabledJavaLangObjectNull = (viewModelInBatchEnabled) != (null);
                if (viewModelInBatchEnabledJavaLangObjectNull) {




                    // LiveData.setValue must run on the main thread. It notifies the observer
                    // registered in executeBindings, which marks bit 0x4 and schedules a pass that
                    // writes the value back into mboundView1.
                    viewModelInBatchEnabled.setValue(((java.lang.Boolean) callbackArg_0));
                }
            }
        }
    };
    /**
     * Carries edits of mboundView2 into viewModel.batchNoEnabled. The write comes back through the
     * observer as bit 0x1.
     */
    private InverseBindingListener mboundView2fieldValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.batchNoEnabled
            //         is viewModel.batchNoEnabled.setValue((java.lang.Boolean) callbackArg_0)
            @SuppressWarnings("deprecation")
            Object callbackArg_0 = FormFieldBindingAdapterKt.getFieldValue(mboundView2);
            // localize variables for thread safety
            // viewModel.batchNoEnabled != null
            boolean viewModelBatchNoEnabledJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.batchNoEnabled
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelBatchNoEnabled = null;
            // viewModel
            cn.zenrorel.business.product.edit.ProductEditVM viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelBatchNoEnabled = viewModel.isBatchNoEnabled();

                viewModelBatchNoEnabledJavaLangObjectNull = (viewModelBatchNoEnabled) != (null);
                if (viewModelBatchNoEnabledJavaLangObjectNull) {




                    viewModelBatchNoEnabled.setValue(((java.lang.Boolean) callbackArg_0));
                }
            }
        }
    };
    /**
     * Carries edits of mboundView3 into viewModel.expiredDateEnabled. The write comes back as bit
     * 0x40.
     */
    private InverseBindingListener mboundView3fieldValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.expiredDateEnabled
            //         is viewModel.expiredDateEnabled.setValue((java.lang.Boolean) callbackArg_0)
            @SuppressWarnings("deprecation")
            Object callbackArg_0 = FormFieldBindingAdapterKt.getFieldValue(mboundView3);
            // localize variables for thread safety
            // viewModel.expiredDateEnabled
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelExpiredDateEnabled = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.expiredDateEnabled != null
            boolean viewModelExpiredDateEnabledJavaLangObjectNull = false;
            // viewModel
            cn.zenrorel.business.product.edit.ProductEditVM viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelExpiredDateEnabled = viewModel.isExpiredDateEnabled();

                viewModelExpiredDateEnabledJavaLangObjectNull = (viewModelExpiredDateEnabled) != (null);
                if (viewModelExpiredDateEnabledJavaLangObjectNull) {




                    viewModelExpiredDateEnabled.setValue(((java.lang.Boolean) callbackArg_0));
                }
            }
        }
    };
    /**
     * Carries edits of mboundView6 into viewModel.isReusable(). The write comes back as bit 0x20,
     * which also recomputes the visibility of mboundView7.
     */
    private InverseBindingListener mboundView6fieldValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.reusable
            //         is viewModel.reusable.setValue((java.lang.Boolean) callbackArg_0)
            @SuppressWarnings("deprecation")
            Object callbackArg_0 = FormFieldBindingAdapterKt.getFieldValue(mboundView6);
            // localize variables for thread safety
            // viewModel.reusable != null
            boolean viewModelReusableJavaLangObjectNull = false;
            // viewModel.reusable
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelReusable = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            cn.zenrorel.business.product.edit.ProductEditVM viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelReusable = viewModel.isReusable();

                viewModelReusableJavaLangObjectNull = (viewModelReusable) != (null);
                if (viewModelReusableJavaLangObjectNull) {




                    viewModelReusable.setValue(((java.lang.Boolean) callbackArg_0));
                }
            }
        }
    };
    /**
     * Carries edits of the sUnicodeGenerateMode selector into viewModel.unicodeGenerateMode as a
     * String. The write comes back as bit 0x10.
     */
    private InverseBindingListener sUnicodeGenerateModefieldValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.unicodeGenerateMode
            //         is viewModel.unicodeGenerateMode.setValue((java.lang.String) callbackArg_0)
            @SuppressWarnings("deprecation")
            Object callbackArg_0 = FormFieldBindingAdapterKt.getFieldValue(sUnicodeGenerateMode);
            // localize variables for thread safety
            // viewModel.unicodeGenerateMode
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUnicodeGenerateMode = null;
            // viewModel.unicodeGenerateMode != null
            boolean viewModelUnicodeGenerateModeJavaLangObjectNull = false;
            // viewModel
            cn.zenrorel.business.product.edit.ProductEditVM viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelUnicodeGenerateMode = viewModel.getUnicodeGenerateMode();

                viewModelUnicodeGenerateModeJavaLangObjectNull = (viewModelUnicodeGenerateMode) != (null);
                if (viewModelUnicodeGenerateModeJavaLangObjectNull) {




                    viewModelUnicodeGenerateMode.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Carries edits of the vValuationType selector into viewModel.valuationType as an Integer. The
     * write comes back as bit 0x80.
     */
    private InverseBindingListener vValuationTypefieldValueAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.valuationType
            //         is viewModel.valuationType.setValue((java.lang.Integer) callbackArg_0)
            @SuppressWarnings("deprecation")
            Object callbackArg_0 = FormFieldBindingAdapterKt.getFieldValue(vValuationType);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.valuationType
            androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelValuationType = null;
            // viewModel
            cn.zenrorel.business.product.edit.ProductEditVM viewModel = mViewModel;
            // viewModel.valuationType != null
            boolean viewModelValuationTypeJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelValuationType = viewModel.getValuationType();

                viewModelValuationTypeJavaLangObjectNull = (viewModelValuationType) != (null);
                if (viewModelValuationTypeJavaLangObjectNull) {




                    viewModelValuationType.setValue(((java.lang.Integer) callbackArg_0));
                }
            }
        }
    };

    /**
     * mapBindings walks the root once and fills a 9-slot array, indices 0 to 8, which the private
     * constructor then reads.
     */
    public FragmentProductSettingEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentProductSettingEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the count of local field ids, 0 to 9, that onFieldChange and
        // updateLiveDataRegistration share. Slot 8 is the form view, and slots 5 and 4 are the two
        // selector fields kept by the superclass.
        super(bindingComponent, root, 10
            , (cn.zenrorel.lib.widget.form.FormView) bindings[8]
            , (cn.zenrorel.lib.widget.field.SelectorField) bindings[5]
            , (cn.zenrorel.lib.widget.field.SelectorField) bindings[4]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clearing each tag after the view is captured removes its binding marker.
        this.mboundView0.setTag(null);
        this.mboundView1 = (cn.zenrorel.lib.widget.field.SwitchField) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (cn.zenrorel.lib.widget.field.SwitchField) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (cn.zenrorel.lib.widget.field.SwitchField) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (cn.zenrorel.lib.widget.field.SwitchField) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (cn.zenrorel.lib.widget.field.InputField) bindings[7];
        this.mboundView7.setTag(null);
        // The two selector fields are assigned in the superclass constructor, so their tags can
        // only be cleared after super returns.
        this.sUnicodeGenerateMode.setTag(null);
        this.vValuationType.setTag(null);
        // Ties the root view to this binding so a later lookup on that view finds this instance.
        setRootTag(root);
        // Schedules the first full pass. Its bit 0x800 is the one that installs the edit
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing. Bit 0x800 alone is enough because every mask tested in
            // executeBindings includes it, so earlier bits would add nothing.
            mDirtyFlags = 0x800L;
        }
        // Defers executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x800 from construction, means a change has not yet been
            // consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable this layout accepts. Any other id returns false so the
        // caller knows nothing was applied.
        if (BR.viewModel == variableId) {
            setViewModel((ProductEditVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ProductEditVM ViewModel) {
        // The field itself is written outside the lock. Only the dirty bit is guarded.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x400 is in every property mask, so the next pass re-reads all ten LiveData from
            // the new model and moves each observer onto it. The edit listeners are not
            // reinstalled because they already read mViewModel on every call.
            mDirtyFlags |= 0x400L;
        }
        // Tells observers of this binding's viewModel property that it changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Entry point from the LiveData observers. localFieldId is the slot passed to
        // updateLiveDataRegistration, and each case marks bit 1 shifted by that id. Returning true
        // makes the base class schedule a rebind. An id outside 0 to 9 returns false and schedules
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsBatchNoEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsInBatchEnabledVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsInBatchEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelUnicodeGenerateModeVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelUnicodeGenerateMode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelIsReusable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelIsExpiredDateEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelValuationType((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelIsReusableVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewModelValuationTypeHint((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to BR._all, the id under which a LiveData change is reported. Bit 0x1 later
     * refreshes the value of mboundView2.
     */
    private boolean onChangeViewModelIsBatchNoEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsBatchNoEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives only the visibility of mboundView1.
     */
    private boolean onChangeViewModelIsInBatchEnabledVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsInBatchEnabledVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 drives only the value of mboundView1.
     */
    private boolean onChangeViewModelIsInBatchEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsInBatchEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 drives only the visibility of the sUnicodeGenerateMode selector.
     */
    private boolean onChangeViewModelUnicodeGenerateModeVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelUnicodeGenerateModeVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives only the value of the sUnicodeGenerateMode selector.
     */
    private boolean onChangeViewModelUnicodeGenerateMode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUnicodeGenerateMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 drives the value of mboundView6 and, through mask 0xd20, the visibility of
     * mboundView7.
     */
    private boolean onChangeViewModelIsReusable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsReusable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 drives only the value of mboundView3.
     */
    private boolean onChangeViewModelIsExpiredDateEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsExpiredDateEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 drives only the value of the vValuationType selector.
     */
    private boolean onChangeViewModelValuationType(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelValuationType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 drives the visibility of mboundView6 (mask 0xd00) and of mboundView7 (mask 0xd20).
     */
    private boolean onChangeViewModelIsReusableVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsReusableVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 drives only the hint of the vValuationType selector.
     */
    private boolean onChangeViewModelValuationTypeHint(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelValuationTypeHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A change that arrives while views are
        // being updated sets a fresh bit for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value stays null when its read block is skipped. The view update that uses it tests
        // the same bits, so a skipped read never reaches a view.
        java.lang.Boolean viewModelIsReusableValue = null;
        java.lang.Boolean viewModelIsBatchNoEnabledValue = null;
        java.lang.String viewModelValuationTypeHintValue = null;
        java.lang.Boolean viewModelIsInBatchEnabledVisibleValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsReusableVisible = null;
        java.lang.Boolean viewModelIsInBatchEnabledValue = null;
        java.lang.Integer viewModelValuationTypeValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsBatchNoEnabled = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelValuationType = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelUnicodeGenerateModeVisible = null;
        boolean viewModelIsReusableVisibleJavaLangBooleanTrue = false;
        // mViewModel is read once so the whole pass works against a single model.
        cn.zenrorel.business.product.edit.ProductEditVM viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsInBatchEnabledVisible = null;
        java.lang.Boolean viewModelIsReusableVisibleJavaLangObjectfalse = null;
        java.lang.Boolean viewModelIsReusableVisibleViewModelIsReusableValueBooleanFalse = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsInBatchEnabled = null;
        java.lang.Boolean viewModelUnicodeGenerateModeVisibleValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsReusable = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsExpiredDateEnabled = null;
        java.lang.String viewModelUnicodeGenerateModeValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelValuationTypeHint = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUnicodeGenerateMode = null;
        java.lang.Boolean viewModelIsExpiredDateEnabledValue = null;

        // 0xfff covers bits 0 to 11. Bits 12 and 13 are added to the local copy further down.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Example: after setViewModel the bits are 0x400, and 0x400 & 0xc01 is non-zero, so
            // this block runs. After only inBatchEnabled changes the bits are 0x4, and 0x4 & 0xc01
            // is zero, so batchNoEnabled is left alone.
            if ((dirtyFlags & 0xc01L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.batchNoEnabled
                        viewModelIsBatchNoEnabled = viewModel.isBatchNoEnabled();
                    }
                    // Moves slot 0's observer onto the current LiveData and drops any earlier one.
                    // With no model, null is passed, the slot is left unobserved, and mboundView2
                    // later receives a null value.
                    updateLiveDataRegistration(0, viewModelIsBatchNoEnabled);


                    if (viewModelIsBatchNoEnabled != null) {
                        // read viewModel.batchNoEnabled.getValue()
                        viewModelIsBatchNoEnabledValue = viewModelIsBatchNoEnabled.getValue();
                    }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.inBatchEnabledVisible
                        viewModelIsInBatchEnabledVisible = viewModel.isInBatchEnabledVisible();
                    }
                    // The slot number must match its case in onFieldChange. Otherwise a change
                    // would mark the wrong bit.
                    updateLiveDataRegistration(1, viewModelIsInBatchEnabledVisible);


                    if (viewModelIsInBatchEnabledVisible != null) {
                        // read viewModel.inBatchEnabledVisible.getValue()
                        viewModelIsInBatchEnabledVisibleValue = viewModelIsInBatchEnabledVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.inBatchEnabled
                        viewModelIsInBatchEnabled = viewModel.isInBatchEnabled();
                    }
                    updateLiveDataRegistration(2, viewModelIsInBatchEnabled);


                    if (viewModelIsInBatchEnabled != null) {
                        // read viewModel.inBatchEnabled.getValue()
                        viewModelIsInBatchEnabledValue = viewModelIsInBatchEnabled.getValue();
                    }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.unicodeGenerateModeVisible
                        viewModelUnicodeGenerateModeVisible = viewModel.getUnicodeGenerateModeVisible();
                    }
                    updateLiveDataRegistration(3, viewModelUnicodeGenerateModeVisible);


                    if (viewModelUnicodeGenerateModeVisible != null) {
                        // read viewModel.unicodeGenerateModeVisible.getValue()
                        viewModelUnicodeGenerateModeVisibleValue = viewModelUnicodeGenerateModeVisible.getValue();
                    }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.unicodeGenerateMode
                        viewModelUnicodeGenerateMode = viewModel.getUnicodeGenerateMode();
                    }
                    updateLiveDataRegistration(4, viewModelUnicodeGenerateMode);


                    if (viewModelUnicodeGenerateMode != null) {
                        // read viewModel.unicodeGenerateMode.getValue()
                        viewModelUnicodeGenerateModeValue = viewModelUnicodeGenerateMode.getValue();
                    }
            }
            // isReusable() is read here only when its own bit, 0x400 or 0x800 is set. A change to
            // isReusableVisible alone skips this block.
            if ((dirtyFlags & 0xc20L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isReusable()
                        viewModelIsReusable = viewModel.isReusable();
                    }
                    updateLiveDataRegistration(5, viewModelIsReusable);


                    if (viewModelIsReusable != null) {
                        // read viewModel.isReusable().getValue()
                        viewModelIsReusableValue = viewModelIsReusable.getValue();
                    }
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isExpiredDateEnabled
                        viewModelIsExpiredDateEnabled = viewModel.isExpiredDateEnabled();
                    }
                    updateLiveDataRegistration(6, viewModelIsExpiredDateEnabled);


                    if (viewModelIsExpiredDateEnabled != null) {
                        // read viewModel.isExpiredDateEnabled.getValue()
                        viewModelIsExpiredDateEnabledValue = viewModelIsExpiredDateEnabled.getValue();
                    }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.valuationType
                        viewModelValuationType = viewModel.getValuationType();
                    }
                    updateLiveDataRegistration(7, viewModelValuationType);


                    if (viewModelValuationType != null) {
                        // read viewModel.valuationType.getValue()
                        viewModelValuationTypeValue = viewModelValuationType.getValue();
                    }
            }
            // Mask 0xd20 fires when isReusableVisible, isReusable() or the model changes, because
            // mboundView7's visibility depends on both values.
            if ((dirtyFlags & 0xd20L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isReusableVisible
                        viewModelIsReusableVisible = viewModel.isReusableVisible();
                    }
                    updateLiveDataRegistration(8, viewModelIsReusableVisible);


                    if (viewModelIsReusableVisible != null) {
                        // read viewModel.isReusableVisible.getValue()
                        viewModelIsReusableVisibleJavaLangObjectfalse = viewModelIsReusableVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReusableVisible.getValue())
                    viewModelIsReusableVisibleJavaLangBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsReusableVisibleJavaLangObjectfalse);

                        // safeUnbox turns a null value into false. The outcome is recorded as
                        // local bit 0x2000 (visible) or 0x1000 (hidden), so the next step knows
                        // whether isReusable() must be read.
                        if (viewModelIsReusableVisibleJavaLangBooleanTrue) {
                            dirtyFlags |= 0x2000L;
                        }
                        else {
                            dirtyFlags |= 0x1000L;
                        }
            }
            // The hint is read when bit 0x200, 0x400 or 0x800 is set.
            if ((dirtyFlags & 0xe00L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.valuationTypeHint
                        viewModelValuationTypeHint = viewModel.getValuationTypeHint();
                    }
                    updateLiveDataRegistration(9, viewModelValuationTypeHint);


                    if (viewModelValuationTypeHint != null) {
                        // read viewModel.valuationTypeHint.getValue()
                        viewModelValuationTypeHintValue = viewModelValuationTypeHint.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x2000L) != 0) {

                // Fills the gap left by the 0xc20 block. Example: only isReusableVisible flips to
                // true, so the bits are 0x100 and 0x100 & 0xc20 is zero. isReusable() is then
                // unread, but 0x2000 is set here, so it is read and slot 5 is registered again.
                if (viewModel != null) {
                    // read viewModel.isReusable()
                    viewModelIsReusable = viewModel.isReusable();
                }
                updateLiveDataRegistration(5, viewModelIsReusable);


                if (viewModelIsReusable != null) {
                    // read viewModel.isReusable().getValue()
                    viewModelIsReusableValue = viewModelIsReusable.getValue();
                }
        }

        // Example: visible true and isReusable() null gives safeUnbox false, so mboundView7 stays
        // hidden. When visible is false, the result is false without looking at isReusable().
        if ((dirtyFlags & 0xd20L) != 0) {
            // viewModel.isReusableVisible ? viewModel.isReusable().getValue() : false
            viewModelIsReusableVisibleViewModelIsReusableValueBooleanFalse = ((viewModelIsReusableVisibleJavaLangBooleanTrue) ? (androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsReusableValue)) : (false));
        }
        // batch finished
        if ((dirtyFlags & 0xc04L) != 0) {

            // The boxed value is passed as read and may be null.
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValue(this.mboundView1, viewModelIsInBatchEnabledValue);
        }
        // Runs only for bit 0x800, that is after invalidateAll. Each two-way field gets its
        // listener once, and the same listener objects are reused.
        if ((dirtyFlags & 0x800L) != 0) {

            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValueChangeListener(this.mboundView1, (androidx.databinding.InverseBindingListener)mboundView1fieldValueAttrChanged);
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValueChangeListener(this.mboundView2, (androidx.databinding.InverseBindingListener)mboundView2fieldValueAttrChanged);
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValueChangeListener(this.mboundView3, (androidx.databinding.InverseBindingListener)mboundView3fieldValueAttrChanged);
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValueChangeListener(this.mboundView6, (androidx.databinding.InverseBindingListener)mboundView6fieldValueAttrChanged);
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValueChangeListener(this.sUnicodeGenerateMode, (androidx.databinding.InverseBindingListener)sUnicodeGenerateModefieldValueAttrChanged);
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValueChangeListener(this.vValuationType, (androidx.databinding.InverseBindingListener)vValuationTypefieldValueAttrChanged);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            // Visibility gets the raw Boolean from inBatchEnabledVisible, which may be null.
            BindingAdapterKt.setViewVisible(this.mboundView1, viewModelIsInBatchEnabledVisibleValue);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValue(this.mboundView2, viewModelIsBatchNoEnabledValue);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValue(this.mboundView3, viewModelIsExpiredDateEnabledValue);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValue(this.mboundView6, viewModelIsReusableValue);
        }
        // Mask 0xd00 leaves out bit 0x20, so a change to isReusable() alone does not touch this
        // switch's visibility.
        if ((dirtyFlags & 0xd00L) != 0) {

            BindingAdapterKt.setViewVisible(this.mboundView6, viewModelIsReusableVisibleJavaLangObjectfalse);
        }
        if ((dirtyFlags & 0xd20L) != 0) {

            // Uses the combined value from the ternary above, not isReusableVisible alone.
            BindingAdapterKt.setViewVisible(this.mboundView7, viewModelIsReusableVisibleViewModelIsReusableValueBooleanFalse);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValue(this.sUnicodeGenerateMode, viewModelUnicodeGenerateModeValue);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            BindingAdapterKt.setViewVisible(this.sUnicodeGenerateMode, viewModelUnicodeGenerateModeVisibleValue);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            // The hint is set through BaseFieldBindingAdapterKt, unlike the value setters, which
            // use FormFieldBindingAdapterKt.
            cn.zenrorel.lib.widget.field.BaseFieldBindingAdapterKt.setFieldHint(this.vValuationType, viewModelValuationTypeHintValue);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            // The Integer value may be null when the model or the LiveData is missing.
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValue(this.vValuationType, viewModelValuationTypeValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.batchNoEnabled
        flag 1 (0x2L): viewModel.inBatchEnabledVisible
        flag 2 (0x4L): viewModel.inBatchEnabled
        flag 3 (0x8L): viewModel.unicodeGenerateModeVisible
        flag 4 (0x10L): viewModel.unicodeGenerateMode
        flag 5 (0x20L): viewModel.isReusable()
        flag 6 (0x40L): viewModel.isExpiredDateEnabled
        flag 7 (0x80L): viewModel.valuationType
        flag 8 (0x100L): viewModel.isReusableVisible
        flag 9 (0x200L): viewModel.valuationTypeHint
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): null
        flag 12 (0x1000L): viewModel.isReusableVisible ? viewModel.isReusable().getValue() : false
        flag 13 (0x2000L): viewModel.isReusableVisible ? viewModel.isReusable().getValue() : false
    flag mapping end*/
}
