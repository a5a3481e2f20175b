/*
 * Connects a ProductDetailVM's productDetail LiveData to the views of the product base-info
 * layout. The constructor finds all 17 views, stores them and calls invalidateAll. setViewModel,
 * invalidateAll and LiveData change callbacks each set a bit in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock, reads each ProductDetail field
 * (a null at any step leaves its default) and writes section values, visibility toggles and text.
 * Any set bit among 0x1 (productDetail), 0x2 (viewModel) and 0x4 (invalidate all) rewrites every
 * bound view.
 */
package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.R;

/**
 * The base class owns mViewModel and the public id'd views; this class adds the views that only
 * carry binding expressions, plus the dirty-flag bookkeeping.
 */
public class FragmentProductBaseInfoBindingImpl extends FragmentProductBaseInfoBinding {

    /**
     * No layouts are included through include tags, so mapBindings has no nested bindings to
     * create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the resource ids of views that have an id but no binding expression to their slot in
     * the bindings array; views with expressions are found by their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivLogo, 14);
        sViewsWithIds.put(R.id.llTagWrapper, 15);
        sViewsWithIds.put(R.id.recyclerView, 16);
    }
    /**
     * The layout root at slot 0 is kept only so its binding tag can be cleared.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * The section item views at slots 7 to 13 each receive one ProductDetail string through
     * setItemValue.
     */
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView10;
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView11;
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView12;
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView13;
    /**
     * The text views at slots 3 to 5 are only shown or hidden, never given text.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView7;
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView8;
    @NonNull
    private final cn.zenrorel.business.component.section.LCSectionItemView mboundView9;

    public FragmentProductBaseInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array, so slots 0 to 16 can all be filled.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentProductBaseInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observable, the productDetail LiveData, is tracked
        // under local id 0. The id'd views at slots 14 to 16 and the text views at slots 1, 6 and
        // 2 go to the base class fields.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView10 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (cn.zenrorel.business.component.section.LCSectionItemView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvDisable.setTag(null);
        this.tvProductBrandName.setTag(null);
        this.tvProductName.setTag(null);
        // Stores this binding on the root so bind and DataBindingUtil lookups on that view return
        // it.
        setRootTag(root);
        // Marks all data dirty, so the first executeBindings pass fills every view even before a
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, but 0x4 alone already falls inside the 0x7 mask
                // that triggers a full rebind.
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is still owed; the field starts with every bit set,
            // so a fresh binding reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id other than viewModel, so a caller can tell the layout
        // has no such variable.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if the object is not a ProductDetailVM.
            setViewModel((cn.zenrorel.business.product.detail.ProductDetailVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable cn.zenrorel.business.product.detail.ProductDetailVM ViewModel) {
        // The field is set before the flag and the rebind, so the next executeBindings pass reads
        // the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners of this binding that the viewModel property changed; requestRebind then
        // schedules the view update.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the productDetail LiveData that executeBindings registers; any other id
        // has no observer here and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProductDetail((androidx.lifecycle.MutableLiveData<cn.zenrorel.business.product.bean.ProductDetail>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProductDetail(androidx.lifecycle.MutableLiveData<cn.zenrorel.business.product.bean.ProductDetail> ViewModelProductDetail, int fieldId) {
        // LiveData changes arrive with BR._all, which sets bit 0x1 and returns true so the
        // framework rebinds; any other field id is ignored.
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
        // Flags are copied and reset inside the lock, so a change that arrives during binding sets
        // fresh bits and is handled by a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the view model, the LiveData or its value
        // is null: strings and Booleans stay null, and the primitives stay 0 or false.
        java.lang.Integer viewModelProductDetailValuationType = null;
        java.lang.String viewModelProductDetailProducerCompany = null;
        java.lang.Boolean viewModelProductDetailEnabled = null;
        java.lang.String viewModelProductDetailExpiration = null;
        java.lang.String viewModelProductDetailNickName = null;
        java.lang.Boolean viewModelProductDetailCritical = null;
        java.lang.String viewModelProductDetailCriticalText = null;
        java.lang.String viewModelProductDetailEnabledText = null;
        java.lang.String viewModelProductDetailSfdaCode = null;
        boolean viewModelProductDetailEnabledBooleanValueInverse = false;
        java.lang.String viewModelProductDetailCategory = null;
        boolean viewModelProductDetailValuationTypeEnumGetValueViewValuationTypeBatch = false;
        java.lang.Boolean viewModelProductDetailZenroRel = null;
        cn.zenrorel.business.product.detail.ProductDetailVM viewModel = mViewModel;
        java.lang.String stringFormatTvProductBrandNameString1 = null;
        java.lang.String viewModelProductDetailName = null;
        androidx.lifecycle.MutableLiveData<cn.zenrorel.business.product.bean.ProductDetail> viewModelProductDetail = null;
        cn.zenrorel.business.product.bean.ProductDetail viewModelProductDetailValue = null;
        java.lang.String viewModelProductDetailProducer = null;
        int viewModelProductDetailValuationTypeInt = 0;
        boolean viewModelProductDetailEnabledBooleanValue = false;

        // 0x7 covers all three flag bits, so any change at all re-reads the whole ProductDetail.
        if ((dirtyFlags & 0x7L) != 0) {



                // With no view model, viewModelProductDetail stays null and the lines below fall
                // through to the defaults.
                if (viewModel != null) {
                    // read viewModel.productDetail
                    viewModelProductDetail = viewModel.getProductDetail();
                }
                // Re-registers local field 0 on every pass, so switching to a different LiveData,
                // or to null, moves the observer off the old one.
                updateLiveDataRegistration(0, viewModelProductDetail);


                // A LiveData that has never been given a value yields null here, and every field
                // keeps its default.
                if (viewModelProductDetail != null) {
                    // read viewModel.productDetail.getValue()
                    viewModelProductDetailValue = viewModelProductDetail.getValue();
                }

                // All fields are read from one value snapshot, so the views never mix two
                // ProductDetail objects.
                if (viewModelProductDetailValue != null) {
                    // read viewModel.productDetail.getValue().getProducer()
                    viewModelProductDetailProducer = viewModelProductDetailValue.getProducer();
                    // read viewModel.productDetail.getValue().getProducerCompany()
                    viewModelProductDetailProducerCompany = viewModelProductDetailValue.getProducerCompany();
                    // read viewModel.productDetail.getValue().getName()
                    viewModelProductDetailName = viewModelProductDetailValue.getName();
                    // read viewModel.productDetail.getValue().getNickName()
                    viewModelProductDetailNickName = viewModelProductDetailValue.getNickName();
                    // read viewModel.productDetail.getValue().getValuationType()
                    viewModelProductDetailValuationType = viewModelProductDetailValue.getValuationType();
                    // read viewModel.productDetail.getValue().isEnabledText()
                    viewModelProductDetailEnabledText = viewModelProductDetailValue.isEnabledText();
                    // read viewModel.productDetail.getValue().getExpiration()
                    viewModelProductDetailExpiration = viewModelProductDetailValue.getExpiration();
                    // read viewModel.productDetail.getValue().isEnabled()
                    viewModelProductDetailEnabled = viewModelProductDetailValue.isEnabled();
                    // read viewModel.productDetail.getValue().isCriticalText()
                    viewModelProductDetailCriticalText = viewModelProductDetailValue.isCriticalText();
                    // read viewModel.productDetail.getValue().isZenroRel()
                    viewModelProductDetailZenroRel = viewModelProductDetailValue.isZenroRel();
                    // read viewModel.productDetail.getValue().getSfdaCode()
                    viewModelProductDetailSfdaCode = viewModelProductDetailValue.getSfdaCode();
                    // read viewModel.productDetail.getValue().getCategory()
                    viewModelProductDetailCategory = viewModelProductDetailValue.getCategory();
                    // read viewModel.productDetail.getValue().isCritical()
                    viewModelProductDetailCritical = viewModelProductDetailValue.isCritical();
                }


                // read ("品牌：") + (viewModel.productDetail.getValue().getProducer())
                stringFormatTvProductBrandNameString1 = ("品牌：") + (viewModelProductDetailProducer);


                // read viewModel.productDetail.getValue().getValuationType().intValue()
                viewModelProductDetailValuationTypeInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProductDetailValuationType);
                // safeUnbox turns a null valuation type into 0, so the batch label (slot 4) is
                // shown only when the type is exactly 1; for example, null gives 0, then false,
                // and the label is hidden.
                viewModelProductDetailValuationTypeEnumGetValueViewValuationTypeBatch = viewModelProductDetailValuationTypeInt == 1;
                // read viewModel.productDetail.getValue().isEnabled().booleanValue()
                viewModelProductDetailEnabledBooleanValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProductDetailEnabled);
                // read !viewModel.productDetail.getValue().isEnabled().booleanValue()
                viewModelProductDetailEnabledBooleanValueInverse = !viewModelProductDetailEnabledBooleanValue;
        }
        // The same 0x7 mask as the read block, so every view is written whenever any data was
        // read.
        if ((dirtyFlags & 0x7L) != 0) {

            // Slots 10 to 13 receive the SFDA code, the expiration, the enabled text and the
            // critical text, in that order.
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView10, viewModelProductDetailSfdaCode);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView11, viewModelProductDetailExpiration);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView12, viewModelProductDetailEnabledText);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView13, viewModelProductDetailCriticalText);
            // The ZenroRel flag (slot 3) and the critical flag (slot 5) are passed as Boolean
            // objects, which may be null, while the batch flag is a primitive.
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.mboundView3, viewModelProductDetailZenroRel);
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.mboundView4, viewModelProductDetailValuationTypeEnumGetValueViewValuationTypeBatch);
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.mboundView5, viewModelProductDetailCritical);
            // Slots 7 to 9 receive the category, the nick name and the producer company.
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView7, viewModelProductDetailCategory);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView8, viewModelProductDetailNickName);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView9, viewModelProductDetailProducerCompany);
            // A null enabled value unboxes to false, so the inverse is true and tvDisable is
            // shown; only an explicit true hides it.
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.tvDisable, viewModelProductDetailEnabledBooleanValueInverse);
            // The brand line is the fixed "品牌：" prefix followed by the producer string built
            // above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProductBrandName, stringFormatTvProductBrandNameString1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProductName, viewModelProductDetailName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.productDetail
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
