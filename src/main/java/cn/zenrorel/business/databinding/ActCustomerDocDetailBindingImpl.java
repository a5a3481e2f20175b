/*
 * Binds a customer document detail screen to its view model. Three LiveData values are watched:
 * the document detail fills six section rows and the date line, the submit flag sets the submit
 * button's visibility, and the event bean goes to the root layout. Each change or view model swap
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the lock, rereads only the groups whose mask matches, and writes the matching views.
 * invalidateAll from the constructor makes the first pass write every view.
 */
package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.R;

public class ActCustomerDocDetailBindingImpl extends ActCustomerDocDetailBinding  {

    /**
     * No included layouts exist, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These ID-only views get fixed slots 9 to 12 in the bindings array, while slots 0 to 8 are
     * located through their layout tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.tvStateLabel, 10);
        sViewsWithIds.put(R.id.tvStateText, 11);
        sViewsWithIds.put(R.id.vPreview, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Section rows 2 to 7 each receive one string from the current detail in executeBindings.
     */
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

    /**
     * Bit layout follows the mapping at the end of the class, with 0x10 meaning everything. The
     * initial -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    public ActCustomerDocDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array, covering slots 0 to 12 including the four ID-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActCustomerDocDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData slots (0 detail, 1 submitVisible, 2 eventBean).
        // Slot 1 becomes tvDate and slot 8 becomes tvSubmit.
        super(bindingComponent, root, 3
            , (cn.zenrorel.business.component.LCToolbar) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (cn.zenrorel.business.component.section.LCSectionItemView) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find this view.
        this.mboundView0.setTag(null);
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
        this.tvDate.setTag(null);
        this.tvSubmit.setTag(null);
        setRootTag(root);
        // Queues a first full pass so every view is written before any data arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 is inside all three masks (0x19, 0x1a, 0x1c), so
                // every branch of executeBindings runs.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including only 0x10, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel ID is accepted. Other IDs return false and store nothing. An object
        // of the wrong type fails the cast with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((cn.zenrorel.business.customer.document.detail.CustomerDocDetailVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.zenrorel.business.customer.document.detail.CustomerDocDetailVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in all three masks, so a new model makes the next pass reread and re-register
            // all three LiveData values.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings,
        // so these cases must stay in step with those calls.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDetail((androidx.lifecycle.MutableLiveData<cn.zenrorel.business.customer.document.bean.CustomerDoc>) object, fieldId);
            case 1 :
                return onChangeViewModelSubmitVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelEventBean((androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDetail(androidx.lifecycle.MutableLiveData<cn.zenrorel.business.customer.document.bean.CustomerDoc> ViewModelDetail, int fieldId) {
        // Only BR._all marks the detail dirty. Any other field ID returns false, and no rebind is
        // requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubmitVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSubmitVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEventBean(androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean> ViewModelEventBean, int fieldId) {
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
            // Takes and clears the flags under the lock, so a change that arrives during this pass
            // sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDetailGetRecordUpdatedUse = null;
        java.lang.Boolean viewModelSubmitVisibleValue = null;
        java.lang.String viewModelDetailValueStartTime = null;
        java.lang.String viewModelDetailGetRecordCreatedUse = null;
        androidx.lifecycle.MutableLiveData<cn.zenrorel.business.customer.document.bean.CustomerDoc> viewModelDetail1 = null;
        cn.zenrorel.business.customer.document.bean.CustomerDoc viewModelDetailValue = null;
        java.lang.String viewModelDetailGetName = null;
        java.lang.String viewModelDetailGetRecordUpdate = null;
        java.lang.String viewModelDetailGetRecordUpdat = null;
        java.lang.String viewModelDetailGetRecordCreatedTime = null;
        cn.zenrorel.business.customer.document.detail.CustomerDocDetailVM viewModel = mViewModel;
        java.lang.String viewModelDetailGetSubCategory = null;
        cn.zenrorel.business.base.EventBean viewModelEventBeanValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSubmitVisible = null;
        androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean> viewModelEventBean = null;

        // 0x1f covers all five bits.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is detail, viewModel or all. For example, a change to submitVisible alone sets
            // 0x2, and 0x2 & 0x19 is 0, so this block and the row updates are skipped.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.detail
                        viewModelDetail1 = viewModel.getDetail();
                    }
                    // Runs even when the LiveData is null, so slot 0 always tracks whatever the
                    // current model returns.
                    updateLiveDataRegistration(0, viewModelDetail1);


                    if (viewModelDetail1 != null) {
                        // read viewModel.detail.getValue()
                        viewModelDetailValue = viewModelDetail1.getValue();
                    }


                    // If the model, the LiveData or its value is null, every string stays null and
                    // the rows receive null.
                    if (viewModelDetailValue != null) {
                        // read viewModel.detail.getValue().getRecordUpdatedUserName()
                        viewModelDetailGetRecordUpdatedUse = viewModelDetailValue.getRecordUpdatedUserName();
                        // read viewModel.detail.getValue().getRecordCreatedUserName()
                        viewModelDetailGetRecordUpdate = viewModelDetailValue.getRecordCreatedUserName();
                        // read viewModel.detail.getValue().getSubCategory()
                        viewModelDetailGetSubCategory = viewModelDetailValue.getSubCategory();
                        // read viewModel.detail.getValue().getStartTime()
                        viewModelDetailValueStartTime = viewModelDetailValue.getStartTime();
                        // read viewModel.detail.getValue().getName()
                        viewModelDetailGetName = viewModelDetailValue.getName();
                        // read viewModel.detail.getValue().getRecordUpdatedTime()
                        viewModelDetailGetRecordUpdat = viewModelDetailValue.getRecordUpdatedTime();
                        // read viewModel.detail.getValue().getRecordCreatedTime()
                        viewModelDetailGetRecordCreatedTime = viewModelDetailValue.getRecordCreatedTime();
                    }



                    // read ("就诊时间：") + (viewModel.detail.getValue().getStartTime())
                    viewModelDetailGetRecordCreatedUse = new StringBuilder(4).append("就诊时间：")
.append(viewModelDetailValueStartTime).toString();
            }
            // 0x1a is submitVisible, viewModel or all. A lone detail change (0x1) gives 0x1 & 0x1a
            // = 0 and skips it.
            if ((dirtyFlags & 0x1aL) != 0) {




                    if (viewModel != null) {
                        // read viewModel.submitVisible
                        viewModelSubmitVisible = viewModel.getSubmitVisible();
                    }
                    updateLiveDataRegistration(1, viewModelSubmitVisible);


                    if (viewModelSubmitVisible != null) {
                        // read viewModel.submitVisible.getValue()
                        viewModelSubmitVisibleValue = viewModelSubmitVisible.getValue();
                    }
            }

            // 0x1c is eventBean, viewModel or all.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getEventBean()
                        viewModelEventBean = viewModel.getEventBean();
                    }
                    updateLiveDataRegistration(2, viewModelEventBean);


                    if (viewModelEventBean != null) {
                        // read viewModel.getEventBean().getValue()
                        viewModelEventBeanValue = viewModelEventBean.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // The root layout gets the current event value, which is null when no model or value
            // is present.
            cn.zenrorel.business.util.ViewKt.setEventBean(this.mboundView0, viewModelEventBeanValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Rows in order: 2 sub category, 3 name, 4 creator user name, 5 created time, 6
            // updater user name, 7 updated time.
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView2, viewModelDetailGetSubCategory);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView3, viewModelDetailGetName);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView4, viewModelDetailGetRecordUpdate);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView5, viewModelDetailGetRecordCreatedTime);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView6, viewModelDetailGetRecordUpdatedUse);
            cn.zenrorel.business.component.section.LCSectionItemViewKt.setItemValue(this.mboundView7, viewModelDetailGetRecordUpdat);
            // The text is the fixed label followed by the start time. A null start time is
            // appended by StringBuilder as the four characters "null".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, viewModelDetailGetRecordCreatedUse);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Receives the raw Boolean, which may be null when the model or its value is missing.
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.tvSubmit, viewModelSubmitVisibleValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.detail
        flag 1 (0x2L): viewModel.submitVisible
        flag 2 (0x4L): viewModel.getEventBean()
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flog mapping end*/
}
