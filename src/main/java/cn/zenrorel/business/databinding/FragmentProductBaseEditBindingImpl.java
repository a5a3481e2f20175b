/*
 * Pushes three LiveData values from ProductEditVM into the edit form and writes two switch values
 * back. executeBindings reads the dirty bits and re-reads only the view model parts whose bits are
 * set. It moves the observers for LiveData slots 0 to 2, then applies editability and switch
 * values to the views. LiveData emissions through onFieldChange, setViewModel and invalidateAll
 * each set bits and request a rebind, and mDirtyFlags is read and changed under the instance lock.
 * The two inverse listeners carry a toggled SwitchField value back into the view model's
 * MutableLiveData.
 */
package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.R;
import cn.zenrorel.business.product.edit.ProductEditVM;
import cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt;

public class FragmentProductBaseEditBindingImpl extends FragmentProductBaseEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 9 to 12 of the array built by mapBindings; slots 0 to 8 have no
        // entry here and are found through the tags that the constructor later clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.formView, 9);
        sViewsWithIds.put(R.id.vCategory, 10);
        sViewsWithIds.put(R.id.vFormFieldArray, 11);
        sViewsWithIds.put(R.id.tvAdd, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * These id-less views, three input fields and two switches, are reachable only through this
     * binding and receive editability and switch values.
     */
    @NonNull
    private final cn.zenrorel.lib.widget.field.InputField mboundView2;
    @NonNull
    private final cn.zenrorel.lib.widget.field.InputField mboundView5;
    @NonNull
    private final cn.zenrorel.lib.widget.field.InputField mboundView6;
    @NonNull
    private final cn.zenrorel.lib.widget.field.SwitchField mboundView7;
    @NonNull
    private final cn.zenrorel.lib.widget.field.SwitchField mboundView8;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView7fieldValueAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the enabled switch changes. It reads the switch's value and stores it in
        // viewModel.isProductEnabled(), and does nothing if either is null. mViewModel is read at
        // call time, so a view model set later is used without reinstalling the listener.
        @Override
        public void onChange() {
            // Inverse of viewModel.isProductEnabled()
            //         is viewModel.isProductEnabled().setValue((Boolean) FormFieldBindingAdapterKt.getFieldValue(mboundView7))
            java.lang.Object callbackArg_0 = FormFieldBindingAdapterKt.getFieldValue(mboundView7);
            // localize variables for thread safety
            // viewModel.isProductEnabled()
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsProductEnabled = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ProductEditVM viewModel = mViewModel;
            // viewModel.isProductEnabled() != null
            boolean viewModelIsProductEnabledJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIsProductEnabled = viewModel.isProductEnabled();

                viewModelIsProductEnabledJavaLangObjectNull = (viewModelIsProductEnabled) != (null);
                if (viewModelIsProductEnabledJavaLangObjectNull) {




                    // MutableLiveData.setValue must run on the main thread; once slot 1 is
                    // registered, this emission comes back through onFieldChange and schedules a
                    // rebind that sets the same value on the switch.
                    viewModelIsProductEnabled.setValue(((java.lang.Boolean) callbackArg_0));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener mboundView8fieldValueAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same round trip for the critical switch and viewModel.isCritical(), observed through
        // slot 2.
        @Override
        public void onChange() {
            // Inverse of viewModel.isCritical()
            //         is viewModel.isCritical().setValue((Boolean) FormFieldBindingAdapterKt.getFieldValue(mboundView8))
            java.lang.Object callbackArg_0 = FormFieldBindingAdapterKt.getFieldValue(mboundView8);
            // localize variables for thread safety
            // viewModel.isCritical()
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsCritical = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ProductEditVM viewModel = mViewModel;
            // viewModel.isCritical() != null
            boolean viewModelIsCriticalJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIsCritical = viewModel.isCritical();

                viewModelIsCriticalJavaLangObjectNull = (viewModelIsCritical) != (null);
                if (viewModelIsCriticalJavaLangObjectNull) {




                    viewModelIsCritical.setValue(((java.lang.Boolean) callbackArg_0));
                }
            }
        }
    };
    /**
     * Bits: 0x1 productDetail emitted, 0x2 isProductEnabled emitted, 0x4 isCritical emitted, 0x8
     * view model replaced, 0x10 full rebind. Starting at -1L sets every bit, so the binding counts
     * as pending even before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public FragmentProductBaseEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the length of the bindings array, slots 0 to 12, matching the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentProductBaseEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots the base class tracks, the same ids onFieldChange
        // switches on.
        super(bindingComponent, root, 3
            , (cn.zenrorel.lib.widget.form.FormView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (cn.zenrorel.lib.widget.field.SelectorField) bindings[3]
            , (cn.zenrorel.lib.widget.field.LevelSelectorField) bindings[10]
            , (cn.zenrorel.lib.widget.form.FormFieldArray) bindings[11]
            , (cn.zenrorel.lib.widget.field.ImagePickerField) bindings[1]
            , (cn.zenrorel.lib.widget.field.InputField) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each captured view's tag is cleared once its reference is stored.
        this.mboundView0.setTag(null);
        this.mboundView2 = (cn.zenrorel.lib.widget.field.InputField) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (cn.zenrorel.lib.widget.field.InputField) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (cn.zenrorel.lib.widget.field.InputField) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (cn.zenrorel.lib.widget.field.SwitchField) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (cn.zenrorel.lib.widget.field.SwitchField) bindings[8];
        this.mboundView8.setTag(null);
        this.vBrand.setTag(null);
        this.vImageUrl.setTag(null);
        this.vManufacturer.setTag(null);
        // setRootTag links the root view to this binding; invalidateAll then schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x10 alone passes every mask in
                // executeBindings (0x19, 0x1a, 0x1c and 0x10), so other pending bits add nothing.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; executeBindings clears them all to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted; other ids return false and leave the binding unchanged.
        boolean variableSet = true;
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
        // The field is written before bit 0x8 is set, so the bind this triggers reads the new view
        // model. 0x8 is in masks 0x19, 0x1a and 0x1c, so all three LiveData reads and
        // registrations are redone, but the listener setup under 0x10 is not.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateLiveDataRegistration; a true result makes
        // the base class request a rebind, and unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProductDetail((androidx.lifecycle.MutableLiveData<cn.zenrorel.business.product.bean.ProductDetail>) object, fieldId);
            case 1 :
                return onChangeViewModelIsProductEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsCritical((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProductDetail(androidx.lifecycle.MutableLiveData<cn.zenrorel.business.product.bean.ProductDetail> ViewModelProductDetail, int fieldId) {
        // LiveData changes arrive as BR._all, so any emission sets bit 0x1; other field ids are
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsProductEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsProductEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsCritical(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsCritical, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock before any work means a change that
            // arrives mid-bind sets fresh bits and gets its own pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.zenrorel.business.product.edit.ProductEditVM viewModel = mViewModel;
        boolean viewModelProductDetailIsZenroRelBoolean = false;
        java.lang.Boolean viewModelProductEnabledValue = null;
        java.lang.Boolean viewModelCriticalValue = null;

        // 0x1f covers all five bits. Example: productDetail emits, giving 0x1. 0x1 & 0x19 is
        // nonzero, so editability is recomputed, while 0x1 & 0x1a and 0x1 & 0x1c are zero, so the
        // switches are neither re-read nor reset.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                androidx.lifecycle.MutableLiveData<cn.zenrorel.business.product.bean.ProductDetail> viewModelProductDetail = null;
                if (viewModel != null) {
                    // read viewModel.productDetail
                    viewModelProductDetail = viewModel.getProductDetail();
                }
                // Re-registering on each pass moves the slot 0 observer to whatever LiveData the
                // current view model returns, or clears it when that is null.
                updateLiveDataRegistration(0, viewModelProductDetail);
                cn.zenrorel.business.product.bean.ProductDetail viewModelProductDetailValue = null;
                if (viewModelProductDetail != null) {
                    viewModelProductDetailValue = viewModelProductDetail.getValue();
                }
                java.lang.Boolean viewModelProductDetailIsZenroRel = null;
                if (viewModelProductDetailValue != null) {
                    // read ProductDetail.isZenroRel()
                    viewModelProductDetailIsZenroRel = viewModelProductDetailValue.isZenroRel();
                }
                // read !(safeUnbox(ProductDetail.isZenroRel()))
                viewModelProductDetailIsZenroRelBoolean = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelProductDetailIsZenroRel);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelProductEnabled = null;
                if (viewModel != null) {
                    // read viewModel.isProductEnabled()
                    viewModelProductEnabled = viewModel.isProductEnabled();
                }
                updateLiveDataRegistration(1, viewModelProductEnabled);
                if (viewModelProductEnabled != null) {
                    viewModelProductEnabledValue = viewModelProductEnabled.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCritical = null;
                if (viewModel != null) {
                    // read viewModel.isCritical()
                    viewModelCritical = viewModel.isCritical();
                }
                updateLiveDataRegistration(2, viewModelCritical);
                if (viewModelCritical != null) {
                    viewModelCriticalValue = viewModelCritical.getValue();
                }
            }
        }
        // Uses the same mask as the read above, so the boolean is applied only when it was
        // computed and never as its default false.
        if ((dirtyFlags & 0x19L) != 0) {
            cn.zenrorel.lib.widget.field.BaseFieldBindingAdapterKt.setFieldEditable(this.mboundView2, viewModelProductDetailIsZenroRelBoolean);
            cn.zenrorel.lib.widget.field.BaseFieldBindingAdapterKt.setFieldEditable(this.mboundView5, viewModelProductDetailIsZenroRelBoolean);
            cn.zenrorel.lib.widget.field.BaseFieldBindingAdapterKt.setFieldEditable(this.mboundView6, viewModelProductDetailIsZenroRelBoolean);
            cn.zenrorel.lib.widget.field.BaseFieldBindingAdapterKt.setFieldEditable(this.vBrand, viewModelProductDetailIsZenroRelBoolean);
            cn.zenrorel.lib.widget.field.BaseFieldBindingAdapterKt.setFieldEditable(this.vImageUrl, viewModelProductDetailIsZenroRelBoolean);
            cn.zenrorel.lib.widget.field.BaseFieldBindingAdapterKt.setFieldEditable(this.vManufacturer, viewModelProductDetailIsZenroRelBoolean);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValue(this.mboundView7, viewModelProductEnabledValue);
        }
        // Change listeners are attached only on a full rebind (0x10), which the constructor
        // triggers; replacing the view model does not reattach them, since they read mViewModel
        // when fired.
        if ((dirtyFlags & 0x10L) != 0) {
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValueChangeListener(this.mboundView7, mboundView7fieldValueAttrChanged);
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValueChangeListener(this.mboundView8, mboundView8fieldValueAttrChanged);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            cn.zenrorel.lib.widget.form.FormFieldBindingAdapterKt.setFieldValue(this.mboundView8, viewModelCriticalValue);
        }
    }
}
