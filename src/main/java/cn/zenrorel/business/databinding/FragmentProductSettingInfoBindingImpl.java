/*
 * Binds a product detail view model to a scroll view holding seven LCSectionItemView rows. Each
 * row shows a text value, and three rows also have their visibility driven by flags. Two LiveData
 * values are observed, the product detail and the unicode-management switch, and each has its own
 * dirty bit; two more bits mark a new view model and a full refresh. Setters and change callbacks
 * only set bits and ask for a rebind. executeBindings later takes and clears those bits under the
 * object lock, reads only the values the set bits need, and pushes them into the rows.
 */
package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.BR;

public class FragmentProductSettingInfoBindingImpl extends FragmentProductSettingInfoBinding  {

    /**
     * Both lookup tables are null, so mapBindings finds views only through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Rows one to seven are listed in view order; executeBindings writes each row's text and, for
     * rows five, six and seven, also their visibility.
     */
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView1;
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView2;
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView3;
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView4;
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView5;
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView6;
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView7;

    public FragmentProductSettingInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight is the number of bound views: index 0 is the scroll root and 1 to 7 are the rows,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentProductSettingInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of locally observed fields, ids 0 and 1, which are handled in
        // onFieldChange and passed to updateLiveDataRegistration.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clearing the tag drops the binding marker that mapBindings used to locate the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[7];
        this.mboundView7.setTag(null);
        // setRootTag ties this binding to the root view; invalidateAll then marks everything dirty
        // so the first pass fills every row.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR: bit 0x8 lies inside both 0xd and 0xe, so
                // the next executeBindings refreshes every row whatever else was pending.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit set at construction, means a rebind is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than viewModel, so the caller can tell this layout has no
        // such variable; an object of the wrong type for viewModel fails the cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((cn.zenrorel.business.product.detail.ProductDetailVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.zenrorel.business.product.detail.ProductDetailVM ViewModel) {
        // Bit 0x4 lies in both masks, so a new view model, or null, re-reads both LiveData values
        // and moves their observers.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // notifyPropertyChanged lets anything observing this binding see the variable change;
        // requestRebind schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateLiveDataRegistration calls: 0 is the product detail and 1 the
        // unicode switch; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProductDetail((androidx.lifecycle.MutableLiveData<cn.zenrorel.business.product.bean.ProductDetail>) object, fieldId);
            case 1 :
                return onChangeViewModelIsEnableUnicodeManagementService((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProductDetail(androidx.lifecycle.MutableLiveData<cn.zenrorel.business.product.bean.ProductDetail> ViewModelProductDetail, int fieldId) {
        // Only the whole-object change id counts, and returning true makes the base class schedule
        // a rebind. Bit 0x1 falls inside 0xd only, so a product change refreshes all row text and
        // the visibility of rows six and seven, but leaves row five's visibility alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsEnableUnicodeManagementService(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEnableUnicodeManagementService, int fieldId) {
        // Bit 0x2 falls only inside 0xe, so a switch change updates row five's visibility and none
        // of the text.
        if (fieldId == BR._all) {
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
            // Taking and clearing the bits under the lock means a change raised while binding sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All locals start null or false, so with no view model or no product detail the rows get
        // null text and false or null visibility values.
        java.lang.String viewModelProductDetailGetValueIsReusableText = null;
        java.lang.Boolean viewModelProductDetailGetValueIsReusable = null;
        java.lang.String viewModelProductDetailGetValueValuationTypeText = null;
        java.lang.String viewModelProductDetailGetValueIsInBatchEnabledText = null;
        java.lang.String viewModelProductDetailGetValueUnicodeGenerateModeText = null;
        java.lang.String viewModelProductDetailGetValueIsBatchNoEnabledText = null;
        boolean viewModelProductDetailGetValueIsReusableVisible = false;
        cn.zenrorel.business.product.detail.ProductDetailVM viewModel = mViewModel;
        java.lang.String viewModelProductDetailGetValueIsExpiredDateEnabledText = null;
        java.lang.Boolean viewModelIsEnableUnicodeManagementServiceGetValue = null;
        java.lang.String viewModelProductDetailGetValueReusableCount = null;
        androidx.lifecycle.MutableLiveData<cn.zenrorel.business.product.bean.ProductDetail> viewModelProductDetail = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsEnableUnicodeManagementService = null;
        cn.zenrorel.business.product.bean.ProductDetail viewModelProductDetailGetValue = null;

        // 0xf covers all four bits. 0xd means product detail, view model or full refresh, and 0xe
        // means switch, view model or full refresh. Example: setViewModel alone gives 0x4; both
        // 0x4 & 0xd and 0x4 & 0xe are non-zero, so both branches run.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.productDetail
                        viewModelProductDetail = viewModel.getProductDetail();
                    }
                    // Registering under id 0 moves the observer to the current view model's
                    // LiveData, and a null value drops the old registration, so a replaced view
                    // model stops driving these rows.
                    updateLiveDataRegistration(0, viewModelProductDetail);


                    if (viewModelProductDetail != null) {
                        // read viewModel.productDetail.getValue()
                        viewModelProductDetailGetValue = viewModelProductDetail.getValue();
                    }


                    if (viewModelProductDetailGetValue != null) {
                        // read viewModel.productDetail.getValue().isReusableText()
                        viewModelProductDetailGetValueIsReusableText = viewModelProductDetailGetValue.isReusableText();
                        // read viewModel.productDetail.getValue().isReusable()
                        viewModelProductDetailGetValueIsReusable = viewModelProductDetailGetValue.isReusable();
                        // read viewModel.productDetail.getValue().getValuationTypeText()
                        viewModelProductDetailGetValueValuationTypeText = viewModelProductDetailGetValue.getValuationTypeText();
                        // read viewModel.productDetail.getValue().isInBatchEnabledText()
                        viewModelProductDetailGetValueIsInBatchEnabledText = viewModelProductDetailGetValue.isInBatchEnabledText();
                        // read viewModel.productDetail.getValue().getUnicodeGenerateModeText()
                        viewModelProductDetailGetValueUnicodeGenerateModeText = viewModelProductDetailGetValue.getUnicodeGenerateModeText();
                        // read viewModel.productDetail.getValue().isBatchNoEnabledText()
                        viewModelProductDetailGetValueIsBatchNoEnabledText = viewModelProductDetailGetValue.isBatchNoEnabledText();
                        // read viewModel.productDetail.getValue().isReusableVisible()
                        viewModelProductDetailGetValueIsReusableVisible = viewModelProductDetailGetValue.isReusableVisible();
                        // read viewModel.productDetail.getValue().isExpiredDateEnabledText()
                        viewModelProductDetailGetValueIsExpiredDateEnabledText = viewModelProductDetailGetValue.isExpiredDateEnabledText();
                        // read viewModel.productDetail.getValue().getReusableCount()
                        viewModelProductDetailGetValueReusableCount = viewModelProductDetailGetValue.getReusableCount();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEnableUnicodeManagementService
                        viewModelIsEnableUnicodeManagementService = viewModel.isEnableUnicodeManagementService();
                    }
                    // Registers the switch LiveData under id 1, the same way the product detail is
                    // registered under id 0.
                    updateLiveDataRegistration(1, viewModelIsEnableUnicodeManagementService);


                    if (viewModelIsEnableUnicodeManagementService != null) {
                        // read viewModel.isEnableUnicodeManagementService.getValue()
                        viewModelIsEnableUnicodeManagementServiceGetValue = viewModelIsEnableUnicodeManagementService.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // The writes are grouped by the same masks as the reads, so every local used here was
            // filled in this pass.
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView1, viewModelProductDetailGetValueIsInBatchEnabledText);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView2, viewModelProductDetailGetValueIsBatchNoEnabledText);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView3, viewModelProductDetailGetValueIsExpiredDateEnabledText);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView4, viewModelProductDetailGetValueValuationTypeText);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView5, viewModelProductDetailGetValueUnicodeGenerateModeText);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView6, viewModelProductDetailGetValueIsReusableText);
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.mboundView6, viewModelProductDetailGetValueIsReusableVisible);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView7, viewModelProductDetailGetValueReusableCount);

            // isReusable is a Boolean object, so setViewVisible receives null when no product is
            // present, whereas row six gets a primitive false.
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.mboundView7, viewModelProductDetailGetValueIsReusable);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Row five's visibility follows the switch value, which is null when the view model or
            // its LiveData value is absent.
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.mboundView5, viewModelIsEnableUnicodeManagementServiceGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.productDetail
        flag 1 (0x2L): viewModel.isEnableUnicodeManagementService
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
