/*
 * Connects an ActivityReservationVM to the reservation layout. Six MutableLiveData properties of
 * the model drive the checkbox's checked state and visibility, the header image, an event bean on
 * the root and the visibility of two inner containers, and checkbox toggles are written back into
 * agreementChecked. Each LiveData has a local-field slot from 0 to 5 and a dirty bit from 0x1 to
 * 0x20; 0x40 marks a new view model and 0x80 a full invalidation. setViewModel and LiveData
 * changes reported through onFieldChange set bits and request a rebind. executeBindings then
 * snapshots and clears mDirtyFlags under the lock and reapplies only views whose masks meet the
 * snapshot.
 */
package cn.zenrorel.business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.business.BR;
import cn.zenrorel.business.R;

public class ActActivityReservationBindingImpl extends ActActivityReservationBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 to 4 hold the root, ivHeader, the container at 2, cbAgreement and the container
        // at 4, which the constructor reads by those indices; the ids here fill slots 5 to 11.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.formView, 6);
        sViewsWithIds.put(R.id.tvAgreement, 7);
        sViewsWithIds.put(R.id.tvSubmit, 8);
        sViewsWithIds.put(R.id.tvBottomHint, 9);
        sViewsWithIds.put(R.id.ivSuccess, 10);
        sViewsWithIds.put(R.id.tvSuccess, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener cbAgreementandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.agreementChecked.getValue()
            //         is cbAgreement.isChecked()
            boolean isCbAgreementChecked = cbAgreement.isChecked();
            cn.zenrorel.business.community.brand.ActivityReservationVM viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel != null);

            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAgreementChecked = viewModel.getAgreementChecked();

                boolean viewModelAgreementCheckedJavaLangObjectNull = (viewModelAgreementChecked) != (null);

                if (viewModelAgreementCheckedJavaLangObjectNull) {
                    // setValue delivers to observers synchronously and requires the main thread,
                    // where checkbox callbacks run.
                    viewModelAgreementChecked.setValue(isCbAgreementChecked);
                }
            }
        }
    };
    /**
     * -1 sets every bit, so the first pass runs every branch even before invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ActActivityReservationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus the eleven views indexed 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActActivityReservationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of LiveData slots observed, matching the six cases in onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.CheckBox) bindings[3]
            , (cn.zenrorel.business.component.form.FormView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (cn.zenrorel.business.component.LCToolbar) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            );
        // Views located by index have their tag cleared so it is free for other use; setRootTag
        // then tags the root with this binding.
        this.cbAgreement.setTag(null);
        this.ivHeader.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Sets 0x80, so the first executeBindings also installs the checkbox's inverse listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment instead of OR is enough because 0x80 is in every apply mask below, so
                // a full pass covers any bits it overwrites.
                mDirtyFlags = 0x80L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((cn.zenrorel.business.community.brand.ActivityReservationVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable cn.zenrorel.business.community.brand.ActivityReservationVM viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x40 is in every property mask, so a new model causes all six LiveData to be re-read
            // and re-registered on the next pass.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings;
        // returning true tells ViewDataBinding to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowAgreementCheckbox((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelFormBannerUrl((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelEventBean((androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean>) object, fieldId);
            case 3 :
                return onChangeViewModelAgreementDesc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelAgreementChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelSubmitSuccess((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowAgreementCheckbox(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowAgreementCheckbox, int fieldId) {
        // LiveData changes arrive with BR._all as fieldId; only then is this slot's bit (0x1 here,
        // 0x2 to 0x20 in the handlers below) set.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFormBannerUrl(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFormBannerUrl, int fieldId) {
        // Slot 1, bit 0x2: the header banner URL.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEventBean(androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean> ViewModelEventBean, int fieldId) {
        // Slot 2, bit 0x4: the event bean placed on the root.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAgreementDesc(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAgreementDesc, int fieldId) {
        // Slot 3, bit 0x8: the agreement text, which drives the visibility of the container at
        // slot 2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAgreementChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAgreementChecked, int fieldId) {
        // Slot 4, bit 0x10: the checkbox's checked state, also written by the inverse listener.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubmitSuccess(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSubmitSuccess, int fieldId) {
        // Slot 5, bit 0x20: the success flag, which drives the visibility of the container at slot
        // 4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // These defaults stand when the model or a LiveData is null: read values stay null, and
        // the derived booleans stay false.
        long dirtyFlags = 0;
        java.lang.String viewModelFormBannerUrlGetValue = null;
        java.lang.Boolean viewModelSubmitSuccessGetValue = null;
        boolean agreementCheckedAndroidDatabindingViewDataBindingSafeUnboxViewModelAgreementCheckedGetValue = false;
        cn.zenrorel.business.base.EventBean viewModelEventBeanGetValue = null;
        boolean hasAgreementDesc = false;
        java.lang.Boolean showAgreementCheckboxGetValue = null;
        java.lang.String viewModelAgreementDescGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowAgreementCheckbox = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFormBannerUrl = null;
        androidx.lifecycle.MutableLiveData<cn.zenrorel.business.base.EventBean> viewModelEventBean = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAgreementDesc = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAgreementChecked = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSubmitSuccess = null;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change arriving during this
            // pass sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.zenrorel.business.community.brand.ActivityReservationVM viewModel = mViewModel;
        // 0xff covers all eight bits; each property branch below checks its own bit together with
        // 0x40 and 0x80.
        if ((dirtyFlags & 0xffL) != 0) {


            // Example: after a checkbox toggle only 0x10 is set, 0x10 & 0xc1 is 0, so this read is
            // skipped and only the 0xd0 branches run.
            if ((dirtyFlags & 0xc1L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.showAgreementCheckbox
                            viewModelShowAgreementCheckbox = viewModel.getShowAgreementCheckbox();
                        }
                        // Observes the current LiveData in slot 0 and drops observation of any
                        // earlier one; with a null model this passes null and only unregisters.
                        updateLiveDataRegistration(0, viewModelShowAgreementCheckbox);
                        if (viewModelShowAgreementCheckbox != null) {
                            showAgreementCheckboxGetValue = viewModelShowAgreementCheckbox.getValue();
                        }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.formBannerUrl
                            viewModelFormBannerUrl = viewModel.getFormBannerUrl();
                        }
                        updateLiveDataRegistration(1, viewModelFormBannerUrl);
                        if (viewModelFormBannerUrl != null) {
                            viewModelFormBannerUrlGetValue = viewModelFormBannerUrl.getValue();
                        }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.eventBean
                            viewModelEventBean = viewModel.getEventBean();
                        }
                        updateLiveDataRegistration(2, viewModelEventBean);
                        if (viewModelEventBean != null) {
                            viewModelEventBeanGetValue = viewModelEventBean.getValue();
                        }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.agreementDesc
                            viewModelAgreementDesc = viewModel.getAgreementDesc();
                        }
                        updateLiveDataRegistration(3, viewModelAgreementDesc);
                        if (viewModelAgreementDesc != null) {
                            viewModelAgreementDescGetValue = viewModelAgreementDesc.getValue();
                        }


                        // TextUtils.isEmpty is true for null or "", so a missing description
                        // leaves hasAgreementDesc false.
                        hasAgreementDesc = !android.text.TextUtils.isEmpty(viewModelAgreementDescGetValue);
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.agreementChecked
                            viewModelAgreementChecked = viewModel.getAgreementChecked();
                        }
                        updateLiveDataRegistration(4, viewModelAgreementChecked);
                        // safeUnbox turns a null Boolean into false, so a missing value leaves the
                        // checkbox unchecked.
                        agreementCheckedAndroidDatabindingViewDataBindingSafeUnboxViewModelAgreementCheckedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAgreementChecked != null ? viewModelAgreementChecked.getValue() : null);
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.submitSuccess
                            viewModelSubmitSuccess = viewModel.getSubmitSuccess();
                        }
                        updateLiveDataRegistration(5, viewModelSubmitSuccess);
                        if (viewModelSubmitSuccess != null) {
                            viewModelSubmitSuccessGetValue = viewModelSubmitSuccess.getValue();
                        }
            }
        }
        // Each view update uses the same mask as the read that produced its value, so it only sees
        // values computed in this pass.
        if ((dirtyFlags & 0xd0L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbAgreement, agreementCheckedAndroidDatabindingViewDataBindingSafeUnboxViewModelAgreementCheckedGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.cbAgreement, showAgreementCheckboxGetValue);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Gated on 0x80 alone, so the inverse listener is installed on a full invalidation and
            // not on every value change; no separate OnCheckedChangeListener is set.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbAgreement, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbAgreementandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // The current formBannerUrl value, possibly null, goes to ivHeader along with fixed
            // arguments.
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.loadImage(this.ivHeader, viewModelFormBannerUrlGetValue, false, 0, 0);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // Attaches the current eventBean value, possibly null, to the root layout.
            cn.zenrorel.business.util.ViewKt.setEventBean(this.mboundView0, viewModelEventBeanGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // The container at slot 2 follows whether an agreement description is present.
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.mboundView2, hasAgreementDesc);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            // The container at slot 4 follows the submitSuccess value, passed as a Boolean that
            // may be null.
            cn.zenrorel.lib.core.databinding.BindingAdapterKt.setViewVisible(this.mboundView4, viewModelSubmitSuccessGetValue);
        }
    }
}
